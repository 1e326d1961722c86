/*
 * Shows the current user's red packet records, received (type 0) or sent (type 1), in a
 * pull-to-refresh list with a total amount. Every reload goes through the refresh layout:
 * initData, tab changes and the date picker call autoRefresh, and onRefresh clears listData and
 * calls getData. Results return through uiState in startObserve, which appends to listData, sets
 * the amount and ends the refresh. getData reads the shared fields type, startTime and endTime at
 * request time.
 */
package com.ralvero.main.business.vui.activity.mine

import android.text.TextUtils

import androidx.lifecycle.Observer

import com.google.android.material.tabs.TabLayout
import com.netease.nim.uikit.business.redpacket.RedDetailsActivity
import com.ralvero.main.adapter.RedRecordAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wellador.base.component.BaseActivity
import com.wellador.base.component.model.RedListItemSend
import com.wellador.base.component.vm.RedPacketViewModel
import com.wellador.base.config.getUserId
import com.wellador.base.utils.setStatusColor
import com.wellador.common.ext.isEmptyBase
import com.wellador.common.ext.loge
import com.wellador.common.ext.toast
import com.wellador.common.utils.DateUtils
import com.wellador.view.controls.listview.WrapContentLinearLayoutManager
import com.wellador.view.wheelview.CustomDatePicker

import kotlinx.android.synthetic.main.activity_re_record_layout.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

class RedRecordActivity : BaseActivity(), OnRefreshListener  {
    private var type:Int = 0//0收到的  1发出的
    private var startTime:String = ""
    private var endTime:String = ""
    /**
     * Shared with the adapter through setNewInstance in initView, so it is filled and cleared here
     * and the adapter is then notified. Clicks index into it by position.
     */
    private val listData: MutableList<RedListItemSend> = mutableListOf()
    private val mViewModel: RedPacketViewModel by lazy {
        getViewModel<RedPacketViewModel>()
    }
    /**
     * Built on first use with the type current at that moment, which is 0 when initView runs.
     * Later tab changes update adapter.type instead of recreating it.
     */
    private val adapter: RedRecordAdapter by lazy {
        RedRecordAdapter(type)
    }

    override fun layoutId(): Int {
        return com.myin.xsy.R.layout.activity_re_record_layout
    }

    override fun initView() {
        setStatusColor(
            com.myin.xsy.R.color.color_f04c2d,
            false,
            0.2f
        )

        ll_title_back_layout.setOnClickListener {
            finish()
        }
        // Load more is off and no paging parameters are sent, so one refresh fetches the whole
        // list for the selected type and dates.
        mSmartRefreshLayout.setEnableLoadMore(false)
        mSmartRefreshLayout.setPrimaryColorsId( com.wellador.base.R.color.color_f2f2f2,com.wellador.base.R.color.color_666666)
        mSmartRefreshLayout.setDragRate(0.5f)//显示下拉高度/手指真实下拉高度=阻尼效果
        mSmartRefreshLayout.setReboundDuration(200)
        mSmartRefreshLayout.setDisableContentWhenRefresh(true)//是否在刷新的时候禁止内容的一切手势操作（默认false）
        mSmartRefreshLayout.setDisableContentWhenLoading(false)//是否在加载的时候禁止内容的一切手势操作（默认false）
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true)//是否在全部加载结束之后Footer跟随内容
        val header = ClassicsHeader(mSmartRefreshLayout.context)
        header.setFinishDuration(0)
        mSmartRefreshLayout.setRefreshHeader(header)
        //触发加载更多的距离
        mSmartRefreshLayout.setHeaderTriggerRate(1f)
        mSmartRefreshLayout.setFooterTriggerRate(1f)
        mSmartRefreshLayout.setOnRefreshListener(this)
        mRecyclerView.layoutManager = WrapContentLinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        adapter.setNewInstance(listData)

        iv_head.loadBuddyAvatar(com.wellador.base.config.getUserId())

