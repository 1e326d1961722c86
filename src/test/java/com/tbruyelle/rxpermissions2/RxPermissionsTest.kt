package com.tbruyelle.rxpermissions2

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RxPermissionsTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun grantedPermissionAnswersTrueAtOnce() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val answers = ArrayList<Boolean>()
        RxPermissions(activity).request(Manifest.permission.CAMERA).subscribe { answers.add(it) }
        assertEquals(listOf(true), answers)
    }

    @Test
    fun missingPermissionIsAskedForAndARefusalAnswersFalse() {
        val answers = ArrayList<Boolean>()
        RxPermissions(activity).request(Manifest.permission.CAMERA).subscribe { answers.add(it) }
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        assertEquals(emptyList<Boolean>(), answers)

        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false), answers)
    }
}
