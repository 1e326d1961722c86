/*
 * Lets the user ask to delete the current account, behind a countdown and a confirmation dialog.
 * initView disables the button and starts a Handler loop that schedules itself. The loop updates
 * the label every second and enables the button again when the countdown runs out. Confirming the
 * dialog calls cancelUser on UserViewModel. startObserve then reacts to its ui state: it removes
 * the current user from the saved account list, logs out through MainActivity and closes the
 * screen.
 */
package com.ralvero.main.business.vui.activity.setting

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import com.ralvero.flying.R
import com.ralvero.main.business.vui.activity.MainActivity
import com.ralvero.main.business.vui.vm.UserViewModel
import com.wellador.base.component.BaseActivity
import com.wellador.base.config.getAccounts
import com.wellador.base.config.putAccounts
import com.wellador.base.dialog.showMsgDialog
import com.wellador.common.ext.loge
import com.wellador.common.ext.toast
import org.koin.androidx.viewmodel.ext.android.viewModel

class LogoutActivity : BaseActivity() {

    override fun layoutId(): Int = com.myin.xsy.R.layout.activity_logout_layout


    /**
     * Seconds left on the countdown. It is set back to 15 when the countdown finishes, so a later
     * run starts over.
     */
    private var reckonTime = 15

    // what 1: countdown tick, what 2: countdown finished, re-enable the button
    private val mReckonHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // The label shows the value before it is decremented, so it counts from 15S down to
            // 0S. After 0S the value drops to -1 and message 2 is sent at once, about 15 seconds
            // after the first tick.
            if (msg.what == 1) {
                findViewById<Button>(R.id.logout).setText("申请注销" + "(" + reckonTime.toString() + "S)")
                reckonTime--
                if (reckonTime < 0) {
                    sendEmptyMessage(2)
                } else {
                    sendEmptyMessageDelayed(1, 1000)
                }
            } else if (msg.what == 2) {
                findViewById<Button>(R.id.logout).setText("申请注销")
                findViewById<Button>(R.id.logout).isEnabled = true
                findViewById<Button>(R.id.logout).alpha = 1f
                reckonTime = 15
            }
        }
    }

    override fun initView() {
        setTitileText("")
        findViewById<Button>(R.id.logout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                showMsgDialog(
                    msg = "您确定注销当前账号吗？",
                    confirm = "确定",
                    confirmOnClick =
                    { _, dialog ->
                        mViewModel.cancelUser(HashMap<String, String>())
                        dialog.dismiss()
                    })
            }
        })
        findViewById<Button>(R.id.logout).isEnabled = false
        findViewById<Button>(R.id.logout).alpha = 0.5f
        mReckonHandler.sendEmptyMessage(1)
    }

    override fun initData() {
    }

    override fun onDestroy() {
        // Drops the pending tick messages, which stops the loop so it no longer touches the views
        // once the activity is gone.
        mReckonHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Resolved lazily through Koin on first use.
     */
    internal val mViewModel by viewModel<UserViewModel>()
    override fun startObserve() {
        mViewModel.uiState.observe(this, Observer {
            if (it.showProgress) {
                showLoading()
            }
            if (it.cancelUser) {
                toast("注销成功")
                val lists = getAccounts()
                val iterator = lists.iterator()
                // Removing through the iterator lets matching entries be dropped while the list is
                // walked. Every saved account whose userId equals the current id is removed before
                // the list is stored again.
                while (iterator.hasNext()) {
                    val account = iterator.next()
                    if (account.userId == com.wellador.base.config.getUserId()) {
                        iterator.remove()
                    }
                }
                lists.putAccounts()
                MainActivity.logout(this@LogoutActivity, false)
                finish()
            }
            it.showError?.let {
                closeLoading()
                // The error is logged and shown as a toast after the loading view is closed.
                it.loge()
                toast(it)
            }
        })
    }


}
