package com.ralvero.main.business.vui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.myin.xsy.R
import com.netease.nim.demo.session.SessionHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.SystemMessage
import com.ralvero.main.app.APP
import com.ralvero.main.business.vui.activity.fragment.MeFragment
import com.ralvero.main.business.vui.activity.fragment.OtherFragment
import com.ralvero.main.business.vui.activity.sign.LoginActivity
import com.wellador.base.component.BaseActivity
import com.wellador.base.config.EventConfig
import com.wellador.base.lifecycle.KtxManager
import com.wellador.base.model.LoginEvent

/**
 * 登录后的首页：“我的”和“发现”两个标签
 */
class MainActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_main

    override fun initView() {
        findViewById<View>(R.id.tabMe).setOnClickListener { showTab(true) }
        findViewById<View>(R.id.tabOther).setOnClickListener { showTab(false) }
        showTab(true)
    }

    override fun initData() {
        // 从通知进入：打开该消息的会话
        (intent.getSerializableExtra(NOTIFY_CONTENT) as? IMMessage)?.let {
            SessionHelper.startP2PSession(this, it.sessionId)
        }
    }

    override fun startObserve() {
        // 登录失效：回到登录页
        LiveEventBus.get(EventConfig.ACTION_LOGIN_LOSE_EVENT, LoginEvent::class.java).observe(this) {
            logout(this, false)
        }
        // 转账详情页重发的转账消息
        LiveEventBus.get(EventConfig.UPDATE_SEND_TRANSFER_EVENT, IMMessage::class.java).observe(this) {
            NIMClient.getService(MsgService::class.java).sendMessage(it, false)
        }
        // 好友验证页的“通过”
        LiveEventBus.get(EventConfig.ACTION_FRIEND_VERIFY_EVENT, SystemMessage::class.java).observe(this) {
            NIMClient.getService(FriendService::class.java).ackAddFriendRequest(it.fromAccount, true)
        }
    }

    private fun showTab(me: Boolean) {
        val tab = if (me) MeFragment().setLayout(R.layout.fragment_mine_layout)
        else OtherFragment().setLayout(R.layout.fragment_other_layout)
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, tab).commit()
    }

    companion object {
        private const val NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT"

        fun start(context: Context, intent: Intent?) {
            val start = Intent(context, MainActivity::class.java)
            intent?.let { start.putExtras(it) }
            start.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(start)
        }

        /** 退出登录；quit 为 true 时直接退出应用，否则回到登录页 */
        fun logout(context: Context, quit: Boolean) {
            APP.getInstance().logout()
            KtxManager.finishAllActivity()
            if (!quit) {
                LoginActivity.start(context)
            }
        }
    }
}
