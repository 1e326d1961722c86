/*
 * Checks that MD5Base gives the same lowercase hex digest for a string and for a file with the
 * same UTF-8 content, and how toHexString handles null and single bytes.
 */
package com.wellador.common

import com.wellador.common.utils.character.MD5Base
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

class MD5BaseTest {

    @Test
    fun stringAndFileDigestsAgree() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Base.md5("abc"))
        // UTF-8 whatever the platform charset is.
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", MD5Base.md5("中文"))
        val file = File.createTempFile("md5", ".txt").apply { writeText("中文"); deleteOnExit() }
        // writeText writes UTF-8, so the file's digest must match the string's digest.
        assertEquals(MD5Base.md5("中文"), MD5Base.md5(file))
        assertEquals("", MD5Base.toHexString(null))
        // Each byte becomes two hex digits, keeping the leading zero, and -1 reads as ff.
        assertEquals("00ff", MD5Base.toHexString(byteArrayOf(0, -1)))
    }
}
