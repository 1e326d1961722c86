/*
 * Binds Pair items to item_select_account_layout rows; convert sets nothing, so each row shows the
 * layout as inflated.
 */
package com.ralvero.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.myin.xsy.R

class SelectAccountAdapter : BaseQuickAdapter<Pair<Int,String>, BaseViewHolder>(R.layout.item_select_account_layout) {

    override fun convert(holder: BaseViewHolder, item: Pair<Int,String>) {
    }
}
