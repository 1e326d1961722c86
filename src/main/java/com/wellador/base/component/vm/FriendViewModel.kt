/*
 * Drives a friend screen: each action turns a parameter map into a URL with buildUrl, calls
 * FriendRepository off the main thread, then publishes the outcome through uiState. Every update
 * replaces the whole FriendUiModel, so any field it does not set falls back to its default, which
 * is how a result clears an earlier progress flag.
 */
package com.wellador.base.component.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.wellador.base.component.BaseViewModel
import com.wellador.base.component.repository.FriendRepository
import com.wellador.base.http.builder.buildUrl
import com.wellador.base.http.core.HttpHelper
import com.wellador.base.model.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FriendViewModel(
    private val repository: FriendRepository,
) : BaseViewModel() {

    /**
     * One snapshot of screen state; each update in this class sets only the fields for a single
     * event.
     */
    data class FriendUiModel(
        val showProgress: Boolean = false,
        val dialogMsg: String? = null,
        val showError: String? = null,
        val report: Boolean = false,
        val findFriend: List<User>? = null
    )

    private val _uiState = MutableLiveData<FriendUiModel>()
    val uiState: LiveData<FriendUiModel> get() = _uiState

    fun findFriend(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) {
            val resp = repository.findFriend(map.buildUrl())
            // LiveData.value may only be set on the main thread, hence the switch back before
            // publishing; a result that is neither Success nor Error publishes nothing.
            withContext(Dispatchers.Main) {
                if (resp is HttpHelper.Success<List<User>>) {
                    _uiState.value = FriendUiModel(
                        findFriend = resp.data,
                    )
                } else if (resp is HttpHelper.Error) {
                    _uiState.value = FriendUiModel(
                        showError = resp.exception.message,
                    )
                }
            }
        }
    }

    fun report(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) {
            withContext(Dispatchers.Main) {
                // Progress is published before the request starts; the later success or error
                // model has showProgress false and so hides it.
                showLoading()
            }
            val resp = repository.report(map.buildUrl())
            withContext(Dispatchers.Main) {
                if (resp is HttpHelper.Success) {
                    _uiState.value = FriendUiModel(
                        report = true,
                    )
                } else if (resp is HttpHelper.Error) {
                    _uiState.value = FriendUiModel(
                        showError = resp.exception.message,
                    )
                }
            }
        }
    }

    /**
     * Sets value directly, so callers must be on the main thread, as report is when it calls this.
     */
    fun showLoading(msg: String? = null) {
        _uiState.value = FriendUiModel(
            showProgress = true,
            dialogMsg = msg
        )
    }

    override fun onRefresh(type: Int) {

    }

    override fun onLoadMore(type: Int) {

    }
}
