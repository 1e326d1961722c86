/*
 * Splits text into tokens: each character pinyin4j can romanize becomes its own PINYIN token, in
 * upper case, without tones and with v for ü. Runs of other characters gather into one LATIN token
 * whose source and target are the same text. One shared instance comes from getInstance, with its
 * format fixed at construction.
 */
package com.wellador.common.utils.character

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

/**
 * 汉字转拼音：每个汉字一个 PINYIN 记号（多音字取第一个读音），其余连续字符合为一个 LATIN 记号
 */
class HanziToPinyin private constructor() {

    class Token(val type: Int, val source: String, val target: String) {
        companion object {
            const val LATIN = 1
            const val PINYIN = 2
        }
    }

    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.UPPERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        vCharType = HanyuPinyinVCharType.WITH_V
    }

    /**
     * A null or empty input returns an empty list.
     */
    fun get(input: String?): ArrayList<Token> {
        val tokens = ArrayList<Token>()
        val latin = StringBuilder()
        input?.forEach { c ->
            val pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format)?.firstOrNull()
            // A character with no reading, where the array is null or empty, joins the pending run
            // of other characters.
            if (pinyin == null) {
                latin.append(c)
            } else {
                // The pending run is flushed first, so tokens keep input order; e.g. "ab", a
                // Hanzi, then "c" gives LATIN "ab", PINYIN, LATIN "c".
                if (latin.isNotEmpty()) {
                    tokens.add(Token(Token.LATIN, latin.toString(), latin.toString()))
                    latin.setLength(0)
                }
                tokens.add(Token(Token.PINYIN, c.toString(), pinyin))
            }
        }
        // A run still pending at the end of the input becomes the last token.
        if (latin.isNotEmpty()) {
            tokens.add(Token(Token.LATIN, latin.toString(), latin.toString()))
        }
        return tokens
    }

    companion object {
        private val instance = HanziToPinyin()

        @JvmStatic
        fun getInstance(): HanziToPinyin = instance
    }
}
