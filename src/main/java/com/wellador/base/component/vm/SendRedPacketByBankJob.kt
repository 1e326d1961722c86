package com.wellador.base.component.vm

import com.wellador.base.http.builder.buildUrl
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Shows the loading state, sends the red packet by bank, then publishes the result on the main thread.
internal suspend fun RedPacketViewModel.sendRedPacketByBankJob(map: HashMap<String, String>) {
    withContext(Dispatchers.Main) {
        sendRedPacketByBankLoading()
    }
    // The request runs on the caller's dispatcher; only the UI steps switch to Main.
    val result = repository.sendRedPacketByBank(map.buildUrl())
    withContext(Dispatchers.Main) {
        sendRedPacketByBankResult(result)
    }
}
