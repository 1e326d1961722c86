/*
 * Binds (drawable id, label) pairs to menu rows: the label goes into tvItem and the drawable is
 * drawn above the text.
 */
package com.ralvero.main.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.myin.xsy.R

class HomeMenuAdapter : BaseQuickAdapter<Pair<Int,String>, BaseViewHolder>(R.layout.item_home_layout) {

    override fun convert(holder: BaseViewHolder, item: Pair<Int,String>) {
        holder.setText(R.id.tvItem, item.second)
        // The arguments are left, top, right, bottom, and 0 means none, so item.first becomes the
        // only drawable, in the top slot.
        holder.getView<TextView>(R.id.tvItem).setCompoundDrawablesWithIntrinsicBounds(
            0,
            item.first,
            0,
            0
        )
    }
}
