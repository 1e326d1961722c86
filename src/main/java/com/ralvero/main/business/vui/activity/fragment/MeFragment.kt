/*
 * Drives the profile tab: it shows the signed-in user's nickname, avatar and QR entry from NIM
 * user info, and routes taps to other screens and to a fixed chat. onInit binds the data first and
 * then the click listeners. buildData runs once at start and again on every UPDATE_USER_INFO_EVENT
 * posted through LiveEventBus. The wallet tap goes through UserViewModel: getUserInfo fetches, and
 * uiState delivers the result. That result is stored with putSpUserInfo and then decides which
 * screen opens next.
 */
package com.ralvero.main.business.vui.activity.fragment

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.makeramen.roundedimageview.RoundedImageView
import com.netease.nim.demo.main.fragment.MainTabFragment
import com.netease.nim.demo.session.SessionHelper
import com.netease.nim.uikit.business.QRcodeActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.uinfo.UserService
import com.ralvero.flying.R
import com.ralvero.main.business.vui.activity.MainActivity
import com.ralvero.main.business.vui.activity.mine.AuthActivity
import com.ralvero.main.business.vui.activity.mine.MyCollection
import com.ralvero.main.business.vui.activity.mine.MyWalletActivity
import com.ralvero.main.business.vui.activity.mine.UserInfoActivity
import com.ralvero.main.business.vui.activity.setting.SafetyActivity
import com.ralvero.main.business.vui.activity.setting.SettingActivity
import com.ralvero.main.business.vui.vm.UserViewModel
import com.wellador.base.config.getOpenAccount
import com.wellador.base.config.putSpUserInfo
import com.wellador.base.tri.loader.ZMImageLoader
import com.wellador.common.ext.toast
import org.koin.androidx.viewmodel.ext.android.viewModel

class MeFragment : MainTabFragment() {

    private val mViewModel: UserViewModel by viewModel()
    /**
     * Read once, on first access, so this fragment instance keeps the same id for its whole life.
     */
    private val userId by lazy { com.wellador.base.config.getUserId() }

    override fun onInit() {
        initViews()
        initClick()
    }

    private fun initViews() {
        startObserve()
        buildData()
        // The observer is tied to this fragment's lifecycle, so each posted event reads the user
        // info again and rebinds the name, avatar and QR listener.
        LiveEventBus.get("UPDATE_USER_INFO_EVENT", Any::class.java).observe(this) {
            buildData()
        }

    }


    private fun buildData() {
        val userInfo = NIMClient.getService(UserService::class.java).getUserInfo(userId)
        if (userInfo == null) {
            //本地无用户资料时退出登录
            MainActivity.logout(requireContext(), false)
            // Skips all binding, since every view below depends on userInfo.
            return
        }
        val tv = requireView().findViewById<TextView>(R.id.nick_name_tv)
        tv.text = userInfo.name
        ZMImageLoader.Builder().apply {
            setTarget(requireView().findViewById<RoundedImageView>(R.id.avatar_img))
            setUrl(userInfo.avatar)
            build()
        }
        // The listener is replaced on each rebuild, so the QR screen gets the avatar and name read
        // by the latest buildData call.
        requireView().findViewById<ImageView>(R.id.ivErweima).setOnClickListener {

            QRcodeActivity.start(requireContext(), false, userId, userInfo.avatar, userInfo.name)
        }
    }

    fun startObserve() {
        // Runs for every uiState emission, but only emissions that carry getUserInfo trigger
        // navigation.
        mViewModel.uiState.observe(this, Observer {
            val data = it.getUserInfo
            if (data != null) {
                data.putSpUserInfo()

                // With the flag at 1, a status of -1 shows the returned reason as a toast instead
                // of opening the wallet; any other flag value sends the user to AuthActivity.
                if (getOpenAccount() == 1) {
                    if (data.status == -1) {
                        requireContext().toast(data.reason)
                    } else {
                        // The activity?.let guard skips navigation if the fragment is detached
                        // when the result arrives.
                        activity?.let { act -> startActivity(Intent(act, MyWalletActivity::class.java)) }
                    }
                } else {
                    activity?.let { act -> startActivity(Intent(act, AuthActivity::class.java)) }
                }

            }

        })

    }


    private fun initClick() {
        with(requireView()) {
            findViewById<RelativeLayout>(R.id.rl_userinfo).setOnClickListener {
                activity?.let { act -> startActivity(Intent(act, UserInfoActivity::class.java)) }
            }
            findViewById<TextView>(R.id.setting_rl).setOnClickListener {
                activity?.let { act -> startActivity(Intent(act, SettingActivity::class.java)) }
            }

            findViewById<TextView>(R.id.security_rl).setOnClickListener {
                activity?.let { act -> startActivity(Intent(act, SafetyActivity::class.java)) }
            }
            //打开与账号 10000 的单聊
            findViewById<TextView>(R.id.rl_server).setOnClickListener {
                SessionHelper.startP2PSession(activity, "10000")
            }

            findViewById<TextView>(R.id.my_shouchang).setOnClickListener {
                activity?.let { act -> startActivity(Intent(act, MyCollection::class.java)) }
            }

            findViewById<TextView>(R.id.my_monry).setOnClickListener {

                // Sends an empty parameter map; the wallet is not opened here but from the uiState
                // observer once the response arrives.
                mViewModel.getUserInfo(hashMapOf())
            }

        }


    }
}
