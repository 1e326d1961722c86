/*
 * Wraps one read-only data string; equality and hashing use it.
 */
package com.wellador.base.component.model

data class EncryptedData(val data: String)
