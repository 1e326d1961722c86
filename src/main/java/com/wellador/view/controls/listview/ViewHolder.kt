/*
 * Wraps an item view for RecyclerView, caches child lookups by id and offers chainable setters for
 * text, visibility and selection. It also reacts to item touch selection by changing the item
 * background.
 */
package com.wellador.view.controls.listview

import android.graphics.Color
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.wellador.view.R

open class ViewHolder(private val mConvertView: View) : RecyclerView.ViewHolder(mConvertView), ItemTouchHelperViewHolder {

    /**
     * Children are cached in a SparseArray stored in the item view's tag, which is created on
     * first use. The first call for an id runs findViewById, and later calls read the cache. An id
     * with no match stores null and is looked up again on the next call.
     */
    operator fun <T : View> get(@IdRes viewId: Int): T? {
        var viewHolder: SparseArray<View>? = if (mConvertView.getTag() == null)
            null
        else
            mConvertView.getTag() as SparseArray<View>
        if (viewHolder == null) {
            viewHolder = SparseArray()
            mConvertView.setTag(viewHolder)
        }
        var childView: View? = viewHolder.get(viewId)
        if (childView == null) {
            childView = mConvertView.findViewById(viewId)
            viewHolder.put(viewId, childView)
        }
        return childView as T
    }

    fun setText(@IdRes resId: Int, text: CharSequence): ViewHolder {
        // A missing view, or one that is not a TextView, is left unchanged without error.
        if (get<View>(resId) is TextView) {
            (get<View>(resId) as TextView).text = text
        }
        return this
    }

    fun visible(@IdRes resId: Int): ViewHolder {
        val v = get<View>(resId)
        // Each visibility setter skips null views, writes only when the state differs, and returns
        // this for chaining.
        if (v != null && v.visibility != View.VISIBLE) {
            v.visibility = View.VISIBLE
        }
        return this
    }

    fun invisible(@IdRes resId: Int): ViewHolder {
        val v = get<View>(resId)
        if (v != null && v.visibility != View.INVISIBLE) {
            v.visibility = View.INVISIBLE
        }
        return this
    }

    fun gone(@IdRes resId: Int): ViewHolder {
        val v = get<View>(resId)
        if (v != null && v.visibility != View.GONE) {
            v.visibility = View.GONE
        }
        return this
    }

    fun setSelelcted(@IdRes resId: Int, selected: Boolean): ViewHolder {
        val v = get<View>(resId)
        v?.isSelected = selected
        return this
    }

    override fun onItemSelected() {
        // Light gray marks the item while it is selected; onItemClear puts back the color_ffffff
        // background.
        itemView.setBackgroundColor(Color.LTGRAY)
    }

    override fun onItemClear() {
        itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.color_ffffff))
    }
}
