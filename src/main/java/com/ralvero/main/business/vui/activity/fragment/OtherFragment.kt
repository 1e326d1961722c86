/*
 * Shows a banner carousel of four images above a four-column grid of twelve zodiac entries, and
 * opens ConstellationActivity for a tapped entry. onInit configures and starts the banner, then
 * calls initListener, which builds the grid. Both look up their views through view!!, so they need
 * the fragment's view to exist. The grid adapter pairs each entry in names with the icon at the
 * same index in icons by the holder's adapter position, and sends that same position to the
 * activity as the "index" extra.
 */
package com.ralvero.main.business.vui.activity.fragment

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.myin.xsy.R
import com.netease.nim.demo.main.fragment.MainTabFragment
import com.ralvero.main.business.vui.activity.other.ConstellationActivity
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnBannerListener
import com.wellador.base.tri.banner.BannerExampleAdapter
import com.wellador.base.tri.banner.BannerModel
import com.wellador.base.tri.banner.ZMBanner
import com.wellador.base.utils.dip2px

class OtherFragment : MainTabFragment() {
    /**
     * Banner images, shown in this order by BannerExampleAdapter.
     */
    private val list = mutableListOf(
        BannerModel(R.mipmap.banner1),
        BannerModel(R.mipmap.banner2),
        BannerModel(R.mipmap.banner3),
        BannerModel(R.mipmap.banner4)
    )

    /**
     * Indexed by adapter position alongside names, so entry i of each must describe the same sign,
     * and both need twelve entries.
     */
    val icons = arrayOf(
        R.mipmap.xz_icon1, R.mipmap.xz_icon2, R.mipmap.xz_icon3, R.mipmap.xz_icon4,
        R.mipmap.xz_icon5, R.mipmap.xz_icon6, R.mipmap.xz_icon7, R.mipmap.xz_icon8,
        R.mipmap.xz_icon9, R.mipmap.xz_icon10, R.mipmap.xz_icon11, R.mipmap.xz_icon12
    )

    /**
     * Each pair holds the sign's display name and its date range, which convert shows in tvName
     * and tvTime.
     */
    private val names = mutableListOf(
        Pair("白羊座", "(3.21-4.19)"),
        Pair("金牛座", "(4.20-5.20)"),
        Pair("双子座", "(5.21-6.21)"),
        Pair("巨蟹座", "(6.22-7.22)"),
        Pair("狮子座", "(7.23-8.22)"),
        Pair("处女座", "(8.23-9.22)"),
        Pair("天秤座", "(9.23-10.23)"),
        Pair("天蝎座", "(10.24-11.22)"),
        Pair("射手座", "(11.23-12.21)"),
        Pair("摩羯座", "(12.22-1.22)"),
        Pair("水瓶座", "(1.23-2.19)"),
        Pair("双鱼座", "(2.20-3.20)"),
    )
    override fun onInit() {
        // Pixel sizes for the indicator: 18dp wide whether selected or not, 4dp tall and spaced
        // 4dp apart. The radius h / 2 rounds the bar ends fully, for example h = 8 gives radius 4.
        val w = dip2px(18f)
        val h = dip2px(4f)
        view!!.findViewById<ZMBanner<BannerModel, *, *>>(com.ralvero.flying.R.id.banner).build()
            .setAdapter(BannerExampleAdapter(list))
            .setIndicator(RectangleIndicator(requireContext()))
            .setIndicatorSelectedColorRes(R.color.colorPrimary)
            .setIndicatorNormalColorRes(R.color.color_ffffff)
            .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            .setIndicatorSpace(h)
            .setIndicatorWidth(w, w)
            .setIndicatorHeight(h)
            .setIndicatorRadius(h / 2)
            .setIndicatorMargins(IndicatorConfig.Margins(dip2px(12f)))
            .setOnBannerListener(object : OnBannerListener<BannerModel> {
                // Banner taps are received but do nothing.
                override fun OnBannerClick(data: BannerModel?, position: Int) {

                }
            })
            .start()

        initListener()
    }

    private fun initListener() {
        // Four columns lay the twelve signs out as three rows.
        view!!.findViewById<RecyclerView>(com.ralvero.flying.R.id.mRecyclerView).layoutManager =
            GridLayoutManager(requireContext(), 4)

        view!!.findViewById<RecyclerView>(com.ralvero.flying.R.id.mRecyclerView).adapter =
            object : BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(
                R.layout.item_other_xz_layout,
                names
            ) {
                override fun convert(holder: BaseViewHolder, item: Pair<String, String>) {
                    holder.getView<TextView>(R.id.tvName).also {
                        it.text = item.first
                        // Draws the sign's icon above the name; the zeros leave the other three
                        // sides without a drawable.
                        it.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            icons[holder.adapterPosition],
                            0,
                            0
                        )
                    }
                    holder.getView<TextView>(R.id.tvTime).text = item.second

                    // The position is read when the tap happens, so the extra matches the item's
                    // current place in names, from 0 for the first sign to 11 for the last.
                    holder.itemView.setOnClickListener {
                        // Skipped when the fragment is no longer attached to an activity
                        this@OtherFragment.activity?.let { context ->
                            startActivity(
                                Intent(
                                    context,
                                    ConstellationActivity::class.java
                                ).also {
                                    it.putExtra("index", holder.adapterPosition)
                                })
                        }

                    }

                }
            }

    }
}
