/*
 * Forwards refresh and load-more gestures to the view model with the fixed type. Refresh first
 * calls resetNoMoreData, so load more works again after an earlier end of data.
 */
package com.ralvero.main.business.vui.activity.mine

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.wellador.base.component.BaseViewModel

class RedRecordRefreshListener(private val viewModel: BaseViewModel, private val layout: SmartRefreshLayout, private val type: Int) : OnRefreshLoadMoreListener{
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.onLoadMore(type)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        layout.resetNoMoreData()
        viewModel.onRefresh(type)
    }
}
