package com.wellador.base.component.vm

import com.wellador.base.http.builder.buildUrl
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Shows the loading state, sends the red packet, then publishes the result on the main thread.
internal suspend fun RedPacketViewModel.sendRedPacketJob(map: HashMap<String, String>) {
    withContext(Dispatchers.Main) {
        sendRedPacketLoading()
    }
    // The request runs on the caller's dispatcher; only the UI steps switch to Main.
    val result = repository.sendRedPacket(map.buildUrl())
    withContext(Dispatchers.Main) {
        sendRedPacketResult(result)
    }
}
