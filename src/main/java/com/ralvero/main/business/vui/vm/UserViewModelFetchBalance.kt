/*
 * Requests the balance with an empty parameter map turned into a request body, then passes the
 * result to updateBalance on the main thread.
 */
package com.ralvero.main.business.vui.vm

import com.wellador.base.http.builder.buildUrl
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.fetchBalance() {
    // 构建需要的参数
    val params: HashMap<String, String> = HashMap()
    // 设置数据
    val body = params.buildUrl()
    // 请求的数据
    val data = repository.getBalance(body)
    // 更新UI
    withContext(Dispatchers.Main) {
        // The raw result goes to updateBalance unchecked, with no success or error branching here.
        updateBalance(data)
    }
}
