/*
 * Shows the general settings screen: initView sets the status bar colour and the title, and
 * initData loads nothing.
 */
package com.ralvero.main.business.vui.activity.setting

import com.myin.xsy.R
import com.wellador.base.component.BaseActivity
import com.wellador.base.utils.setStatusColor

class UniversalConfigActiivty : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_universalcainfig_layout

    override fun initView() {
        setStatusColor(R.color.normal_bg, false, 0.2f)
        setTitileText("\u901a\u7528\u8bbe\u7f6e")
    }

    override fun initData() {

    }

}
