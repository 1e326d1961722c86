/*
 * Immutable holder pairing a user id with an account name and a password.
 */
package com.wellador.base.component.model

data class Account(val userId: String, val account: String, val password: String)
