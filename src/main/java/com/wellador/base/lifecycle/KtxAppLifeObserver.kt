/*
 * Receives a lifecycle owner's ON_START and ON_STOP events, through annotations, as onForeground
 * and onBackground once it is added as an observer.
 */
package com.wellador.base.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * app前后台监听
 *
 */

class KtxAppLifeObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
    }


}
