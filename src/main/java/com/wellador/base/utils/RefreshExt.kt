/*
 * Extension functions set up SmartRefreshLayout pull-to-refresh and load-more, and forward each
 * gesture to a BaseViewModel's onRefresh or onLoadMore along with an integer type tag. After each
 * page arrives, callers use loadFinish to close the header or footer, and a short page marks the
 * list as having no more data. A refresh calls resetNoMoreData before reaching the view model, so
 * a list that was marked finished can load more again. autoRefreshTabList cancels queued HTTP
 * calls and then starts a refresh.
 */
package com.wellador.base.utils

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.wellador.base.R
import com.wellador.base.component.BaseViewModel
import com.wellador.base.config.CommonAppConfig
import com.wellador.base.http.HttpRetrofitClient

/**
 * When t is null, no listener is installed, so the gestures still animate but nothing is loaded;
 * type is passed through unchanged to both callbacks.
 */
fun <T: BaseViewModel> SmartRefreshLayout.initRefreshLayout(t: T?, isLoadMore:Boolean = true,type:Int = 1) {
    setEnableLoadMore(isLoadMore)
    setPrimaryColorsId(R.color.color_f2f2f2, R.color.color_666666);
    setDragRate(0.5f);
    setReboundDuration(200);
    setDisableContentWhenRefresh(true);
    setDisableContentWhenLoading(false);
    setEnableFooterFollowWhenNoMoreData(true);
    val header = ClassicsHeader(context)
    header.setFinishDuration(0)
    setRefreshHeader(header)
    // A footer is attached only when load-more is enabled.
    if(isLoadMore) {
        setRefreshFooter(ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate))
    }
    setHeaderTriggerRate(1f);
    setFooterTriggerRate(1f);
    t?.let {
        setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                it.onLoadMore(type)
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // This clears the no-more-data state that loadFinish may have set, so the
                // refreshed first page can load further pages.
                resetNoMoreData()
                it.onRefresh(type)
            }
        })
    }
}


/**
 * Load-more is always off here, so the empty onLoadMore is never reached through the gesture and
 * only onRefresh forwards to t.
 */
fun <T: BaseViewModel> SmartRefreshLayout.initHomeRefreshLayout(t: T, type:Int = 1) {
    setEnableLoadMore(false)
    setPrimaryColorsId(R.color.color_f2f2f2, R.color.color_666666);
    setDragRate(0.5f);
    setReboundDuration(200);
    setDisableContentWhenRefresh(true);
    setDisableContentWhenLoading(false);
    setHeaderTriggerRate(1f);
    setFooterTriggerRate(1f);
    setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
        }
        override fun onRefresh(refreshLayout: RefreshLayout) {
            resetNoMoreData()
            t.onRefresh(type)
        }

    })
}

fun SmartRefreshLayout.loadFinish(size:Int) {
    closeHeaderOrFooter()
    // Example: if pageSize were 20, a page of 15 stops further loading, while a page of exactly 20
    // leaves load-more open.
    if (size < CommonAppConfig.pageSize) {
        finishLoadMoreWithNoMoreData()
    }
}

//下拉刷新之前优先取消tab list列表网络请求
fun SmartRefreshLayout.autoRefreshTabList() {
    // Only calls still waiting in the dispatcher queue are cancelled; calls that are already
    // running continue.
    val calls = HttpRetrofitClient.getOkHttpClient()
            .dispatcher()
            .queuedCalls()
    for (queueCall in calls) {
        queueCall.cancel()
    }
    autoRefresh()
}
