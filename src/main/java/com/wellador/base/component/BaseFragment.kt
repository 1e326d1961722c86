/*
 * Base fragment that inflates the subclass layout, calls startObserve and then initView once the
 * view exists, and loads data lazily in onResume. The loaded flag is reset when the view is
 * destroyed, so a recreated view loads again, and isEachLoad makes every resume load. Coroutines
 * run in a MainScope cancelled in onDestroy, and a lazily created loading dialog is shown and
 * closed through the helpers.
 */
package com.wellador.base.component

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ly.genjidialog.GenjiDialog
import com.wellador.base.R
import com.wellador.base.dialog.showLoadingDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseFragment : Fragment(), CoroutineScope by MainScope() {
    private val loadingDialog: GenjiDialog by lazy {
        GenjiDialog()
    }

    abstract fun layoutId(): Int
    abstract fun initView()
    abstract fun initData()

    open fun startObserve() {}
    var isEachLoad = false//是否每次都加载数据
    lateinit var mContext: Context

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A layout id of 0 means the subclass supplies no layout, so Fragment's own onCreateView
        // is used.
        if (layoutId() != 0) {
            return inflater.inflate(layoutId(), container, false)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mContext is lateinit and can only be read from here on; reading it earlier throws.
        mContext = context!!
        startObserve()
        initView()
    }

    var isLoad = false
    override fun onResume() { //懒加载，onResume的时候去初始化数据
        super.onResume()
        // With isEachLoad false, the first resume loads and later resumes skip until onDestroyView
        // clears isLoad; with it true, each resume loads.
        if (isLoad.not() || isEachLoad) {
            initData()
            isLoad = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isLoad = false
    }

    fun showLoading(msg: String? = getString(R.string.base_loading)) {
        loadingDialog.showLoadingDialog(this, msg)
    }

    fun closeLoading() {
        loadingDialog?.let {
            if (it.isAdded) {
                if (it.dismissed.get().not()) {
                    it.dismiss()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    open fun refresh(any: Any) {}
}
