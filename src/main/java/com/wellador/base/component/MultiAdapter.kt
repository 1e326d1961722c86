/*
 * Base for multi-type list adapters with load-more support. The list-based item-type lookup
 * forwards to a per-item abstract method, so subclasses choose a view type from one item and its
 * position.
 */
package com.wellador.base.component

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

abstract class MultiAdapter<T>(mData:MutableList<T>):BaseProviderMultiAdapter<T>(mData),LoadMoreModule {

    override fun getItemType(data: List<out T>, position: Int): Int {
        return getItemType(data[position], position)
    }

    abstract fun getItemType(data: T, position: Int): Int

}
