/*
 * Pager adapter over a fixed list of pre-built views. The page object is the view itself, added to
 * the container when instantiated and removed when destroyed.
 */
package com.ralvero.main.adapter

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

class GuidePagerAdapter(private val list: List<View>) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(list[position])
        return list[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(list[position])
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // These match because instantiateItem returns the same view it added.
        return view == `object`
    }

    override fun getCount(): Int {
        return list.size
    }
}
