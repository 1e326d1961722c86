/*
 * Wraps a root view and caches child lookups by id, so repeated setter calls skip findViewById.
 * Every setter goes through getView, applies one change to the found view and returns the same
 * holder, so calls can be chained, for example setText(...).setVisible(...). The cache belongs to
 * each holder and is filled on first lookup.
 */
package com.ly.genjidialog.other

import android.util.SparseArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IdRes

/**
 * 通用ViewHolder，缓存根据Id查找到的View
 */
class ViewHolder(
        var rootView: View,
        /** 用来缓存已绑定Id的View的集合 */
        private var views: SparseArray<View?> = SparseArray()
) {
    /**
     * Returns the cached view if there is one; otherwise it searches rootView and caches a
     * non-null result. A missing id is never cached, so it is searched again on every call. The
     * cast is unchecked, so asking for the wrong type fails later, where the view is used.
     */
    fun <T : View?> getView(@IdRes viewId: Int): T? {
        // 1.现根据控件Id获取集合中的view，如果返回null，则执行第2步，否则执行第3步
        // 2.找到view，并添加进集合
        // 3.返回view
        @Suppress("UNCHECKED_CAST")
        return views[viewId] as T? ?: rootView.findViewById<T?>(viewId)?.also {
            views.put(viewId, it)
        }
    }

    fun setText(viewId: Int, text: CharSequence): ViewHolder {
        val view = getView<TextView>(viewId)
        // The !! in this and each setter below throws NullPointerException when viewId is not
        // found under rootView.
        view!!.text = text
        return this
    }

    fun setText(viewId: Int, textId: Int): ViewHolder {
        val view = getView<TextView>(viewId)
        view!!.setText(textId)
        return this
    }

    fun setVisible(viewId: Int, visible: Boolean): ViewHolder {
        val view = getView<View>(viewId)
        // false hides with GONE, so the view gives up its space.
        view!!.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    // visible为true时占位隐藏(INVISIBLE)，否则不占位隐藏(GONE)
    fun setInVisible(viewId: Int, visible: Boolean): ViewHolder {
        val view = getView<View>(viewId)
        view!!.visibility = if (visible) View.INVISIBLE else View.GONE
        return this
    }

    fun setTextColor(viewId: Int, colorId: Int): ViewHolder {
        val view = getView<TextView>(viewId)
        view!!.setTextColor(colorId)
        return this
    }

    fun setImageResource(viewId: Int, imageRes: Int): ViewHolder {
        val view = getView<ImageView>(viewId)
        view!!.setImageResource(imageRes)
        return this
    }

    fun setChecked(viewId: Int, isChecked: Boolean): ViewHolder {
        val view = getView<CheckBox>(viewId)
        view!!.isChecked = isChecked
        return this
    }

    fun setOnClickListener(viewId: Int, clickListener: ((View) -> Unit)): ViewHolder {
        val view = getView<View>(viewId)
        view!!.setOnClickListener(clickListener)
        return this
    }

    fun setOnLongClickListener(viewId: Int, clickListener: ((View) -> Boolean)): ViewHolder {
        val view = getView<View>(viewId)
        view!!.setOnLongClickListener(clickListener)
        return this
    }

    fun setBackgroundResource(viewId: Int, resId: Int): ViewHolder {
        val view = getView<View>(viewId)
        view!!.setBackgroundResource(resId)
        return this
    }

    fun setBackgroundColor(viewId: Int, colorId: Int): ViewHolder {
        val view = getView<View>(viewId)
        view!!.setBackgroundColor(colorId)
        return this
    }

}
