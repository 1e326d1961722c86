package com.wellador.base.tri.permission

import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

class ZMPermission(private val activity: FragmentActivity) {
    /** Emits true when every permission is granted, false when any is refused. */
    fun request(vararg permissions: String): Observable<Boolean> = RxPermissions(activity).request(*permissions)
}
