/*
 * Builds a title bar from a fixed layout and appends it to a caller-supplied ViewGroup. Builder
 * collects optional settings through chained setters, each returning the same builder. build()
 * hands the builder to initView, which inflates the layout and applies each setting only when it
 * is non-null. If no back handler is given, pressing back finishes the host Activity.
 */
package com.wellador.base.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.wellador.base.R
import com.wellador.common.ext.getLayoutInflater
import com.wellador.common.ext.gone
import com.wellador.common.ext.setKtxVisible

class TitlerBar {

    /**
     * viewGroup is both the parent the bar is added to and the source of the Context used for
     * inflation and for the default back action.
     */
    class Builder(var viewGroup: ViewGroup) {
        var rightOnClick: ((View) -> Unit)? = null
        var backOnClick: ((View) -> Unit)? = null
        var title: String? = null
        var titleColor: Int? = null
        var titleSize: Int? = null
        var backIcon: Int? = null
        var rightText: String? = null
        var rightColor: Int? = null
        var rightSize: Int? = null
        var rightIcon: Int? = null

        var isBack = true//设置是否显示返回按钮
        var isLine: Boolean = true//是否显示底部分割线

        fun setBackIcon(icon: Int) = apply { this.backIcon = icon }

        fun isBackBtn(isBack: Boolean) = apply { this.isBack = isBack }

        fun isLine(isLine: Boolean) = apply { this.isLine = isLine }

        fun setTitle(title: String) = apply { this.title = title }

        /**
         * initView applies the size only inside the color branch, and both only when a title is
         * set, so a size without a color or title is ignored; textSize is in sp, so 18 gives 18sp.
         */
        fun setTitleColorSize(@ColorInt color: Int, size: Int) = apply {
            this.titleColor = color
            this.titleSize = size
        }

        fun setRightText(rightText: String?) = apply { this.rightText = rightText }

        /**
         * Either value may be null; a null color also drops the size, because initView nests the
         * size under the color, and both need rightText to be set.
         */
        fun setRightColorSize(@ColorInt color: Int?, size: Int?) = apply {
            this.rightColor = color
            this.rightSize = size
        }

        fun setRightIcon(icon: Int?) = apply { this.rightIcon = icon }

        fun setBackOnClick(backOnClick: ((View) -> Unit)?) = apply { this.backOnClick = backOnClick }

        fun setRightOnClick(onClick: (View) -> Unit) = apply { this.rightOnClick = onClick }

        @SuppressLint("InflateParams")
        fun build() {
            // Each call inflates and adds a new bar, so calling build twice leaves two bars in
            // viewGroup.
            viewGroup.addView(TitlerBar().initView(viewGroup.context, this))
        }
    }

    /**
     * The layout is inflated with a null root, so addView gives it the parent's default layout
     * params.
     */
    fun initView(context: Context, mBuilder: Builder): View? = context.getLayoutInflater()
            ?.inflate(R.layout.base_title_bar_layout, null)?.apply {

                // 右边事件
                this.findViewById<View>(R.id.fl_title_back_right).setOnClickListener {
                    // The listener is always attached, so with no rightOnClick a tap on the right
                    // area does nothing.
                    mBuilder.rightOnClick?.invoke(it)
                }
                // 是否显示分割线
                this.findViewById<View>(R.id.line).setKtxVisible(mBuilder.isLine)

                // 初始化返回按钮
                val backBtn = this.findViewById<AppCompatImageView>(R.id.iv_title_back)
                // When hidden, the back area gets no click listener, so neither backOnClick nor
                // the finish fallback can run.
                if (mBuilder.isBack.not()) {
                    backBtn.gone()
                } else {
                    mBuilder.backIcon?.let { backBtn.setImageResource(it) }
                    this.findViewById<View>(R.id.ll_title_back_layout).setOnClickListener {
                        // The fallback casts the context to Activity, so it requires viewGroup to
                        // sit in an Activity context.
                        if (mBuilder.backOnClick == null) {
                            (context as Activity).finish()
                        } else
                            mBuilder.backOnClick?.invoke(it)
                    }
                }

                // 标题信息
                val tvTitle = this.findViewById<AppCompatTextView>(R.id.tv_title_name)
                // Title color and size are applied only inside this block, so they take effect
                // only when a title is set.
                mBuilder.title?.let { title ->
                    tvTitle.text = title
                    mBuilder.titleColor?.let {
                        tvTitle.setTextColor(it)
                        mBuilder.titleSize?.let { size -> tvTitle.textSize = size.toFloat() }
                    }
                }

                // 右文本信息
                val tvRight = this.findViewById<AppCompatTextView>(R.id.tv_title_right)
                mBuilder.rightText?.let {
                    tvRight.text = it
                    mBuilder.rightColor?.let { color ->
                        tvRight.setTextColor(color)
                        mBuilder.rightSize?.let { size -> tvRight.textSize = size.toFloat() }
                    }
                }

                // 右边图标
                mBuilder.rightIcon?.let {
                    // The right icon is set independently of rightText, so an icon can show
                    // without any right text.
                    this.findViewById<AppCompatImageView>(R.id.iv_title_right).setImageResource(it)
                }
            }
}
