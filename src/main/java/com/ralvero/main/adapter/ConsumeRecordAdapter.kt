/*
 * Binds each consumption record to an item_red_record row, showing the description as the name,
 * the time formatted as MM-dd HH:mm, and the amount with two decimals plus 元.
 */
package com.ralvero.main.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.myin.xsy.R
import com.wellador.base.component.model.PageDataEntity
import com.wellador.common.utils.DateUtils

//消费纪录
class ConsumeRecordAdapter() : BaseQuickAdapter<PageDataEntity, BaseViewHolder>(R.layout.item_red_record) {
    override fun convert(holder: BaseViewHolder, info: PageDataEntity) {
        var nameTv=holder.getView<TextView>(R.id.tvName);
        var timeTv=holder.getView<TextView>(R.id.tvTime);
        var moneyTv=holder.getView<TextView>(R.id.tvMoney);
        var strTime=DateUtils.dateString(info.time*1000,"MM-dd HH:mm");
        nameTv.text=info.desc
        timeTv.text=strTime
        // %.2f rounds to two places, so 3.5 shows as 3.50元; String.format uses the default locale
        // for the decimal mark.
        moneyTv.text=String.format("%.2f",info.money)+"元"
    }


}
