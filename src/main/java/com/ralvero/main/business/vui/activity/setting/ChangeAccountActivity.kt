/*
 * Lists the saved accounts as tappable rows and switches the app to the chosen one through a chain
 * of login calls on UserViewModel. initView builds one row per account. Tapping a row that is not
 * the current user opens a confirmation dialog, and confirming calls changeAccount, which stores
 * the target in mAccount and fills map. startObserve then moves through the chain as uiState
 * fields arrive: login code, then either a key upload followed by a retry or a private key, then
 * login. When loginData arrives, every activity is closed and MainActivity is opened.
 */
package com.ralvero.main.business.vui.activity.setting

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.makeramen.roundedimageview.RoundedImageView
import com.myin.xsy.R
import com.netease.nim.uikit.business.uinfo.IUserInfo
import com.netease.nim.uikit.business.uinfo.NIMUserUtils
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.ralvero.main.business.vui.activity.MainActivity
import com.ralvero.main.business.vui.activity.sign.LoginActivity
import com.ralvero.main.business.vui.vm.UserViewModel
import com.ralvero.main.utils.DeviceInfoUtil
import com.wellador.base.component.BaseActivity
import com.wellador.base.component.model.Account
import com.wellador.base.config.getAccounts
import com.wellador.base.config.putUserId
import com.wellador.base.config.getSpUserPhone
import com.wellador.base.dialog.showMsgDialog
import com.wellador.base.lifecycle.KtxManager
import com.wellador.base.tri.loader.ZMImageLoader
import com.wellador.base.utils.setStatusColor
import com.wellador.common.ext.dp2px
import com.wellador.common.ext.isEmptyBase
import com.wellador.common.ext.loge
import com.wellador.common.ext.toast
import com.wellador.common.ext.visible
import com.wellador.common.utils.sys.Prefs
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangeAccountActivity : BaseActivity() {

    /**
     * Resolved through Koin. Its uiState LiveData is the only channel through which results of the
     * login chain reach this screen.
     */
    private val mViewModel by viewModel<UserViewModel>()

    /**
     * Set only by changeAccount. The observer dereferences it with !!, so the getLoginCode and
     * uploadLoginKey branches assume changeAccount has already run.
     */
    var mAccount: Account? = null
    /**
     * Filled by changeAccount and passed unchanged to login once the private key arrives, so it
     * must be complete before that step.
     */
    val map = HashMap<String, String>()


    override fun layoutId(): Int = R.layout.activity_change_account_layout

    override fun initView() {
        setTitileText("")
        // The current user may be missing from the stored list. In that case it is inserted at
        // index 0 from the stored user id and phone. For example, stored [B, C] with current user
        // A gives the rows A, B, C.
        val list = getAccounts()
        var listed = false
        list.forEach {
            if(it.userId==com.wellador.base.config.getUserId()){
                listed = true
            }
        }
        if(!listed)
            list.add(0,Account(com.wellador.base.config.getUserId(),getSpUserPhone(),""))
        list.forEach {
            addAccountLayout(it)
        }
        // Opens the login screen without finishing this one.
        findViewById<TextView>(com.ralvero.flying.R.id.tvAddAccount).setOnClickListener {
            startActivity( Intent(this, LoginActivity::class.java))
        }
    }


    override fun setStatus() {
        setStatusColor(R.color.normal_bg, false, 0.2f)
    }

    /**
     * 添加账号布局
     */
    private fun addAccountLayout(account: Account) {
        val view = LayoutInflater.from(this).inflate(R.layout.item_account_layout, null)
        val tvAccount = view.findViewById(R.id.tvAccount) as TextView
        val ivHeader = view.findViewById(R.id.ivHeader) as RoundedImageView
        tvAccount.text = account.account
        // The avatar loads asynchronously. On error or a null user, the header keeps whatever
        // image the row layout provides.
        NIMUserUtils.getUserInfo(account.userId, object :IUserInfo{
            override fun getUserInfo(user: NimUserInfo?) {
                user?.let {
                    ZMImageLoader.Builder().apply {
                        setTarget(ivHeader)
                        setUrl(it.avatar)
                    }.build()
                }
            }

            override fun error() {
            }
        })
        if(account.userId== com.wellador.base.config.getUserId()){
            view.findViewById<View>(R.id.tvCurrAccount).visible()
        }
        // The current account gets the marker but no click listener, so it can never be switched
        // to itself.
        if(account.userId != com.wellador.base.config.getUserId())
            view.setOnClickListener {
                showMsgDialog(msg = "您确认切换账号吗？", confirm = "确认", confirmOnClick = { _, d ->
                    changeAccount(account)
                    d.dismiss()
                })
            }
        // Rows fill the width and have a 10dp bottom gap. They are appended in list order.
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.bottomMargin = dp2px(10)
        findViewById<LinearLayout>(com.ralvero.flying.R.id.accountLayout).addView(view,lp)

    }

    fun changeAccount(account: Account){
        this.mAccount = account
        map["telephone"] = account.account
        map["xmppVersion"] = "1"
        map["model"] = DeviceInfoUtil.getModel()
        map["osVersion"] = DeviceInfoUtil.getOsVersion()
        map["serial"] = DeviceInfoUtil.getDeviceId()
        map["area"] = "86"
        // Starts the chain. The result comes back through uiState, not as a return value.
        mViewModel.getLoginCode(account.account, account.password)
    }

    override fun initData() {

    }

    override fun startObserve() {
        // One state object may carry several fields at once. They are checked in the order below.
        mViewModel.uiState.observe(this, Observer {
            if (it.showProgress) {
                showLoading()
            }
            it.getLoginCode?.let { res ->
                closeLoading()
                // The user id and login phone are persisted as soon as a code arrives, before
                // login has finished.
                putUserId(res.userId)
                Prefs.with("app_sp_name").write("login_phone", mAccount!!.account)

                // An empty code triggers a key upload. Its completion requests the code again, and
                // that new response passes through this same branch.
                if (res.code.isEmptyBase()) {
                    mViewModel.uploadLoginKey(res.userId)
                } else {
                    mViewModel.getLoginPrivateKey(res.userId, res.code)
                }
            }
            it.getLoginPrivateKey?.let { res ->
                closeLoading()
                mViewModel.login(map, res)
            }
            if (it.uploadLoginKey) {
                closeLoading()
                mViewModel.getLoginCode(mAccount!!.account, mAccount!!.password)
            }
            it.loginData?.let {
                closeLoading()
                // All activities are cleared, including this one, before MainActivity opens.
                KtxManager.finishAllActivity()
                startActivity(Intent(
                    this,MainActivity::class.java)
                )
                finish()
            }
            // Errors are logged and shown as a toast. mAccount stays set, so tapping a row again
            // starts the chain over.
            it.showError?.let {
                closeLoading()
                it.loge()
                toast(it)
            }
        })
    }


}
