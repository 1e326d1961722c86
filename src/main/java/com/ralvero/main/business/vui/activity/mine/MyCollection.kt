/*
 * Shows the user's saved message collections from the NIM message service in a pull-to-refresh
 * list and lets them open or delete entries. Every refresh runs getData, whose result replaces
 * listData and redraws the adapter, and a successful delete starts another refresh. Tapping an
 * audio, image or video entry looks up the original local message by its unique id and plays or
 * opens it. A toast is shown when that message is no longer stored locally.
 */
package com.ralvero.main.business.vui.activity.mine

import android.util.Pair

import androidx.recyclerview.widget.LinearLayoutManager

import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity
import com.netease.nim.uikit.business.session.activity.WatchVideoActivity
import com.netease.nim.uikit.business.session.audio.MessageAudioControl
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.CollectInfo
import com.netease.nimlib.sdk.msg.model.CollectInfoPage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.ralvero.main.adapter.MyCollectAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wellador.base.component.BaseActivity
import com.wellador.base.dialog.showMsgDialog
import com.wellador.base.utils.setStatusColor
import com.wellador.common.ext.toast
import kotlinx.android.synthetic.main.activity_my_collect_layout.*

class MyCollection: BaseActivity() {

    private val adapter by lazy { MyCollectAdapter() }
    // Backing list handed to the adapter in initView and read by position in the click listeners,
    // so it must stay in the order the adapter shows.
    val listData = ArrayList<CollectInfo>()
    override fun layoutId() = com.myin.xsy.R.layout.activity_my_collect_layout

    private val audioControl by lazy { MessageAudioControl.getInstance(this) }

    override fun initView() {
        setTitileText("我的收藏")

        // Load-more stays off because getData always queries from the current time and never pages
        // further back.
        refreshLayout.setEnableLoadMore(false)//关闭加载更多
        refreshLayout.setPrimaryColorsId(com.wellador.base.R.color.color_f2f2f2, com.wellador.base.R.color.color_666666)
        refreshLayout.setDragRate(0.5f)//显示下拉高度/手指真实下拉高度=阻尼效果
        refreshLayout.setReboundDuration(200)
        refreshLayout.setDisableContentWhenRefresh(true)//是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(false)//是否在加载的时候禁止列表的操作
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        val classicsHeader= ClassicsHeader(refreshLayout.context)
        classicsHeader.setFinishDuration(0)
        refreshLayout.setRefreshHeader(classicsHeader)
        refreshLayout.setHeaderTriggerRate(1.0f)
        refreshLayout.setFooterTriggerRate(1.0f)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setNewInstance(listData)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                getData()
            }
        })
        // Fires the refresh listener above, so the first load goes through getData. It must come
        // after setOnRefreshListener or nothing would be fetched.
        refreshLayout.autoRefresh()

        // Dispatches on the collection's numeric message type. Types other than audio, image and
        // video do nothing on click.
        adapter.setOnItemChildClickListener { baseAdapter, childView, position ->
            val model = listData[position]
            if (model.type == MsgTypeEnum.audio.getValue()){
                playAudio(model)
            }else if (model.type == MsgTypeEnum.image.getValue()){
                lookImage(model)
            }else if (model.type == MsgTypeEnum.video.getValue()){
                lookVideo(model)
            }
        }
        // Long press asks for confirmation before deleting. Returning true marks the long click as
        // handled.
        adapter.setOnItemLongClickListener { baseAdapter, childView, position ->
            val model = listData[position]
            showMsgDialog(msg = "您确定删除该收藏吗？", confirm = "确定",confirmOnClick = {view,dialog ->
                deleteCollect(model)
                dialog.dismiss()
            })

            true
        }
    }

    fun deleteCollect(model:CollectInfo){
        // The service identifies a collection by the pair of its id and createTime, passed as a
        // one-element list.
        NIMClient.getService(MsgService::class.java).removeCollect(arrayListOf(Pair(model.id,model.createTime))).setCallback(object :RequestCallback<Int>{
            override fun onSuccess(param: Int?) {
                // Reloads the whole list instead of removing the row locally, so listData matches
                // the server again.
                refreshLayout.autoRefresh()
            }

            override fun onFailed(code: Int) {
                toast("失败:$code", 0)
            }

            override fun onException(exception: Throwable) {
            }
        })
    }

    private fun lookVideo(model:CollectInfo){
        // Runs the lookup later on the UI thread through the refresh layout. If no local message
        // matches the unique id, the user is told the collection has expired.
        refreshLayout.post {
            //通过uuid去查询本地消息Msg
            val list = NIMClient.getService(MsgService::class.java).queryMessageListByUuidBlock(arrayListOf(model.uniqueId))
            if (list == null || list.isEmpty()){
                toast("收藏已失效")
                return@post
            }
            val msg = list[0]
            // Opens the player with the first matching message only.
            WatchVideoActivity.start(this, msg)
        }
    }

    private fun lookImage(model:CollectInfo){
        refreshLayout.post {
            //通过uuid去查询本地消息Msg
            val list = NIMClient.getService(MsgService::class.java).queryMessageListByUuidBlock(arrayListOf(model.uniqueId))
            if (list == null || list.isEmpty()){
                toast("收藏已失效")
                return@post
            }
            val msg = list[0]
            WatchMessagePictureActivity.start(this, msg)
        }
    }

    private fun playAudio(model:CollectInfo){
        refreshLayout.post {
            //通过uuid去查询本地消息Msg
            val list = NIMClient.getService(MsgService::class.java).queryMessageListByUuidBlock(arrayListOf(model.uniqueId))
            if (list == null || list.isEmpty()){
                toast("收藏已失效")
                return@post
            }
            val msg = list[0]
            // Asks for the audio attachment before playback is scheduled 500 ms later.
            NIMClient.getService(MsgService::class.java).downloadAttachment(msg,false)
            audioControl.startPlayAudioDelay(500, msg, null)

        }
    }

    private fun getData(){
        // Requests up to 100 collections, anchored at the current time and moving toward newer
        // entries.
        NIMClient.getService(MsgService::class.java).queryCollect(null,System.currentTimeMillis(),100,QueryDirectionEnum.QUERY_NEW).setCallback(object :RequestCallback<CollectInfoPage>{
            override fun onSuccess(param: CollectInfoPage?) {
                // Each callback closes the header so the refresh animation ends whether the query
                // succeeds, fails or throws.
                refreshLayout.closeHeaderOrFooter()
                // A null page keeps the entries already shown and only shows a toast.
                if (param == null){
                    toast("从服务的分页查询收藏列表为空")
                    return
                }
                addCollects(param.collectList)
            }

            override fun onFailed(code: Int) {
                refreshLayout.closeHeaderOrFooter()
            }

            override fun onException(exception: Throwable?) {
                refreshLayout.closeHeaderOrFooter()
            }
        })
    }

    override fun setStatus() {
        setStatusColor(com.myin.xsy.R.color.normal_bg, false, 0.2f)
    }
    override fun initData() {

    }

    private fun addCollects(collectList:ArrayList<CollectInfo>){
        // each query returns the whole list, so replace rather than append
        listData.clear()
        listData.addAll(collectList)
        // Rebinds every row, since the list contents were replaced rather than changed item by
        // item.
        adapter.notifyDataSetChanged()
    }
}
