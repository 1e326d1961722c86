/*
 * Shows one zodiac entry picked by the "index" intent extra. The icon at that position fills the
 * image view, and the name/date pair at the same position fills two text views, all inside
 * initView. initData does nothing.
 */
package com.ralvero.main.business.vui.activity.other

import android.widget.ImageView
import android.widget.TextView

import com.myin.xsy.R
import com.wellador.base.component.BaseActivity
import com.wellador.base.utils.setStatusColor

class ConstellationActivity : BaseActivity() {


    /**
     * icons and names are parallel arrays of 12 entries. Position i in one must match position i
     * in the other, so reordering only one array mismatches the picture and the text.
     */
    private val icons = arrayOf(
        R.mipmap.xz_icon1,
        R.mipmap.xz_icon2,
        R.mipmap.xz_icon3,
        R.mipmap.xz_icon4,
        R.mipmap.xz_icon5,
        R.mipmap.xz_icon6,
        R.mipmap.xz_icon7,
        R.mipmap.xz_icon8,
        R.mipmap.xz_icon9,
        R.mipmap.xz_icon10,
        R.mipmap.xz_icon11,
        R.mipmap.xz_icon12
    )

    /**
     * In each pair, first is the display name written to tvName and second is the date-range label
     * written to tvTime.
     */
    private val names = arrayOf(
        "白羊座" to "（3.21-4.19）",
        "金牛座" to "（4.20-5.20）",
        "双子座" to "（5.21-6.21）",
        "巨蟹座" to "（6.22-7.22）",
        "狮子座" to "（7.23-8.22）",
        "处女座" to "（8.23-9.22）",
        "天秤座" to "（9.23-10.23）",
        "天蝎座" to "（10.24-11.22）",
        "射手座" to "（11.23-12.21）",
        "摩羯座" to "（12.22-1.22）",
        "水瓶座" to "（1.23-2.19）",
        "双鱼座" to "（2.20-3.20）"
    )


    override fun layoutId(): Int = R.layout.activity_constellation_layout

    override fun initView() {

        setStatusColor(R.color.normal_bg, false, 0.2f)
        setTitileText("运势详情")

        // Defaults to 0 when the extra is absent, so the first entry shows. Callers must pass
        // 0..11, because any other value makes icons[index] throw ArrayIndexOutOfBoundsException.
        val index = intent.getIntExtra("index", 0)

        val ivIcon = findViewById<ImageView>(com.ralvero.flying.R.id.ivIcon)
        ivIcon.setImageResource(icons[index])

        val tvName = findViewById<TextView>(com.ralvero.flying.R.id.tvName)
        tvName.text = names[index].first

        val tvTime = findViewById<TextView>(com.ralvero.flying.R.id.tvTime)
        tvTime.text = names[index].second
    }

    override fun initData() {
    }
}
