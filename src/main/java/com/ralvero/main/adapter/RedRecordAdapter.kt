/*
 * Binds red-packet records to item_red_record rows, choosing fields by the type given at
 * construction. A type of 0 shows the sender name and time; any other value shows sendTime and a
 * kind label. All lookups use getViewOrNull, so a layout without one of the ids is skipped.
 */
package com.ralvero.main.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.myin.xsy.R
import com.wellador.base.component.model.RedListItemSend
import com.wellador.common.utils.DateUtils

/**
 *  收发红包记录
 * @property type Int
 */
class RedRecordAdapter(var type: Int) : BaseQuickAdapter<RedListItemSend, BaseViewHolder>(R.layout.item_red_record) {


    override fun convert(holder: BaseViewHolder, item: RedListItemSend) {
        val tvName = holder.getViewOrNull<TextView>(R.id.tvName)
        val tvTime = holder.getViewOrNull<TextView>(R.id.tvTime)
        if (type == 0) {
            tvName?.text = item.sendName

            tvTime?.text = DateUtils.dateString(item.time * 1000L)
        } else {
            tvTime?.text = DateUtils.dateString(item.sendTime * 1000L);
            // Only item type 2 is labelled 手气红包; any other value, including 0, reads 普通红包.
            if (item.type != 2) {
                tvName?.text = "普通红包"
            } else {
                tvName?.text = "手气红包"
            }
        }

        var view = holder.getViewOrNull<TextView>(R.id.tvMoney)
        if (view != null) {
            var text = "%.2f".format(item.money)
            view?.text = text + "元"
        }
    }


}
