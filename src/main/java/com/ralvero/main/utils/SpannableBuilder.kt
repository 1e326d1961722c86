/*
 * Builds styled text by chaining appends onto one SpannableStringBuilder. The companion create
 * methods wrap a string in size, colour, optional typeface and optional italic spans. The instance
 * append methods add plain or styled pieces in call order, and ok hands back the accumulated
 * result. Typical use is build(), then any number of appends, then ok().
 */
package com.ralvero.main.utils

import android.graphics.Typeface.ITALIC
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan

class SpannableBuilder {
    private val builder = SpannableStringBuilder()
    companion object {
        fun build(): SpannableBuilder {
            return SpannableBuilder()
        }

        fun create(value: CharSequence, color: Int, size: Int, italic: Boolean = false): SpannableString {
            val spannable = SpannableString(value).apply {
                // The size is in dp because the second argument is true. The exclusive-exclusive
                // flags stop these styles from spreading to text inserted later at either edge.
                this.setSpan(AbsoluteSizeSpan(size, true), 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                this.setSpan(ForegroundColorSpan(color), 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (italic) {
                    this.setSpan(StyleSpan(ITALIC), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            return spannable
        }

        fun create(value: CharSequence, color: Int, size: Int,font:String, italic: Boolean = false): SpannableString {
            val spannable = SpannableString(value).apply {
                this.setSpan(AbsoluteSizeSpan(size, true), 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The string is a font family name passed to TypefaceSpan.
                this.setSpan(TypefaceSpan(font), 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                this.setSpan(ForegroundColorSpan(color), 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (italic) {
                    this.setSpan(StyleSpan(ITALIC), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            return spannable
        }
    }


    /**
     * Returns this same builder so calls can be chained.
     */
    fun append(value: CharSequence): SpannableBuilder {
        builder.append(value)
        return this
    }

    fun append(value:CharSequence,color: Int,size:Int,italic: Boolean=false): SpannableBuilder {
        return append(create(value, color, size, italic))
    }

    fun append(value:CharSequence,color: Int,size:Int,font:String,italic: Boolean=false): SpannableBuilder {
        return append(create(value, color, size,font, italic))
    }

    /**
     * Returns the internal builder itself, not a snapshot, so any append made after this call also
     * changes the text already handed out.
     */
    fun ok(): SpannableStringBuilder {
        return builder
    }

}
