package com.scwang.smartrefresh.layout

import android.app.Activity
import android.os.Looper
import android.view.View
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SmartRefreshLayoutTest {

    @Test
    fun autoRefreshAndLoadMoreReachTheListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = SmartRefreshLayout(activity, null)
        layout.addView(View(activity))
        layout.setRefreshHeader(ClassicsHeader(activity))
        layout.setRefreshFooter(ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Translate))
        activity.setContentView(layout)
        val calls = ArrayList<String>()
        layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                calls.add("refresh:" + (refreshLayout === layout))
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                calls.add("loadMore:" + (refreshLayout === layout))
            }
        })

        layout.autoRefresh()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        layout.closeHeaderOrFooter()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        layout.autoLoadMore()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals(listOf("refresh:true", "loadMore:true"), calls)
    }
}
