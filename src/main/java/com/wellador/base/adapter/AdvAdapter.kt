package com.wellador.base.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** One page per view of the list; after the list changes, notifyDataSetChanged rebuilds every page. */
class AdvAdapter(private val list: List<View>) : PagerAdapter() {

    override fun getCount() = list.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any = list[position].also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)

    override fun getItemPosition(obj: Any) = POSITION_NONE
}
