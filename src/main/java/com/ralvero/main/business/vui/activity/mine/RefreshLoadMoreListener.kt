/*
 * Forwards SmartRefreshLayout pull and load gestures to a view model and passes the given type so
 * the view model can tell which list is reloading.
 */
package com.ralvero.main.business.vui.activity.mine

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.wellador.base.component.BaseViewModel

class RefreshLoadMoreListener(private val viewModel: BaseViewModel,
                              private val layout: SmartRefreshLayout, private val type: Int
) : OnRefreshLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.onLoadMore(type)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clears the layout's no-more-data state so loading more works again after a refresh.
        layout.resetNoMoreData()
        viewModel.onRefresh(type)
    }
}
