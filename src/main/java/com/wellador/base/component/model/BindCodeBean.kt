/*
 * Wraps a single read-only key string; equality compares that key.
 */
package com.wellador.base.component.model

data class BindCodeBean(
    val key: String
) {

}
