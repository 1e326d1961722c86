/*
 * Validates, masks, filters and colors strings through extension functions. Most validators hand a
 * regular expression to Pattern.matches, which requires the whole string to match. isEmptyBase is
 * the shared blank check that the first-letter case helpers and isLandlineNO call before they
 * index into the string. setSpecifiedTextsColor alone builds styled text, giving each occurrence
 * of a substring a foreground color span.
 */
package com.wellador.common.ext

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

/**
 * 是否是空的
 **/
fun String?.isEmptyBase(): Boolean {
    // True for null, empty, or only spaces, tabs, CR and LF; any other character, including other
    // Unicode whitespace, counts as content.
    var flag = true
    if (this == null || "" == this) {
        flag = true
    } else {
        for (index in this.indices) {
            val a = this[index]
            if (a != ' ' && a != '\t' && a != '\r' && a != '\n') {
                flag = false
                break
            }
        }
    }
    return flag
}

/**
 * 手机号加*
 */
fun String?.hidePhoneNumber(): String {
    if (TextUtils.isEmpty(this)) return ""
    var phone: String? = null
    val len = this!!.length
    // For 11 characters front is (11-4)/2 = 3 and end is 7, so 12345678901 becomes 123****8901;
    // four or fewer characters become just ****.
    phone = if (len > 4) {
        val front = (len - 4) / 2
        val end = front + 4
        this.replaceRange(front, end, "****")
    } else {
        "****"
    }
    return phone
}

/**
 * 是否是员工编号
 */
fun String.isEmployeeNumber(): Boolean {
    val pattern = "^\\d{6}$" //共6位数字
    return Pattern.matches(pattern, this)
}

/**
 * 是否合法邮箱号码
 */
fun String?.isEmailValid(): Boolean {
    val reg = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$"
    return Pattern.matches(reg, this)
}

/**
 * 身份证号是否合法
 */
fun String?.isIDCard(): Boolean {
    val reg = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)"
    return Pattern.matches(reg, this)
}

/**
 * 是否是中文
 */
fun String?.isChinese(): Boolean {
    val reg = "^[\u4e00-\u9fa5]+$"
    return Pattern.matches(reg, this)
}

/**
 * 是否是纯数字或纯字母的密码
 */
fun String?.isPsd(): Boolean {
    val reg = "^[0-9]*|[a-zA-Z]*$"
    return Pattern.matches(reg, this)
}

/**
 * 是否是合法的手机号码
 */
fun String?.isMobileNo(): Boolean {
    val reg = "^[1][2-9]\\d{9}$"
    return Pattern.matches(reg, this)
}


/**
 * 是否是合法的身份证号
 */
fun String.isLegalId(): Boolean {
    val reg = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)"
    return Pattern.matches(reg, this)
}

fun String?.null2Length0(): String {
    return if (this == null) "" else this
}

fun String?.upperFirstLetter(): String? {
    if (!isEmptyBase()) {
        if (Character.isLowerCase(this!![0])) {
            return ((this[0] - 32).toString() + substring(1))
        }
    }
    return this
}

fun String?.lowerFirstLetter(): String? {
    if (!isEmptyBase()) {
        if (Character.isUpperCase(this!![0])) {
            return ((this[0] + 32).toString() + substring(1))
        }
    }
    return this
}

/**
 * 判断字符串中是否有数字
 *
 * @return 有则返回true, 否则返回false
 */
fun String.isDigit(): Boolean {
    // True if any character is a digit, not only when all are; empty gives false.
    var flag = false
    for (element in this) {
        if (Character.isDigit(element)) {
            flag = true
        }
    }
    return flag
}

/**
 * 判断字符串中是否有字母
 *
 * @return 有则返回true, 否则返回false
 */
fun String.isLetter(): Boolean {
    var flag = false
    for (element in this) {
        if (Character.isLetter(element)) {
            flag = true
        }
    }
    return flag
}

/**
 * 判断字符串是否为字母和数字的组合
 *
 * @return 是则返回true, 否则返回false
 */
fun String.isLetterDigit(): Boolean {
    val regex = "^((([A-Za-z]+[0-9]+)+([0-9]*[A-Za-z]*)*)||(([0-9]+[A-Za-z]+)+([A-Za-z]*[0-9]*)*))$"
    val pat = Pattern.compile(regex)
    val mat = pat.matcher(this)
    return mat.matches()
}

/**
 * 判断是否为合法固定电话
 */
fun String?.isLandlineNO(): Boolean {
    if (this.isEmptyBase()) return false

    val check: Pattern //因为要兼容手机号有8位  所以分开匹配
    val local: Pattern
    local = Pattern.compile("^[0][0-9]{2,3}-[0-9]{5,10}$")
    check = Pattern.compile("^[1-9]{1}[0-9]{5,8}$")

    // Longer than nine characters is checked as area code, hyphen and number, such as
    // 010-12345678; otherwise as 6 to 9 digits not starting with 0.
    val matcher: Matcher = if (this!!.length > 9) {
        local.matcher(this)
    } else {
        check.matcher(this)
    }

    return matcher.matches()
}

/**
 * 字符过滤
 */
@Throws(PatternSyntaxException::class)
fun String.stringFilter(): String {
    val regEx = "[`~!@#\$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"
    val pat: Pattern = Pattern.compile(regEx)
    val matcher: Matcher = pat.matcher(this)
    // After the listed ASCII and full-width punctuation is removed, characters up to and including
    // space are trimmed from both ends.
    return matcher.replaceAll("").trim { it <= ' ' }
}

/**
 * 改变指定字符颜色
 * @param specifiedTexts 要改变颜色的字符串
 */
fun String.setSpecifiedTextsColor(
    specifiedTexts: String,
    color: Int
): SpannableStringBuilder {
    val sTextsStartList = mutableListOf<Int>()
    val sTextLength = specifiedTexts.length
    var lengthFront = 0
    var temp = this
    do {
        // An empty search text gives -1 at once, so no spans are added.
        val start = if (sTextLength == 0) -1 else temp.indexOf(specifiedTexts)
        if (start != -1) {
            sTextsStartList.add(start + lengthFront)
            // The search resumes after each match, so matches never overlap: for abcab with ab,
            // starts 0 and 3 are recorded.
            lengthFront += start + sTextLength
            temp = this.substring(lengthFront)
        }
    } while (start != -1)
    var sBuilder = SpannableStringBuilder(this)
    sTextsStartList.forEach {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at a span's edges uncolored.
        sBuilder.setSpan(
            ForegroundColorSpan(color), it,
            it + sTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return sBuilder
}
