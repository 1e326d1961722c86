/*
 * Searches users by nickname in pages of 20 and lists them. A search key press or a pull-down
 * reaches onRefresh, which resets the page and the list, and scrolling past the end reaches
 * onLoadMore for the next page. Both paths call requestSearch, which asks FriendViewModel for a
 * page. Results come back through uiState, observed in startObserve, which appends them to mUsers
 * and redraws the adapter.
 */
package com.ralvero.main.business.vui.activity.friend

import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.myin.xsy.R
import com.netease.nim.demo.contact.activity.UserProfileActivity
import com.ralvero.main.adapter.UserSearchAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.wellador.base.component.BaseActivity
import com.wellador.base.component.vm.FriendViewModel
import com.wellador.base.model.User
import com.wellador.common.ext.loge
import com.wellador.common.ext.toast
import kotlinx.android.synthetic.main.activity_user_search.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserSearchActivity : BaseActivity(), OnRefreshLoadMoreListener {

    /**
     * Zero-based page number sent to the server. onRefresh resets it to 0, and onLoadMore adds 1
     * before each request.
     */
    private var mPageIndex = 0

    private val mViewModel: FriendViewModel by viewModel()

    /**
     * This is the list given to the adapter in initView. It is changed in place, then
     * notifyDataSetChanged redraws the rows.
     */
    internal val mUsers = mutableListOf<User>()
    internal val adapter: UserSearchAdapter by lazy {
        UserSearchAdapter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_user_search
    }

    override fun initData() {
    }

    override fun initView() {
        tv_cancel.setOnClickListener { finish() }

        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        adapter.setNewInstance(mUsers)
        mSmartRefreshLayout.setEnableLoadMore(true)
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this)
        keyword_edit.requestFocus()
        keyword_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 修改回车键功能
                // 搜索，进行自己的业务逻辑
                val searchContent: String = keyword_edit.text.toString()
                if (TextUtils.isEmpty(searchContent)) {
                    toast("搜索内容不能为空")
                } else {
                    // autoRefresh plays the pull-down animation and leads to onRefresh, so a
                    // search always starts from page 0 with the typed text.
                    mSmartRefreshLayout.autoRefresh()
                }
                true
            } else {
                false
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val user = adapter.getItem(position)
            UserProfileActivity.start(this, user.userId, 3)
        }
    }

    private fun requestSearch() {
        val params = hashMapOf<String, String>()
        // Example: after one refresh and two load-mores, the request carries pageIndex 2 and
        // pageSize 20.
        params["pageIndex"] = mPageIndex.toString()
        params["pageSize"] = "20"
        val keyword = keyword_edit.text.toString()
        // With empty text no nickname is sent. This can happen on load-more after the box has been
        // cleared.
        if (!TextUtils.isEmpty(keyword)) {
            params["nickname"] = keyword
        }
        mViewModel.findFriend(params)
    }

    override fun startObserve() {
        mViewModel.uiState.observe(this, Observer {
            if (it.showProgress) {
                showLoading()
            }
            it.findFriend?.let { list ->
                mSmartRefreshLayout.closeHeaderOrFooter()
                // Pages are appended, so an empty page adds nothing but still stops the header or
                // footer spinner.
                if (list.isNotEmpty()) {
                    mUsers.addAll(list)
                }
                adapter.notifyDataSetChanged()
            }
            it.showError?.let { msg ->
                mSmartRefreshLayout.closeHeaderOrFooter()
                closeLoading()
                loge(msg)
                toast(msg)
            }
        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mPageIndex += 1
        requestSearch()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPageIndex = 0
        // Clearing before the request makes a new search replace the old results instead of adding
        // to them.
        mUsers.clear()
        adapter.notifyDataSetChanged()
        requestSearch()
    }
}
