/*
 * Entry screen for adding a friend. Tapping the search bar opens UserSearchActivity. The scan
 * button starts a scan whose result returns through onActivityResult, where a scanned user code
 * opens that user's profile.
 */
package com.ralvero.main.business.vui.activity.friend

import android.content.Intent
import com.example.qrcode.ScannerActivity
import com.myin.xsy.R
import com.netease.nim.demo.contact.activity.UserProfileActivity
import com.netease.nim.uikit.business.QRcodeActivity
import com.ralvero.main.ext.requestScan
import com.wellador.base.component.BaseActivity
import com.wellador.base.utils.setStatusColor
import kotlinx.android.synthetic.main.activity_add_friend.*

class AddFriendActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_add_friend
    }

    override fun initData() {
    }

    override fun initView() {
        setTitileText("添加好友")
        setStatusColor(R.color.normal_bg, false, 0.2f)
        searchLayout.setOnClickListener {
            startActivity(Intent(this, UserSearchActivity::class.java))
        }
        add_scanning.setOnClickListener {
            requestScan()
        }
    }

    /** A scanned user code (QRcodeActivity's QR_PREFIX_USER + userId) opens that user, as a search hit does. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val code = data?.getStringExtra(ScannerActivity.SCAN_RESULT)
        // Only a successful result with request code 888 and a string starting with the user
        // prefix is acted on. A cancelled scan, a missing extra or any other code is ignored
        // without a message. For a result made of the prefix followed by abc, the profile for abc
        // opens.
        if (requestCode == 888 && resultCode == RESULT_OK && code != null && code.startsWith(QRcodeActivity.QR_PREFIX_USER)) {
            UserProfileActivity.start(this, code.removePrefix(QRcodeActivity.QR_PREFIX_USER), 3)
        }
    }


}
