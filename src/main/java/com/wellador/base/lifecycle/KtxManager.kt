package com.wellador.base.lifecycle

import android.app.Activity

/**
 * The activities alive now, oldest first; KtxLifeCycleCallBack keeps the list.
 */
object KtxManager {
    private val activities = mutableListOf<Activity>()

    fun pushActivity(activity: Activity) {
        activities.add(activity)
    }

    fun popActivity(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * Finishes every activity alive; each leaves the list when it is destroyed.
     */
    fun finishAllActivity() {
        activities.toList().forEach { it.finish() }
    }
}
