/*
 * Runs network calls in coroutines and turns their outcomes into HttpHelper Success or Error
 * values. safeApiCall maps a thrown exception to an Error that carries a localized message and
 * keeps the exception as its cause. executeResponse checks a Resp's resultCode and data, runs the
 * optional success or error callback, and for the two token codes posts a LoginEvent on the
 * "ACTION_LOGIN_LOSE_EVENT" LiveEventBus channel. executeOtherResponse handles raw bodies with
 * only a null check. apiCall passes the call straight through.
 */
package com.wellador.base.http

import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellador.base.R
import com.wellador.base.http.core.HttpHelper
import com.wellador.base.http.core.Resp
import com.wellador.base.model.LoginEvent
import com.wellador.base.utils.getString
import com.wellador.common.ext.isEmptyBase
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import retrofit2.HttpException

open class BaseRepository {
    companion object {
        /**
         * These are result codes for Resp.resultCode; in this class, executeResponse checks only
         * CODE_SUCCESS, CODE_NO_TOKEN and CODE_TOKEN_ERROR.
         */
        val CODE_SUCCESS = 1
        val CODE_ERROR = 0
        val CODE_NO_TOKEN = 1030101
        val CODE_TOKEN_ERROR = 1030102
        val CODE_ARGUMENT_ERROR1 = 1010101
        val CODE_ARGUMENT_ERROR2 = 1010102
        val CODE_INTERNAL_ERROR = 1020101
    }

    /**
     * 调用接口
     * @param call 协程
     * @return 请求结果
     */
    suspend fun <T> apiCall(call: suspend () -> Resp<T?>): Resp<T?> {
        // Nothing is caught here, so any exception the call throws reaches the caller unchanged.
        return call.invoke()
    }

    /**
     * 处理接口返回的结果
     * @param call 请求
     * @return 处理过的结果
     */
    suspend fun <T> safeApiCall(call: suspend () -> HttpHelper<T>): HttpHelper<T> {
        // Catch order matters: the specific network exceptions must come before the final
        // Exception clause, or every failure would get the generic data message; a cancellation is
        // passed on, not turned into an error. The cause is kept inside each IOException.
        return try {
            call()
        } catch (e: ConnectException) {
            e.printStackTrace()
            HttpHelper.Error(IOException(getString(R.string.base_net_err_exception), e))
        } catch (e: SocketTimeoutException) {
            e.printStackTrace()
            HttpHelper.Error(IOException(getString(R.string.base_data_timeout_exception), e))
        } catch (e: TimeoutException) {
            e.printStackTrace()
            HttpHelper.Error(IOException(getString(R.string.base_data_timeout_exception), e))
        } catch (e: HttpException) {
            e.printStackTrace()
            // Retrofit throws HttpException for a non-2xx status when the method returns the body
            // type directly.
            HttpHelper.Error(IOException(getString(R.string.base_sevices_exception), e))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            HttpHelper.Error(IOException(getString(R.string.base_data_exception), e))
        }
    }

    /**
     * 解析返回的实体
     * @param response 接口实体
     * @param successBlock 成功的回调
     * @param errorBlock 失败的回调
     * @return 最终结果
     */
    suspend fun <T> executeResponse(
        response: Resp<T>?,
        successBlock: (suspend CoroutineScope.() -> Unit)? = null,
        errorBlock: (suspend CoroutineScope.() -> Unit)? = null
    ): HttpHelper<T> {
        // Callbacks have a CoroutineScope receiver, so coroutineScope waits for any children they
        // launch before the result is returned.
        return coroutineScope {
            // A response without a body (null) is a service error.
            if (response == null) {
                errorBlock?.let { it() }
                HttpHelper.Error(IOException(getString(R.string.base_sevices_exception)))
            } else if (response.resultCode != CODE_SUCCESS && !(response.data != null && response.data is Any)) {
                // Both token codes take the same path: the error callback runs, then the
                // login-lost event is posted.
                if (response.resultCode == CODE_NO_TOKEN) {
                    errorBlock?.let { it() }
                    LiveEventBus.get<LoginEvent?>("ACTION_LOGIN_LOSE_EVENT").post(LoginEvent())
                    HttpHelper.Error(IOException(""))
                } else if (response.resultCode == CODE_TOKEN_ERROR) {
                    errorBlock?.let { it() }
                    LiveEventBus.get<LoginEvent?>("ACTION_LOGIN_LOSE_EVENT").post(LoginEvent())
                    HttpHelper.Error(IOException(""))
                } else {
                    errorBlock?.let { it() }
                    // If isEmptyBase reports the server message as empty, a fixed fallback text is
                    // used instead.
                    if (response.resultMsg.isEmptyBase()) {
                        HttpHelper.Error(IOException("数据异常"))
                    } else {
                        HttpHelper.Error(IOException(response.resultMsg))
                    }
                }
            } else {
                successBlock?.let { it() }
                // This branch is also reached when resultCode is CODE_SUCCESS and data is null;
                // for example, code 1 with no data gives Success(null).
                HttpHelper.Success(response.data)
            }
        }
    }

    /**
     *
     * @param response T?
     * @param successBlock Function1<CoroutineScope, Unit>?
     * @param errorBlock Function1<CoroutineScope, Unit>?
     * @return HttpHelper<T?>
     */
    suspend fun <T> executeOtherResponse(
        response: T?,
        successBlock: (suspend CoroutineScope.() -> Unit)? = null,
        errorBlock: (suspend CoroutineScope.() -> Unit)? = null
    ): HttpHelper<T?> {
        return coroutineScope {
            // Any non-null value counts as success, and no result code is checked.
            if (response != null) {
                successBlock?.let { it() }
                HttpHelper.Success(response)
            } else {
                errorBlock?.let { it() }
                HttpHelper.Error(IOException(getString(R.string.base_sevices_exception)))
            }
        }
    }
}
