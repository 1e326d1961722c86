/*
 * Shows an incoming friend request, read from the SystemMessage passed in the launch intent, with
 * the sender's account, display name and message. The user accepts it by posting that same message
 * on an event bus.
 */
package com.ralvero.main.business.vui.activity.friend

import com.jeremyliao.liveeventbus.LiveEventBus
import com.myin.xsy.R
import com.netease.nim.demo.main.helper.MessageHelper
import com.netease.nim.uikit.business.uinfo.UserInfoHelper
import com.netease.nimlib.sdk.msg.model.SystemMessage
import com.wellador.base.component.BaseActivity
import com.wellador.common.ext.gone
import com.wellador.common.ext.toast
import kotlinx.android.synthetic.main.activity_verfy_friend_layout.*

/**
 * 验证好友信息
 */
class VerifyFriendActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_verfy_friend_layout
    }

    override fun initData() {
    }

    override fun initView() {
        setTitileText("")
        // The launching intent must carry a SystemMessage under the key msg. Without it this cast
        // throws and the screen cannot open.
        val request = intent.getSerializableExtra("msg") as SystemMessage

        tv_number.text = String.format(getString(R.string.account_format), request.fromAccount)
        tv_remarks.text = UserInfoHelper.getUserDisplayNameEx(request.fromAccount, "我")
        tv_des.text = "好友留言:" + MessageHelper.getVerifyNotificationText(request)

        // MainActivity accepts the request when it hears this event. Hiding the button stops the
        // message from being posted twice.
        next_step_btn.setOnClickListener {
            // The event key and the SystemMessage type must match what the listener subscribes to,
            // or the post reaches no one.
            LiveEventBus.get("ACTION_FRIEND_VERIFY_EVENT", SystemMessage::class.java).post(request)
            toast("添加成功")
            next_step_btn.gone()
        }
    }


}
