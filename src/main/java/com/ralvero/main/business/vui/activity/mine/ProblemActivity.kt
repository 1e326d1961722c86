/*
 * Shows five common questions and, on a tap, switches to a detail view. The detail view uses the
 * tapped question as its title and the matching array_problems entry as its text. type records
 * which view is showing, so the back button returns from the detail view to the list and only
 * finishes the activity from the list.
 */
package com.ralvero.main.business.vui.activity.mine

import android.view.View
import android.widget.TextView
import com.myin.xsy.R
import com.wellador.base.component.BaseActivity
import com.wellador.base.utils.getKtxStringArray
import com.wellador.common.ext.gone
import com.wellador.common.ext.visible
import kotlinx.android.synthetic.main.activity_problem_layout.*

/**
 * 我的-常见问题
 */
class ProblemActivity : BaseActivity(),View.OnClickListener {
    // Holds the answers in index order 0 to 4, matching tv_q1 to tv_q5. It is loaded on the first
    // tap.
    private val listData: Array<String> by lazy { getKtxStringArray(R.array.array_problems)}
    private var index:Int = 0
    private var type:Int = 0 //0问题列表 1问题详情
    override fun layoutId(): Int {
        return R.layout.activity_problem_layout
    }
    override fun initView() {
        tv_title_name.text = "常见问题"
        ll_title_back_layout.setOnClickListener {
            if(type == 1){
                type = 0
                listLayout.visible()
                contentLayout.gone()
            }else{
                finish()
            }
        }
        tv_q1.setOnClickListener(this)
        tv_q2.setOnClickListener(this)
        tv_q4.setOnClickListener(this)
        tv_q3.setOnClickListener(this)
        tv_q5.setOnClickListener(this)
    }

    override fun initData() {
    }
    // Each tv_qN sets index N-1. The title is copied from the tapped view itself.
    override fun onClick(v: View) {
        listLayout.gone()
        type = 1
        contentLayout.visible()
        when (v.id) {
            R.id.tv_q1 -> {
                index = 0
            }
            R.id.tv_q2 -> {
                index = 1
            }
            R.id.tv_q3 -> {
                index = 2
            }
            R.id.tv_q4 -> {
                index = 3
            }
            R.id.tv_q5 -> {
                index = 4
            }
        }
        titleV.text = (v as TextView).text
        contentV.text = listData[index]
    }
}
