/*
 * Shows the user's bank cards in a list with the account balance. It lets the user unbind a card
 * or, when launched with type 1, pick a card and return it to the caller. initView wires the list,
 * click handlers and an event-bus listener, and initData asks UserViewModel for the card list and
 * balance. startObserve applies each uiState update to listData and the balance text. An unbind
 * starts when a card's unbind button sets selectModel, goes through a confirm dialog and
 * removeBind, and on success reloads the list and posts the update event.
 */
package com.ralvero.main.business.vui.activity.mine

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.myin.xsy.R
import com.ralvero.main.adapter.MyCardAdapter
import com.ralvero.main.business.vui.vm.UserViewModel
import com.wellador.base.component.BaseActivity
import com.wellador.base.component.model.BankModel
import com.wellador.base.config.putBalance
import com.wellador.base.dialog.showMsgDialog
import com.wellador.base.utils.setStatusColor
import com.wellador.common.ext.gone
import com.wellador.common.ext.loge
import com.wellador.common.ext.toast
import com.wellador.common.ext.visible
import kotlinx.android.synthetic.main.activity_my_card_layout.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyCardActivity : BaseActivity() {

    private val mViewModel: UserViewModel by viewModel()
    internal val adapter by lazy { MyCardAdapter() }
    /**
     * The adapter is given this list once, so startObserve refills it in place and then calls
     * notifyDataSetChanged.
     */
    internal val listData = mutableListOf<BankModel>()

    override fun layoutId(): Int {
        return R.layout.activity_my_card_layout
    }

    override fun initView() {
        setStatusColor(R.color.normal_bg, false, 0.2F)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        adapter.setEmptyView(R.layout.empty_bank_layout)
        adapter.setNewInstance(listData)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.jiebang) {
                unbundle_rl.visible()
                // Remember the tapped card so the confirm button in unbundle_rl knows which card
                // to unbind.
                selectModel = listData[position]
            }
        }
        // Type 1 is selection mode: the add button is hidden, and tapping a card returns it as the
        // "model" extra with RESULT_OK and closes the screen.
        if (intent.getIntExtra("type", 0) == 1) {
            setTitileText("选择银行卡")
            tvAddBank.gone()
            adapter.setOnItemClickListener { _, _, position ->
                val model = listData[position]
                val resultIntent = Intent()
                resultIntent.putExtra("model", model)
                this.setResult(Activity.RESULT_OK, resultIntent)
                this.finish()
            }
        } else {
            setTitileText("我的银行卡")

        }
        cancel.setOnClickListener { unbundle_rl.gone() }
        tvAddBank.setOnClickListener {
            addBank()
        }
        unbundle_card.setOnClickListener {
            unBind()
        }

        //监听银行卡列表更新，获取最新银行卡列表
        LiveEventBus
            .get("UPDATE_CARD_LIST_EVENT", String::class.java)
            .observe(this, Observer {
                mViewModel.getBankList(false)
            })
    }

    private fun unBind() {
        showMsgDialog("解除绑定", "您确定解除绑定吗？", "确定", "取消", { _, dialog ->
            dialog.dismiss()
            unbundle_rl.gone()
            // This relies on selectModel having been set by a tap on a card's unbind button, and
            // the !! throws if it was not.
            mViewModel.removeBind(hashMapOf("id" to selectModel!!.bankInfoId))
        })
    }

    private var selectModel: BankModel? = null

    private fun addBank() {
        startActivity(Intent(this, AddBankActivity::class.java))
    }

    override fun initData() {
        mViewModel.getBankList()
        mViewModel.getBalance()
    }

    override fun startObserve() {
        // A single state can carry several results, and each non-null field is applied in turn.
        // The list, an unbind success and an error each close the loading indicator.
        mViewModel.uiState.observe(this, {
            if (it.showProgress) showLoading()
            if (it.getBankList != null) {
                closeLoading()
                listData.clear()
                listData.addAll(it.getBankList)
                adapter.notifyDataSetChanged()
            }
            if (it.getBalance != null) {
                tvMoney.text = "¥${it.getBalance.balance}"
                putBalance(it.getBalance.balance)
            }
            if (it.removeBind) {
                closeLoading()
                toast("解绑成功")
                // This post also reaches this screen's own observer in initView, which calls
                // getBankList(false) in addition to the getBankList(true) call below.
                LiveEventBus.get("UPDATE_CARD_LIST_EVENT", String::class.java).post("")
                mViewModel.getBankList(true)
            }
            if (it.showError != null) {
                closeLoading()
                toast(it.showError)
                it.showError.loge()
            }
        })
    }
}
