/*
 * Fragment whose only working behaviour is supplying fragment_mine_layout as its layout resource
 * through BaseFragment's layoutId override.
 */
package com.ralvero.main.business.vui.activity

import com.myin.xsy.R
import com.wellador.base.component.BaseFragment

//我的
class MineFragment : BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_mine_layout
    }

    override fun initView() {
        TODO("Not yet implemented")
    }

    override fun initData() {
        TODO("Not yet implemented")
    }
}
