/*
 * Tests the string extensions for blank checks, phone masking, checks on phone and ID number
 * formats, Chinese-only text, symbol filtering, and colouring every match with spans. Robolectric
 * runs these tests because setSpecifiedTextsColor builds Android spans.
 */
package com.wellador.common

import com.wellador.common.ext.hidePhoneNumber
import com.wellador.common.ext.isChinese
import com.wellador.common.ext.isEmptyBase
import com.wellador.common.ext.isIDCard
import com.wellador.common.ext.isLandlineNO
import com.wellador.common.ext.isMobileNo
import com.wellador.common.ext.setSpecifiedTextsColor
import com.wellador.common.ext.stringFilter
import com.wellador.common.ext.upperFirstLetter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StringExtTest {

    @Test
    fun blankAndMaskRules() {
        assertTrue(null.isEmptyBase())
        assertTrue(" \t\r\n".isEmptyBase())
        // Only ASCII whitespace counts as blank; the ideographic space U+3000 does not.
        assertFalse("\u3000".isEmptyBase())
        // An 11-digit number keeps its first 3 and last 4 digits.
        assertEquals("138****5678", "13812345678".hidePhoneNumber())
        // A short number becomes all stars, one for each digit.
        assertEquals("****", "1234".hidePhoneNumber())
        assertEquals("", null.hidePhoneNumber())
        assertEquals("Abc", "abc".upperFirstLetter())
        // A blank string comes back unchanged.
        assertEquals(" ", " ".upperFirstLetter())
    }

    @Test
    fun numberFormats() {
        assertTrue("13812345678".isMobileNo())
        // A valid prefix and exactly 11 digits are both required: "118…" fails on the prefix and a
        // 10-digit number fails on length.
        assertFalse("11812345678".isMobileNo())
        assertFalse("1381234567".isMobileNo())
        assertTrue("11010519491231002X".isIDCard())
        // The check digit X must be uppercase.
        assertFalse("11010519491231002x".isIDCard())
        assertTrue("0571-88888888".isLandlineNO())
        assertTrue("010-88888888".isLandlineNO())
        assertTrue("88888888".isLandlineNO())
        // A number without an area code cannot start with 0, and an empty string fails.
        assertFalse("08888888".isLandlineNO())
        assertFalse("".isLandlineNO())
    }

    @Test
    fun chineseCheckAndSymbolFilter() {
        assertTrue("中文".isChinese())
        // Any non-Chinese character makes the whole string fail.
        assertFalse("中a".isChinese())
        // Punctuation, including full-width brackets, is removed, while letters and Chinese
        // characters are kept.
        assertEquals("ab中文", "a!b【中文】".stringFilter())
    }

    @Test
    fun coloursEveryMatchWithoutOverlap() {
        val spans = "aaa-aa".setSpecifiedTextsColor("aa", 0xFF0000)
            .let { it.getSpans(0, it.length, Any::class.java).map(it::getSpanStart) }
        // In "aaa-aa" the matches start at 0 and 4; the search resumes after each match, so 1 is
        // skipped.
        assertEquals(listOf(0, 4), spans)
        // An empty target adds no colour and leaves the text as it was.
        assertEquals("abc", "abc".setSpecifiedTextsColor("", 0xFF0000).toString())
    }
}
