/*
 * Checks the Tools string, number and size helpers, and executeCmd, against fixed inputs under
 * Robolectric. Each test covers one group of helpers and asserts exact output strings, including
 * the empty string the helpers return for input they cannot use.
 */
package com.wellador.common

import com.wellador.common.ext.executeCmd
import com.wellador.common.utils.character.Tools
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ToolsTest {

    @Test
    fun pinyinKeepsOtherTextAndIsLowercase() {
        // Chinese characters become lowercase pinyin with no separators, while Latin letters and
        // digits are kept and lowercased, so "ABC" ends as "abc".
        assertEquals("zhangsanabc", Tools.getPinYin("张三ABC"))
        assertEquals("lv1", Tools.getPinYin("吕1"))
        assertEquals("", Tools.getPinYin(""))
    }

    @Test
    fun floorsAndMoney() {
        assertTrue(Tools.isBuildFloor("+12"))
        assertTrue(Tools.isBuildFloor("-1"))
        assertFalse(Tools.isBuildFloor("0"))
        assertFalse(Tools.isBuildFloor(" "))
        // 1.5 + 2.25 gives 3.75, and subtract takes the first value from the second (5 − 3 = 2).
        // Input that does not parse, such as "x", yields "" rather than an exception.
        assertEquals("3.75", Tools.count("1.5", "2.25", "0.00"))
        assertEquals("2", Tools.subtract("3", "5", "0"))
        assertEquals("", Tools.count("x", "1", "0"))
        // 12345 divided by 10,000 is 1.2345, and blank input gives "".
        assertEquals("1.2345", Tools.convertToTenThousands("12345"))
        assertEquals("", Tools.convertToTenThousands(" "))
    }

    @Test
    fun textHelpers() {
        // The encoded text keeps the trailing newline the encoder writes, so any comparison must
        // include "\n".
        assertEquals("YQ==\n", Tools.base64EnCode("a", " "))
        assertEquals("YV9i\n", Tools.base64EnCode("a", "b"))
        assertEquals("匿名", Tools.orAnonymous("null"))
        assertEquals("", Tools.stringArrayFristValue(",b"))
        // 1536 bytes reads as 1.5KB, while 1024⁴ bytes is past the largest unit the helper formats
        // and gives "error".
        assertEquals("1.5KB", Tools.getDataSize(1536))
        assertEquals("error", Tools.getDataSize(1024L * 1024 * 1024 * 1024))
    }

    @Test
    fun commandWithLongOutputFinishes() {
        // The command runs on a daemon thread through a FutureTask, so get fails the test after 30
        // s instead of hanging if reading 20,000 lines blocks. The assertion expects the lines
        // joined with no separators and a single newline at the end.
        val task = FutureTask { executeCmd("seq 1 20000") }
        thread(isDaemon = true) { task.run() }
        val out = task.get(30, TimeUnit.SECONDS)
        assertTrue(out.startsWith("12345678910") && out.endsWith("1999920000\n"))
    }
}
