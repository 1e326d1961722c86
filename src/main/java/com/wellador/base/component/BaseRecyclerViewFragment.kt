/*
 * Base for list fragments: the adapter comes from initAdapter on first access, and both layout
 * flags default to false.
 */
package com.wellador.base.component

import com.wellador.view.controls.listview.BaseListAdapter

abstract class BaseRecyclerViewFragment<T> : BaseFragment() {
    fun isStaggered() = false //Recyclerview 是否是瀑布流
    fun isGrid() = false
    abstract fun initAdapter(): BaseListAdapter<T>

    private val mAdapter by lazy {
        initAdapter()
    }

    override fun initView() {
    }
}