        mTabLayout.addTab(mTabLayout.newTab().setText("收到的红包"))
        mTabLayout.addTab(mTabLayout.newTab().setText("发出的红包"))
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab position is used directly as the type, which relies on the received tab
                // being added first (position 0) and the sent tab second (position 1).
                type = tab.position
                adapter.type = type
                tvType.text = if (type ==0)"共收到红包" else "共发出红包"
                // Reloads through onRefresh so listData is cleared before the new type's request.
                // Any picked date range in startTime and endTime is kept.
                mSmartRefreshLayout.autoRefresh()
            }

        })
        tv_title_right.setOnClickListener {
            showDataDialog()
        }

        adapter.setOnItemClickListener { _, _, position ->
            val record =listData[position]
            // Records with an empty redId fall back to _id as the packet id for the details
            // screen.
            RedDetailsActivity.start(this, if (record.redId.isEmptyBase()) record._id else record.redId,
                null, false,record.toUserId)
        }


    }
    private fun showDataDialog() {
        val now = DateUtils.getCurData("yyyy-MM-dd HH:mm")
        val mDatePicker = CustomDatePicker(this, object :CustomDatePicker.ResultHandler{
            override fun handle(time: String?) {
                //处理选择的时间
                val timformat =time!!.split(" ")[0]
                startTime ="$timformat 00:00:00"
                endTime = "$timformat 23:59:59"
                tv_title_right.text = timformat
                mSmartRefreshLayout.autoRefresh()
            }

        }, DateUtils.dateStringDef(DateUtils.getCurDataAgoYear(-70)), DateUtils.getCurData("yyyy-MM-dd HH:mm"))
        //若不需要选择时分则为false
        mDatePicker.showSpecificTime(false)
        //是否允许循环滚动
        mDatePicker.setIsLoop(true)
        //自定义弹窗标题
        mDatePicker.setTitle("")
        mDatePicker.show(now)
    }


    override fun initData() {


        mSmartRefreshLayout.autoRefresh()
    }

    override fun startObserve() {
        mViewModel.uiState.observe(this, Observer { uiModel ->
            uiModel.run {
                val summary = uiModel.getRedReceiveRangeDateCount
                summary?.run {
                    mSmartRefreshLayout.finishRefresh()
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
                    val redPocketList = summary.redPocketList
                    redPocketList?.run {
                        // Appends rather than replaces, relying on onRefresh having cleared the
                        // list before the request.
                        listData.addAll(this)
                    }
                    // A leading dot gets a 0 prefix, so ".5" shows as "0.5"; other values show as
                    // given.
                    if (summary.subMoney.indexOf(".") ==0){
                        tvMoney.text = "0"+summary.subMoney
                    }else{
                        tvMoney.text = "" + summary.subMoney
                    }

                    adapter.notifyDataSetChanged()
                }

                //显示错误信息
                uiModel.showError?.run {
                    // Errors end the refresh too. Otherwise the header would stay refreshing and
                    // content gestures would stay blocked by setDisableContentWhenRefresh.
                    mSmartRefreshLayout.finishRefresh()
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
                    toast(this)
                    this.loge()
                }

            }
        })
    }
    private fun getData() {
        //获取收到或者发送的红包
        val params =  hashMapOf<String, String>()
        // Without a picked date both bounds are left out, so the request carries no date filter.
        // endTime is only set together with startTime.
        if (!TextUtils.isEmpty(startTime)){
            params["startTime"] = startTime
            params["endTime"] = endTime
        }

        // Type 1 queries sent packets; any other value, including 0, queries received ones.
        if (type ==1){
            mViewModel.getSendRedPacketRangeDateCount(params)
        }else{
            mViewModel.getRedReceiveRangeDateCount(params)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Cleared before the request so the observer's addAll rebuilds the list. The adapter is
        // not notified until the response arrives.
        listData.clear()
        getData()
    }

}
