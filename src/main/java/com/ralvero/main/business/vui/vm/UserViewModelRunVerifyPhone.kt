/*
 * Verifies a phone number, with the start and result handlers on the main dispatcher around a
 * repository request made in the caller's context.
 */
package com.ralvero.main.business.vui.vm

import com.wellador.base.http.builder.buildUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UserViewModel.runVerifyPhone(params: HashMap<String, String>) {
        withContext(Dispatchers.Main) { onVerifyPhoneStart() }
        val url = params.buildUrl()
        val result = repository.verifyPhone(url)
        withContext(Dispatchers.Main) { onVerifyPhoneResult(result) }
    }
