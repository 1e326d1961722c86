/*
 * Extension helpers that give a RecyclerView its layout manager, adapter and optional click
 * listener in one call. initList builds a vertical list, and each initGrid overload builds a grid
 * whose gaps are drawn by a transparent GridItemDecoration.
 */
package com.ralvero.main.views

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.myin.xsy.R
import com.wellador.view.controls.listview.BaseListAdapter
import com.wellador.view.controls.listview.GridItemDecoration

/**
 * 线性布局 recycleView
 */
fun RecyclerView.initList(adapter: BaseQuickAdapter<*, *>, onItemClick: OnItemClickListener? = null) {
    // LinearLayoutManager with only a context lays items out vertically.
    layoutManager = LinearLayoutManager(context)
    setAdapter(adapter)
    onItemClick?.let {
        adapter.setOnItemClickListener(it)
    }
}

/**
 * 网格局 recycleView
 */
fun RecyclerView.initGrid(
        adapter: BaseQuickAdapter<*, *>,
        count: Int, span: Int, onItemClick: OnItemClickListener? = null
) {
    // count is the number of columns; span here sets only the horizontal gap, and no divider is
    // drawn under the last row.
    layoutManager = GridLayoutManager(context, count)
    val decoration = GridItemDecoration.Builder(context)
            .setHorizontalSpan(span)
            .setColorResource(R.color.transparent)
            .setShowLastLine(false)
            .build()
    // Each call adds one more decoration, so calling initGrid again on the same view stacks the
    // gaps.
    addItemDecoration(decoration)
    setAdapter(adapter)
    onItemClick?.let {
        adapter.setOnItemClickListener(it)
    }
}

/**
 * Overload for BaseListAdapter: span sets both the horizontal and vertical gaps, the last row
 * keeps its divider, and the click lambda receives the clicked view and its position through
 * setItemClick.
 */
fun RecyclerView.initGrid(
        adapter: BaseListAdapter<*>,
        count: Int, span: Int, onItemClick: ((v: View, position: Int) -> Unit)? = null
) {
    layoutManager = GridLayoutManager(context, count)
    val decoration = GridItemDecoration.Builder(context)
            .setHorizontalSpan(span)
            .setVerticalSpan(span)
            .setColorResource(R.color.transparent)
            .setShowLastLine(true)
            .build()
    addItemDecoration(decoration)
    setAdapter(adapter)
    onItemClick?.let {
        adapter.setItemClick(it)
    }
}
