/*
 * Hosts a RecyclerView and switches between the list, an empty page and an error page, all stacked
 * in the same FrameLayout. The init methods set the layout manager, divider and adapter, and
 * register one AdapterDataObserver. That observer's onChanged is the one place where page
 * visibility is decided, and showError, setErrorView and setEmptyView call it directly. Until
 * initRecyclerView or initGridRecyclerView has run there is no observer, so setAdapter, showError
 * and the view setters do not switch pages. Because only onChanged is overridden, the pages switch
 * on notifyDataSetChanged but not on item range notifications.
 */
package com.wellador.view.controls.listview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.wellador.common.ext.dp2px
import com.wellador.common.ext.gone
import com.wellador.common.ext.visible
import com.wellador.view.R

/**
 *
 * Details
 * 封装RecyclerView，并根据列表内容在列表、空页面和错误页面之间切换显示。
 *
 */
class RefreshListView @JvmOverloads constructor (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var mRootView: View
    private lateinit var mErrorView: View
    private lateinit var mEmptyView: View
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Created by the init methods and moved from adapter to adapter; it stays null until the first
     * init call.
     */
    private var mDataObserver: AdapterDataObserver? = null

    private var mContext: Context? = null

    private var mWrapAdapter: RecyclerView.Adapter<*>? = null

    /**
     * Set by showError; the error page appears only while this is true and the adapter has no
     * items.
     */
    private var mErrorShow = false

    init {
        init(context)
    }

    private fun init(context: Context) {
        mContext = context
        val inflate = LayoutInflater.from(context)
        mRootView = inflate.inflate(R.layout.view_custom_refresh_layout, null, false)
        mErrorView = inflate.inflate(R.layout.view_list_error_view, null)
        mEmptyView = inflate.inflate(R.layout.view_list_empty_view, null)

        mRecyclerView = mRootView.findViewById(R.id.recyclerView)
        //默认隐藏错误页和空页面
        gone(mErrorView)
        gone(mEmptyView)
        // Children are added in this order, so the error and empty pages are drawn over the list
        // when they are visible; all three fill the frame.
        addView(mRootView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(mErrorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(mEmptyView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun getAdapter(): RecyclerView.Adapter<*>? {
        return mWrapAdapter
    }

    fun setAdapter(adapter: BaseListAdapter<*>) {
        mDataObserver?.let { mWrapAdapter?.unregisterAdapterDataObserver(it) }
        mWrapAdapter = adapter
        // Hides the empty page; setting the RecyclerView adapter does not notify observers, so it
        // stays hidden until onChanged runs again.
        gone(mEmptyView)
        mRecyclerView.adapter = mWrapAdapter
        // Before any init method there is no observer yet; the init method registers one.
        mDataObserver?.let { mWrapAdapter?.registerAdapterDataObserver(it) }
    }

    fun showError(isShow: Boolean = true) {
        mErrorShow = isShow
        // Runs the visibility decision at once instead of waiting for a data change; it does
        // nothing before an init call.
        mDataObserver?.onChanged()
    }

    /**
     * An icon of -1 leaves the current image as it is; a view with no parent is attached again
     * through setEmptyView first.
     */
    fun setEmptyContent(text: String, icon:Int = -1){
        if (mEmptyView.parent == null){
            setEmptyView(mEmptyView)
        }
        mEmptyView.findViewById<TextView>(R.id.tvEmptyInfo).text = text
        if (icon != -1){
            mEmptyView.findViewById<ImageView>(R.id.ivEmpty).setImageResource(icon)
        }
    }

    fun setErrorContent(text: String, icon:Int = -1){
        if (mErrorView.parent == null){
            setErrorView(mErrorView)
        }
        mErrorView.findViewById<TextView>(R.id.tvErrorInfo).text = text
        if (icon != -1){
            mErrorView.findViewById<ImageView>(R.id.ivError).setImageResource(icon)
        }
    }

    // A new error or empty view replaces the old one and takes its visibility from the current data.
    fun setErrorView(errorView: View) {
        removeView(mErrorView)
        // The new view is added hidden; the onChanged call below shows it only if the current data
        // calls for it.
        gone(errorView)
        addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mErrorView = errorView
        mDataObserver?.onChanged()
    }

    fun setEmptyView(emptyView: View) {
        removeView(mEmptyView)
        gone(emptyView)
        addView(emptyView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mEmptyView = emptyView
        mDataObserver?.onChanged()
    }

    /**
     *  初始化适配器
     *  isNestedScrollingEnabled：是否启用嵌套滚动
     */
    fun initRecyclerView(mContext: Context, mWrapAdapter:RecyclerView.Adapter<*>, dividerHeight: Int = dp2px(8), @ColorRes color: Int = R.color.view_item_line, isNestedScrollingEnabled: Boolean = true) {
        // Removes the first item decoration, which a previous init call added, and detaches the
        // observer from the old adapter, so calling an init method again keeps one divider and one
        // observer.
        if (mDataObserver != null){
            mRecyclerView.removeItemDecorationAt(0)
            this.mWrapAdapter?.unregisterAdapterDataObserver(mDataObserver!!)
        }
        val manager = WrapContentLinearLayoutManager(mContext)
        mRecyclerView.layoutManager = manager
        mRecyclerView.addItemDecoration(RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL, dividerHeight, ContextCompat.getColor(mContext, color)))

        mRecyclerView.isNestedScrollingEnabled = isNestedScrollingEnabled
        this.mWrapAdapter = mWrapAdapter
        mRecyclerView.adapter = mWrapAdapter
        // Tells RecyclerView that adapter changes do not change its own size, so it need not
        // measure itself again for them.
        mRecyclerView.setHasFixedSize(true)
        mDataObserver = createDataObserver()
        mWrapAdapter.registerAdapterDataObserver(mDataObserver!!)
    }

    fun initGridRecyclerView(mContext: Context, mWrapAdapter:BaseListAdapter<*>, horizontalSpan: Int = dp2px(8), verticalSpan: Int = dp2px(8), @ColorRes color: Int = R.color.view_item_line, columns: Int = 2, isStaggered:Boolean = false) {
        if (mDataObserver != null){
            mRecyclerView.removeItemDecorationAt(0)
            this.mWrapAdapter?.unregisterAdapterDataObserver(mDataObserver!!)
        }

        if (isStaggered) {
            mRecyclerView.layoutManager = StaggeredGridLayoutManager(columns, RecyclerView.VERTICAL)
        } else {
            val manager = GridLayoutManager(mContext, columns)
            mRecyclerView.layoutManager = manager
        }

        // Spacing is given separately for each axis, unlike the single divider height of
        // initRecyclerView.
        val divider = GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(horizontalSpan)
                .setVerticalSpan(verticalSpan)
                .setColorResource(color)
                .setShowLastLine(true)
                .build()
        mRecyclerView.addItemDecoration(divider)

        this.mWrapAdapter = mWrapAdapter
        mRecyclerView.adapter = mWrapAdapter
        mRecyclerView.setHasFixedSize(true)
        mDataObserver = createDataObserver()
        mWrapAdapter.registerAdapterDataObserver(mDataObserver!!)
    }

    @SuppressLint("WrongConstant")
    private fun checkIfEmpty() {
        // A null adapter counts as not empty, so the list stays visible; itemCount 0 shows the
        // empty page and hides the list, and itemCount 5 does the reverse.
        val emptyViewVisible = mWrapAdapter != null && mWrapAdapter!!.itemCount == 0
        mEmptyView.visibility = if (emptyViewVisible) View.VISIBLE else View.GONE
        mRecyclerView.visibility = if (emptyViewVisible) View.GONE else View.VISIBLE
    }

    private fun createDataObserver(): AdapterDataObserver {
        return object : AdapterDataObserver() {
            @SuppressLint("WrongConstant")
            override fun onChanged() {
                // The error page needs both the flag and an empty list. With mErrorShow true and 0
                // items, only the error page is visible. With mErrorShow true and 3 items, the
                // error page is hidden and checkIfEmpty shows the list.
                if (mErrorShow && mWrapAdapter != null && mWrapAdapter!!.itemCount == 0) {
                    gone(mEmptyView)
                    gone(mRecyclerView)
                    visible(mErrorView)
                }else{
                    gone(mErrorView)
                    checkIfEmpty()
                }

            }
        }
    }
}
