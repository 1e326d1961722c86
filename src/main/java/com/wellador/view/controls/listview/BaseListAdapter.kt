/*
 * Keeps a private item list and lets subclasses choose layouts and do the binding. Views are
 * inflated from the layout id returned for each view type. Every bind is cast to ViewHolder and
 * goes to onBindItemHolder, using the payload overload only when payloads are non-empty. Click and
 * long-click callbacks registered beforehand are then attached with the bound position. The list
 * changes only through the methods below, and each one notifies the adapter.
 */
package com.wellador.view.controls.listview

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.wellador.common.ext.setOnClickDelayedListener

abstract class BaseListAdapter<T>(protected val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private val mDataList: MutableList<T> = arrayListOf<T>()
    private var onItemClick: ((View, Int) -> Unit)? = null
    private var onItemLongClick: ((View, Int) -> Unit)? = null

    fun setItemLongClick(click: (View, Int) -> Unit) {
        onItemLongClick = click
    }

    fun setItemClick(click: (View, Int) -> Unit) {
        onItemClick = click
    }

    /**
     * Copies the elements in, so later changes to the caller's list do not reach the adapter.
     */
    fun setMDataList(list:List<T>){
        mDataList.clear()
        mDataList.addAll(list)
        this.notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, not a copy, so it reflects later adapter changes.
     */
    fun getMDataList():List<T>{
        return mDataList;
    }

    @LayoutRes
    abstract fun getLayoutId(viewType: Int): Int
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val convertView = mInflater.inflate(getLayoutId(viewType), parent, false)
        return ViewHolder(convertView)
    }

    abstract fun onBindItemHolder(holder: ViewHolder, position: Int)
    open fun onBindItemHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
    }

    open fun onBindViewHolder(holder: ViewHolder, position: Int) {
        onBindItemHolder(holder, position)
    }

    /**
     * The cast assumes every holder came from onCreateViewHolder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(viewHolder as ViewHolder, position)
    }


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(viewHolder as ViewHolder,position,payloads as List<Any>)
    }

    open fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            onBindItemHolder(holder, position, payloads)
        }
        // The lambda captures this bind's position, so it stays correct only until the item is
        // rebound at a new position.
        onItemClick?.let { itemClickLamada ->
            holder.itemView.setOnClickDelayedListener {
                itemClickLamada(holder.itemView,position)
            }
        }
        onItemLongClick?.let { itemLongClickLamada ->
            holder.itemView.setOnLongClickListener{
                itemLongClickLamada(it,position)
                // Returning true consumes the long press, so no click is delivered after it.
                return@setOnLongClickListener true;
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addAll(list: List<T>) {
        // With 3 items, adding 2 notifies inserts at positions 3 and 4; adding an empty list makes
        // addAll return false, and nothing is notified.
        var start = mDataList.size;
        if (mDataList.addAll(list))
            this.notifyItemRangeInserted(start,list.size)
    }

    fun remove(position: Int) {
        mDataList.removeAt(position)
        this.notifyItemRemoved(position)
        // Removing position 1 of 4 rebinds positions 1 and 2, which refreshes their captured
        // positions; removing position 3 leaves nothing after it to rebind.
        if (position != mDataList.size) { // 如果移除的是最后一个，忽略
            this.notifyItemRangeChanged(position, mDataList.size - position)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        mDataList.clear()
        this.notifyDataSetChanged()
    }
}
