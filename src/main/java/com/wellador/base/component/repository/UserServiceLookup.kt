/*
 * A getter property, so each read calls HttpConfig.service again.
 */
package com.wellador.base.component.repository

import com.wellador.base.component.service.UserService
import com.wellador.base.http.HttpConfig

val userService: UserService get() = HttpConfig.service(UserService::class.java)
