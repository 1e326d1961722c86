package com.wellador.base.utils

object FileUtils {
    /** The text after the last dot, "" when there is none. */
    fun getExtensionName(path: String): String = path.substringAfterLast('.', "")
}
