/*
 * Shows a paged list of balance records split into three tabs, requesting 30 rows per page through
 * UserViewModel. Selecting a tab sets type and calls autoRefresh, which reaches onRefresh to reset
 * pageIndex and clear listData, while onLoadMore advances pageIndex instead. Both paths send their
 * request through getData. Results arrive later in the startObserve observer, which appends rows
 * to listData and redraws the adapter.
 */
package com.ralvero.main.business.vui.activity.mine

import com.google.android.material.tabs.TabLayout
import com.myin.xsy.R
import com.ralvero.main.adapter.ConsumeRecordAdapter
import com.ralvero.main.business.vui.vm.UserViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.wellador.base.R as CommR
import com.wellador.base.component.BaseActivity
import com.wellador.base.component.model.PageDataEntity
import com.wellador.common.ext.loge
import com.wellador.common.ext.toast
import com.wellador.view.controls.listview.WrapContentLinearLayoutManager
import kotlinx.android.synthetic.main.activity_my_consume_layout.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 我的-消费明细
 */
class MyConsumeRecord : BaseActivity(), OnRefreshLoadMoreListener {
    /**
     * Zero-based page last requested; it is sent unchanged, so the first page is 0.
     */
    private var pageIndex = 0
    /**
     * Position of the selected tab, from 0 to 2.
     */
    private var type = 0
    private val mViewModel by viewModel<UserViewModel>()
    /**
     * The adapter is given this same list, so it must be changed in place and never reassigned, or
     * the adapter would stop seeing updates.
     */
    private val listData:ArrayList<PageDataEntity> = ArrayList()
    private val adapter: ConsumeRecordAdapter by lazy { ConsumeRecordAdapter() }
    override fun layoutId(): Int {
        return R.layout.activity_my_consume_layout
    }

    override fun initView() {
        setTitileText("零钱明细")
        mSmartRefreshLayout.apply {
            // Pull-to-refresh and autoRefresh fetch page 0; load-more fetches the next page.
            setEnableLoadMore(true)
            setPrimaryColorsId(CommR.color.color_f2f2f2, CommR.color.color_666666)
            //拖动阻尼比率
            setDragRate(0.5f)
            setReboundDuration(200)
            //刷新时禁止操作内容
            setDisableContentWhenRefresh(true)
            //加载时允许操作内容
            setDisableContentWhenLoading(false)
            //没有更多数据时底部跟随内容
            setEnableFooterFollowWhenNoMoreData(true)
            setRefreshHeader(ClassicsHeader(context).apply {
                setFinishDuration(0)
            })
            //头部触发刷新的超过高度与Header高度的比率
            setHeaderTriggerRate(1.0f)
            setFooterTriggerRate(1.0f)

        }
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this)
        mRecyclerView.layoutManager = WrapContentLinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        adapter.setNewInstance(listData)
        mTabLayout.newTab().setText("收入").apply { mTabLayout.addTab(this) }
        mTabLayout.newTab().setText("支出").apply { mTabLayout.addTab(this) }
        mTabLayout.newTab().setText("提现").apply { mTabLayout.addTab(this) }
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab position becomes the record type before the reload starts.
                type = tab.position
                mSmartRefreshLayout.autoRefresh()
            }
        })
    }

    override fun initData() {
        mSmartRefreshLayout.autoRefresh()
    }

    override fun startObserve() {
        mViewModel.uiState.observe(this) { it ->
            it.getConsumeRecord?.run {
                // A page is the last one when pageCount equals pageIndex+1. For example, with
                // pageCount 3, loading page 2 ends the list and turns off load-more. Otherwise
                // only the open header or footer closes.
                if(pageCount == pageIndex+1){
                    mSmartRefreshLayout.finishRefresh()
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
                }else{
                    mSmartRefreshLayout.closeHeaderOrFooter()
                }
                // Rows are appended. onRefresh has already cleared the list, so page 0 starts from
                // empty.
                this.pageData?.run {
                    listData.addAll(this)
                }
                adapter.notifyDataSetChanged()
            }
            // On error, load-more is marked as having no more data. Only a refresh starts loading
            // again.
            it.showError?.run {
                mSmartRefreshLayout.finishRefresh()
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
                toast(this)
                this.loge()
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The observer compares this new index with pageCount.
        pageIndex += 1
        getData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 0
        listData.clear()
        getData()
    }

    private fun getData() {
        val hashMap = hashMapOf<String, String>()
        hashMap["pageIndex"] = pageIndex.toString()
        hashMap["pageSize"] = "30"
        // Tabs map to typeCode one higher than their position, so tab 0 becomes typeCode 1.
        hashMap["typeCode"] = (type + 1).toString()
        mViewModel.getConsumeRecord(hashMap)
    }
}
