/*
 * Asks for the camera permission through RxPermissions and, when it is granted, either runs a
 * callback or opens ScannerActivity; when it is denied, both show the same toast.
 */
package com.ralvero.main.ext

import android.Manifest
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.example.qrcode.ScannerActivity
import com.netease.nim.uikit.common.util.PxUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.wellador.common.ext.toast

fun FragmentActivity.requestCameraPermission(callSucc: () -> Unit) {
    RxPermissions(this).request(
        Manifest.permission.CAMERA
    ).subscribe {
        if (it) {
            callSucc()
        } else {
            this.toast("没有相机权限哦!")
        }
    }
}

/**
 * 扫码页面
 */
fun FragmentActivity.requestScan() {
    RxPermissions(this).request(
            Manifest.permission.CAMERA
    ).subscribe {
        if (it) {
            val intent = Intent(this, ScannerActivity::class.java)
            // The frame size and top padding are passed in pixels, converted from dp so they scale
            // with screen density.
            intent.putExtra("scan_frame_width", PxUtil.dip2px(this, 200f))
            intent.putExtra("scan_frame_height", PxUtil.dip2px(this, 200f))
            intent.putExtra("scan_frame_top_padding", PxUtil.dip2px(this, 100f))
            intent.putExtra("is_enable_scan_from_pic", true)
            // The scan result comes back to this activity's onActivityResult under request code
            // 888.
            this.startActivityForResult(intent, 888)
        } else {
            this.toast("没有相机权限哦!")
        }
    }
}
