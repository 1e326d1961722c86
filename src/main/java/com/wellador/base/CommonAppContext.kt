/*
 * Application base class that stores itself as a global context when the process starts, then sets
 * up the event bus, router, MMKV storage and activity lifecycle tracking. Only onCreate does this
 * setup.
 */
package com.wellador.base

import androidx.multidex.MultiDexApplication
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import com.tencent.mmkv.MMKV
import com.wellador.base.lifecycle.KtxLifeCycleCallBack
import kotlin.properties.Delegates

/**
 * 公共的 application
 */
open class CommonAppContext : MultiDexApplication() {

    companion object {
        /**
         * Lazy, so LeakCanary is installed on first access; that access must come after onCreate
         * has set CONTEXT, because Delegates.notNull throws IllegalStateException when read before
         * assignment.
         */
        val refWatcher: RefWatcher by lazy { LeakCanary.install(CONTEXT) }

        // application
        var CONTEXT: CommonAppContext by Delegates.notNull()
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else so the steps that follow can read CONTEXT.
        CONTEXT = this
        // Observers get events only while their lifecycle is active, logging follows the debug
        // flag, and autoClear is turned on.
        LiveEventBus.config()
                .lifecycleObserverAlwaysActive(false)
                .enableLogger(BuildConfig.DEBUG)
                .autoClear(true)

        // Log and debug mode are switched on before ARouter.init and only in debug builds.
        if (BuildConfig.DEBUG) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(this)
        // 初始化 MMKV
        MMKV.initialize(this)
        // KtxManager's list of live activities
        registerActivityLifecycleCallbacks(KtxLifeCycleCallBack())
    }

}
