/*
 * Lets the user set a new password. Submitting checks the two fields and sends the password to
 * UserViewModel.updateUserInfo. startObserve reacts to uiState. On success it saves the password
 * from the first field into the stored user record and posts an account update event, so that
 * field should not change before the result arrives.
 */
package com.ralvero.main.business.vui.activity.setting

import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.myin.xsy.R
import com.ralvero.main.business.vui.vm.UserViewModel
import com.wellador.base.component.BaseActivity
import com.wellador.base.config.getSpUserInfo
import com.wellador.base.config.putSpUserInfo
import com.wellador.common.ext.loge
import com.wellador.common.ext.isEmptyBase
import com.wellador.common.ext.toast
import kotlinx.android.synthetic.main.activity_set_pwd_layout.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SettingPwdActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_set_pwd_layout

    private val mViewModel: UserViewModel by lazy {
        getViewModel<UserViewModel>()
    }

    /**
     * Read lazily once from stored user info; if it is null, saving is skipped but the toast and
     * event still happen.
     */
    private val user by lazy {
        getSpUserInfo()
    }

    override fun initView() {
        setTitileText("")

        tv_commit.setOnClickListener {
            val pwd1 = et_pwd1.text.toString()
            val pwd2 = et_pwd2.text.toString()

            // The checks run in order, so an empty first field is reported first; only the else
            // branch sends a request.
            when {
                pwd1.isEmptyBase() -> {
                    toast("\u8bf7\u8f93\u5165\u5bc6\u7801")
                }
                pwd2.isEmptyBase() -> {
                    toast("\u8bf7\u518d\u6b21\u8f93\u5165\u5bc6\u7801")
                }
                (pwd2 != pwd1) -> {
                    toast("\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4")
                }
                else -> {
                     mViewModel.updateUserInfo(hashMapOf<String,String>().apply {
                         this["password"] = pwd1
                     })
                }
            }

        }
    }

    override fun initData() {

    }

    override fun startObserve() {
        mViewModel.uiState.observe(this, Observer {
            if (it.showProgress) {
                showLoading()
            }

            if (it.updateUserInfo) {
                closeLoading()
                toast("\u8bbe\u7f6e\u6210\u529f")
                user?.password = et_pwd1.text.toString()
                user?.let {
                    it.putSpUserInfo()
                }
                LiveEventBus.get("UPDATE_ACCOUNT_INFO_EVENT", Any::class.java).post(Any())
            }

            // A non-null showError means failure: it hides the loader and shows that message.
            it.showError?.apply {
                closeLoading()
                toast(this)
                loge()
            }
        })
    }

}
