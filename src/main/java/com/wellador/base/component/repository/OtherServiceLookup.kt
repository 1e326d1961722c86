/*
 * Fetches OtherService from HttpConfig on every call, storing nothing here.
 */
package com.wellador.base.component.repository

import com.wellador.base.component.service.OtherService
import com.wellador.base.http.HttpConfig

fun getOtherService(): OtherService = HttpConfig.service(OtherService::class.java)
