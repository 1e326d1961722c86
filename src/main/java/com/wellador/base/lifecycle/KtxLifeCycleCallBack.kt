/*
 * Logs each activity lifecycle transition with the activity's local class name, once registered
 * with the Application. Creation passes the activity to KtxManager.pushActivity, and destruction
 * passes it to KtxManager.popActivity. KtxManager therefore sees every activity between those two
 * callbacks.
 */
package com.wellador.base.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.wellador.common.ext.loge

/**
 * app中Activity生命周期监听
 *
 */

class KtxLifeCycleCallBack : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The push happens at creation rather than at start, so an activity reaches KtxManager
        // even if it never becomes visible.
        KtxManager.pushActivity(activity)
        "onActivityCreated : ${activity.localClassName}".loge()
    }

    override fun onActivityStarted(activity: Activity) {
        "onActivityStarted : ${activity.localClassName}".loge()
    }

    override fun onActivityResumed(activity: Activity) {
        "onActivityResumed : ${activity.localClassName}".loge()
    }

    override fun onActivityPaused(activity: Activity) {
        "onActivityPaused : ${activity.localClassName}".loge()
    }

    override fun onActivityDestroyed(activity: Activity) {
        "onActivityDestroyed : ${activity.localClassName}".loge()
        // The pop comes after the log line, so the destroy message is written before KtxManager
        // handles the activity.
        KtxManager.popActivity(activity)
    }

    /**
     * This is the only callback that writes no log line.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
    }

    override fun onActivityStopped(activity: Activity) {
        "onActivityStopped : ${activity.localClassName}".loge()
    }
}
