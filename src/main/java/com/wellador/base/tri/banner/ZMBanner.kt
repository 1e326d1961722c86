/*
 * Wraps a Banner from the youth banner library inside a FrameLayout so callers configure it in
 * code through a fluent builder. build() creates a new Banner, hands it this view's XML attributes
 * when they exist, adds it as a child, and returns a Builder preset with a circle indicator. Every
 * Builder setter forwards to that same Banner and returns the Builder for chaining, and start()
 * ends the chain. Each build() call adds another Banner child to this layout.
 */
package com.wellador.base.tri.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.indicator.Indicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener

/**
 * ZMBanner
 * 1.二次封装banner,简化调用方法，隐藏layout文件..
 * 2.针对特定项目屏蔽部分功能
 */


class ZMBanner<T, VH : RecyclerView.ViewHolder, BA : ZMBannerAdapter<T, VH>> @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The constructor context is kept here so that build() can create the Banner and its indicator
     * later.
     */
    private val mContext: Context = context

    fun build(): ZMBanner.Builder<T, VH, BA> {
        // Passing attrs lets Banner read the same XML attributes declared on this ZMBanner, so
        // styling set in a layout file carries over.
        val banner: Banner<T, BA> = if (attrs == null) {
            Banner(mContext)
        } else {
            Banner(mContext, attrs)
        }
        // The Banner is added with default layout params, and every further build() call stacks
        // another child.
        addView(banner)
        // CircleIndicator is the starting indicator. A later setIndicator call on the Builder
        // passes a different indicator to the same Banner.
        return ZMBanner.Builder<T, VH, BA>(banner).setIndicator(CircleIndicator(mContext))
    }

    /**
     * Holds the Banner created by build(). The type parameters carry the item, holder and adapter
     * types, while setAdapter accepts any ZMBannerAdapter.
     */
    class Builder<T, VH : RecyclerView.ViewHolder, BA : ZMBannerAdapter<T, VH>>(
        var banner: Banner<T, BA>
    ) {


        fun setAdapter(adapter: ZMBannerAdapter<*, *>): Builder<T, VH, BA> {
            // The unchecked cast to star-projected types lets any ZMBannerAdapter through
            // regardless of T and VH. If the cast or setAdapter throws, the stack trace is printed
            // and the Builder is still returned, so a mismatch shows up only in the log.
            try {
                @Suppress("UNCHECKED_CAST")
                (banner as Banner<*, BannerAdapter<*, *>>).setAdapter(adapter as BannerAdapter<*, *>)
            }catch (e:Exception){
                e.printStackTrace()
            }
            return this
        }

        /**
         * 设置指示器
         */
        fun setIndicator(indicator: Indicator): Builder<T, VH, BA> {
            banner.setIndicator(indicator)
            return this
        }

        /**
         * 设置指示器
         */
        fun setIndicator(indicator: Indicator, attachToBanner: Boolean): Builder<T, VH, BA> {
            banner.setIndicator(indicator, attachToBanner)
            return this
        }

        /**
         * 设置指示器正常状态的颜色
         */
        fun setIndicatorNormalColorRes(color: Int): Builder<T, VH, BA> {
            banner.setIndicatorNormalColorRes(color)
            return this
        }

        /**
         * 设置指示器选中状态的颜色
         */
        fun setIndicatorSelectedColorRes(color: Int): Builder<T, VH, BA> {
            banner.setIndicatorSelectedColorRes(color)
            return this
        }

        /**
         * 设置指示器位置，居左、居中、居右
         */
        fun setIndicatorGravity(gravity: Int): Builder<T, VH, BA> {
            banner.setIndicatorGravity(gravity)
            return this
        }

        /**
         * 设置指示器之间的空白距离
         */
        fun setIndicatorSpace(indicatorSpace: Int): Builder<T, VH, BA> {
            banner.setIndicatorSpace(indicatorSpace)
            return this
        }

        /**
         * 设置指示器外边框距离
         */
        fun setIndicatorMargins(margins: IndicatorConfig.Margins?): Builder<T, VH, BA> {
            banner.setIndicatorMargins(margins)
            return this
        }


        /**
         * 设置指示器bottom距离
         */
        fun setIndicatorBottomMargin(margin: Int): Builder<T, VH, BA> {
            // These Margins are built fresh with only bottomMargin set, so the other sides take
            // Margins' default values and replace any earlier setIndicatorMargins call.
            val m = IndicatorConfig.Margins()
            m.bottomMargin = margin
            banner.setIndicatorMargins(m)
            return this
        }

        /**
         * 设置指示器选中和未选中的长度
         */
        fun setIndicatorWidth(normalWidth: Int, selectedWidth: Int): Builder<T, VH, BA> {
            banner.setIndicatorWidth(normalWidth, selectedWidth)
            return this
        }

        /**
         * 设置指示器高度
         */
        fun setIndicatorHeight(indicatorHeight: Int): Builder<T, VH, BA> {
            banner.setIndicatorHeight(indicatorHeight)
            return this
        }


        /**
         * 设置轮播间隔时间
         */
        fun setDelayTime(delayTime: Long): Builder<T, VH, BA> {
            // The value goes straight to Banner.setLoopTime, so its unit is whatever Banner
            // expects.
            banner.setLoopTime(delayTime)
            return this
        }


        /**
         * 设置指示器圆角大小
         */
        fun setIndicatorRadius(indicatorRadius: Int): Builder<T, VH, BA> {
            banner.setIndicatorRadius(indicatorRadius)
            return this

        }


        /**
         * 设置BannerItem点击事件
         */
        fun setOnBannerListener(listener: OnBannerListener<T>): Builder<T, VH, BA> {
            banner.setOnBannerListener(listener)
            return this
        }


        /**
         * 添加页面变化监听,ViewPager的OnPageChangeListener能力
         */
        fun addOnPageChangeListener(pageListener: OnPageChangeListener): Builder<T, VH, BA> {
            banner.addOnPageChangeListener(pageListener)
            return this
        }


        /**
         * 开始banner
         */
        fun start() {
            // start() returns nothing and ends the chain. The Banner itself stays reachable
            // through the Builder's banner property.
            banner.start()
        }
    }


}
