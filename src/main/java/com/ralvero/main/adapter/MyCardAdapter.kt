/*
 * Shows each bank card row with its bank name and a masked number. Taps on the jiebang child view
 * are reported through the adapter's child-click listener.
 */
package com.ralvero.main.adapter

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.myin.xsy.R
import com.wellador.base.component.model.BankModel

class MyCardAdapter : BaseQuickAdapter<BankModel, BaseViewHolder>(R.layout.item_mycard_layout) {

    init {
        addChildClickViewIds(R.id.jiebang)
    }

    override fun convert(holder: BaseViewHolder, model:BankModel) {
        val pay_card_name = holder.getView<TextView>(R.id.pay_card_name)
        val payCard = holder.getView<TextView>(R.id.pay_card)
        pay_card_name.setText(model.bankName)
        val banck_card = model.bankCard
        if (!TextUtils.isEmpty(banck_card)) {
            // Only the last four characters are shown, so a card ending 1234 reads ••••  ••••
            // ••••  1234; an empty or null number shows all dots.
            payCard.setText("••••  ••••  ••••  " + banck_card.substring(banck_card.length - 4))
        } else {
            payCard.setText("••••  ••••  ••••  ••••")
        }
    }

}
