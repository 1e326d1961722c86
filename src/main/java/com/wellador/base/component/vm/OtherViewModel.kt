/*
 * Holds the state for a message-list view, which observes uiState. msgList adds the page size to
 * the caller's request map and fetches on a background dispatcher. It then switches to Main and
 * publishes either the returned list or the error message as an OtherUiModel. Both outcomes set
 * showProgress to false.
 */
package com.wellador.base.component.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.wellador.base.component.BaseViewModel
import com.wellador.base.component.model.MsgModel
import com.wellador.base.component.repository.OtherRepository
import com.wellador.base.http.core.HttpHelper

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OtherViewModel(private val repository: OtherRepository) : BaseViewModel() {

    /**
     * Private writable holder, exposed to observers only as read-only uiState.
     */
    private val _uiState = MutableLiveData<OtherUiModel>()
    val uiState: LiveData<OtherUiModel>
        get() = _uiState

    data class OtherUiModel(
        // 显示加载
        val showProgress: Boolean = false,
        val dialogMsg: String? = null,
        val showError: String? = null,
        val showErrorLoginThrid: String? = null,
        val msgList: List<MsgModel>? = null
    )

    private fun showLoading(msg: String? = null) {
        _uiState.value = OtherUiModel(showProgress = true, dialogMsg = msg)
    }

    /**
     * 消息列表
     */
    fun msgList(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) {
            // Overwrites any size the caller put in, and mutates the caller's own map.
            map["size"] = "20"
            val result = repository.msgList(map)
            // Setting LiveData.value from a background thread throws, so results are posted from
            // Main.
            withContext(Dispatchers.Main) {
                when (result) {
                    is HttpHelper.Success -> {
                        // Each update builds a new OtherUiModel, so unset fields return to
                        // defaults, clearing any earlier list or error.
                        _uiState.value =
                            OtherUiModel(showProgress = false, msgList = result.data as List<MsgModel>)
                    }
                    is HttpHelper.Error -> {
                        // The exception message can be null, leaving showError null.
                        _uiState.value =
                            OtherUiModel(showProgress = false, showError = result.exception.message)
                    }
                }
            }
        }
    }

    override fun onRefresh(type: Int) {
    }

    override fun onLoadMore(type: Int) {
    }
}
