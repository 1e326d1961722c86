package com.wellador.base.component

import androidx.lifecycle.ViewModel

/**
 * Base of the view models: list screens call onRefresh/onLoadMore with their list type.
 */
abstract class BaseViewModel : ViewModel() {

    abstract fun onRefresh(type: Int)

    abstract fun onLoadMore(type: Int)
}
