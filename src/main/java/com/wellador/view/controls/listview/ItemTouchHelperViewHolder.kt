package com.wellador.view.controls.listview

/**
 * 拖拽排序时 ViewHolder 的选中/释放回调
 */
interface ItemTouchHelperViewHolder {

    fun onItemSelected()

    fun onItemClear()
}
