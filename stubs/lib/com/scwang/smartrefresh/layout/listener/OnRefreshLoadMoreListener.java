// Stand-in for SmartRefreshLayout 1.x's listener.OnRefreshLoadMoreListener: a 2.x listener whose calls are handed on
// to the 1.x methods (onRefresh through OnRefreshListener) with the 1.x layout type (the layout is a com.scwang.smartrefresh.layout.SmartRefreshLayout).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener
        extends com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener, OnRefreshListener {

    void onLoadMore(RefreshLayout refreshLayout);

    @Override
    default void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onLoadMore((RefreshLayout) refreshLayout);
    }
}
