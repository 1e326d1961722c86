/*
 * Base screen that sets the subclass layout, injects ARouter arguments, colors the status bar and
 * starts observers in onCreate, then runs initView and initData once the window is attached.
 * Coroutines launched from it run in a MainScope that is cancelled in onDestroy. It also offers a
 * title bar helper and one lazily created loading dialog, shown and closed through showLoading and
 * closeLoading.
 */
package com.wellador.base.component

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.ly.genjidialog.GenjiDialog
import com.wellador.base.R
import com.wellador.base.dialog.showLoadingDialog
import com.wellador.base.utils.setStatusColor
import com.wellador.base.utils.TitlerBar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseActivity : AppCompatActivity(), CoroutineScope by MainScope() {
    abstract fun layoutId(): Int
    abstract fun initView()
    abstract fun initData()
    open fun startObserve() {}

    private val loadingDialog: GenjiDialog by lazy {
        GenjiDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        // Injection runs after setContentView and before startObserve, so route fields are already
        // set when observers start.
        ARouter.getInstance().inject(this)
        setStatus()
        startObserve()
    }


    open fun setStatus() {
        setStatusColor(R.color.color_ffffff, false, 0.2f)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs after onCreate, so the views and injected fields exist and startObserve has already
        // been called.
        initView()
        initData()
    }

    fun setTitileText(
        title: String,
        isBack: Boolean = true,
        @DrawableRes rightIcon: Int? = null,
        rightText: String? = null,
        @ColorInt rightColor: Int? = null,
        isLine: Boolean = true,
        onClick: View.() -> Unit = {},
        backClick: (View.() -> Unit)? = null
    ) {
        // Does nothing when the layout has no flTitleBar container, since findViewById then yields
        // null.
        findViewById<FrameLayout>(R.id.flTitleBar)?.let {
            TitlerBar.Builder(it).setTitle(title)
                .isBackBtn(isBack)
                .setRightIcon(rightIcon)
                .setRightText(rightText)
                .isLine(isLine)
                .setRightColorSize(rightColor, null)
                .setBackOnClick(backClick)
                .setRightOnClick(onClick)
                .build()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope so coroutines launched from this activity stop with it.
        cancel()
    }

    fun showLoading(msg: String? = getString(R.string.base_loading)) {
        // Skips when the dialog fragment is already added, so it is never shown twice; a null msg
        // falls back to the default loading text.
        if (loadingDialog.isAdded.not()) {
            loadingDialog.showLoadingDialog(this, msg ?: getString(R.string.base_loading))
        }
    }

    fun closeLoading() {
        loadingDialog?.let {
            if (it.isAdded) {
                // Dismisses only when the dialog is added and not yet flagged as dismissed, so
                // extra calls do nothing.
                if (it.dismissed.get().not()) {
                    it.dismiss()
                }
            }
        }
    }
}
