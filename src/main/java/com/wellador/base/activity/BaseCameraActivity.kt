/*
 * Base activity that opens the system camera. On Android 6.0 and later it first asks for the
 * camera permission group at runtime. The camera writes the photo to a new timestamped JPEG in the
 * external cache directory, whose File is kept in tempFile. The result comes back through
 * startActivityForResult with REQUEST_CAMERA_UPDATE_PIC.
 */
package com.wellador.base.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.tbruyelle.rxpermissions2.RxPermissions
import com.wellador.base.component.BaseActivity
import com.wellador.common.config.Permission
import java.io.File

abstract class BaseCameraActivity : BaseActivity() {
    /**
     * Request code 2, handed to startActivityForResult so the camera result can be recognised.
     */
    val REQUEST_CAMERA_UPDATE_PIC = 2// 打开相机


    /**
     * Null until the camera is first opened, then replaced on every openCamera call, so it points
     * only at the latest capture.
     */
    var tempFile: File? = null

    /**
     * 打开系统相机
     */
    fun showSystemCamera() {
        // Below API 23, permissions are granted at install time, so no runtime request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openCamera()
        } else {
            try {
                // The answer arrives asynchronously; RxPermissions emits true only when every
                // permission in the group is granted, and only then does the camera open.
                RxPermissions(this@BaseCameraActivity).request(*Permission.Group.CAMERA).subscribe { granted ->
                    // A refused camera permission makes the capture intent throw, so nothing opens.
                    if (granted) openCamera()
                }
            } catch (e: Exception) {
                // If the permission request itself throws, the camera is opened anyway.
                openCamera()
                e.printStackTrace()
            }
        }
    }

    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        //跳转到拍照界面
        tempFile = File(externalCacheDir, System.currentTimeMillis().toString() + ".jpg")
        val u = Uri.fromFile(tempFile)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, u)
        } else {
            // The media store refuses a _data path from apps targeting Android 11+: the camera writes through the app's FileProvider.
            val uri = FileProvider.getUriForFile(this, "$packageName.fileProvider", tempFile!!)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        }
        intent.putExtra("orientation", 0)
        startActivityForResult(intent, REQUEST_CAMERA_UPDATE_PIC)
    }


}
