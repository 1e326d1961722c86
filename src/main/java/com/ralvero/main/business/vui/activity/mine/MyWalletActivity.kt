/*
 * Wallet screen that shows the balance and leads to recharge, withdrawal, record and card screens.
 * Bank cards load once in initData and reload whenever UPDATE_CARD_LIST_EVENT is posted. The
 * uiState observer caches them in bankList, which checkBank later reads. The balance is fetched
 * again on every onResume and saved with putBalance.
 */
package com.ralvero.main.business.vui.activity.mine

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ralvero.flying.R
import com.ralvero.main.business.vui.vm.UserViewModel
import com.wellador.base.component.BaseActivity
import com.wellador.base.component.model.BankModel
import com.wellador.base.config.putBalance
import com.wellador.base.dialog.showMsgDialog
import com.wellador.base.utils.setStatusTopImmer
import com.wellador.common.ext.loge
import com.wellador.common.ext.setOnClickDelayedListener
import com.wellador.common.ext.toast
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.Serializable

class MyWalletActivity : BaseActivity() {
    private val mViewModel: UserViewModel by viewModel()
    /**
     * Holds the most recent bank list from uiState, and checkBank decides from it whether a card
     * exists.
     */
    private val bankList: MutableList<BankModel> = mutableListOf()

    override fun layoutId() = com.myin.xsy.R.layout.activity_wallet_layout

    override fun initView() {
        setStatusTopImmer()
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_Quit).setOnClickDelayedListener {
            startActivity(Intent(this, ProblemActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_withdraw).setOnClickDelayedListener {
            // The type extra tells RechargeActivity which action was chosen: 1 here, and 0 for
            // tv_item1.
            checkBank(1)
        }
        findViewById<TextView>(R.id.tv_item1).setOnClickDelayedListener {
            checkBank(0)
        }
        findViewById<TextView>(R.id.tv_item2).setOnClickDelayedListener {
            startActivity(Intent(this, RedRecordActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_item3).setOnClickDelayedListener {
            startActivity(Intent(this, MyConsumeRecord::class.java))
        }
        findViewById<TextView>(R.id.tv_item4).setOnClickDelayedListener {
            startActivity(Intent(this, MyCardActivity::class.java))
        }
        // After a card changes elsewhere, this reloads the list with false passed to getBankList,
        // unlike the first load in initData.
        LiveEventBus.get("UPDATE_CARD_LIST_EVENT", String::class.java).observe(this, {
            mViewModel.getBankList(false)
        })
    }

    private fun checkBank(type: Int) {
        // With no cached card, the dialog offers to open MyCardActivity instead of the recharge
        // screen.
        if (bankList.isEmpty()) {
            showMsgDialog("提示", "您还没有添加银行卡，是否前往添加！", "前往", "否", { _, dialog ->
                dialog.dismiss()
                startActivity(Intent(this, MyCardActivity::class.java))
            })
            return
        }
        // mutableListOf gives an ArrayList on the JVM, so the cast to Serializable holds at
        // runtime.
        startActivity(Intent(this, RechargeActivity::class.java).putExtra("type", type)
                .putExtra("bankList", bankList as Serializable))
    }

    override fun initData() {
        mViewModel.getBankList()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the balance stays current after a recharge or
        // withdrawal.
        mViewModel.getBalance()
    }

    override fun startObserve() {
        mViewModel.uiState.observe(this, {
            // The loading view is closed only when a bank list or an error arrives.
            if (it.showProgress) {
                showLoading()
            }
            it.getBalance?.let { bean ->
                findViewById<TextView>(R.id.tvMoney).text = "¥${bean.balance}"
                putBalance(bean.balance)
            }
            it.getBankList?.let { list ->
                closeLoading()
                // Clearing first replaces the cache, so a reload does not append duplicate cards.
                bankList.clear()
                bankList.addAll(list)
            }
            it.showError?.let { error ->
                closeLoading()
                toast(error)
                error.loge()
            }
        })
    }
}
