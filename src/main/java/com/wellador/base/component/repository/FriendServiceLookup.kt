/*
 * Resolves FriendService through HttpConfig anew on each call and stores nothing here.
 */
package com.wellador.base.component.repository

import com.wellador.base.component.service.FriendService
import com.wellador.base.http.HttpConfig

fun getFriendService(): FriendService = HttpConfig.service(FriendService::class.java)
