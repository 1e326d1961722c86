/*
 * Forwards a SmartRefreshLayout's load-more and refresh gestures to the view model, always passing
 * the type given at construction.
 */
package com.ralvero.main.business.vui.activity.mine

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.wellador.base.component.BaseViewModel

class InitRefreshLayoutListener(private var viewModel: BaseViewModel, private var layout: SmartRefreshLayout, private var type:Int): OnRefreshLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.onLoadMore(type)
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clears the no-more-data state before refreshing, so the footer can load again after an
        // earlier last page.
        layout.resetNoMoreData()
        viewModel.onRefresh(type)
    }
}
