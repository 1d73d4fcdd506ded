/*
 * Runs a network request for a BaseViewModel and reports the outcome through callbacks, optionally
 * driving uiState.loading. Connectivity is checked first: when offline, fail runs at once and the
 * same NetError is returned. Otherwise the call is launched in viewModelScope and handed to
 * MvvmRequest, and null is returned straight away. Any exception thrown in the launched block is
 * logged and turned into a generic error passed to fail.
 */
package com.syronix.airclass.mvvm.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetErrors
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.baidu.homework.common.utils.NetworkUtils
import com.baidu.homework.livecommon.LiveAccount
import com.syronix.airclass.mvvm.MvvmLog
import com.syronix.airclass.mvvm.request.MvvmRequest
import kotlinx.coroutines.launch

/**
 * 请求网络
 */
fun <T> BaseViewModel.request(
    inputBase: InputBase,
    success: (T) -> Unit,
    fail: (NetError) -> Unit,
    loading: Boolean = false,
    context: Context = LiveAccount.getApplication(),
): NetError? {
    // On the offline path the caller gets the failure twice, once via fail and once as the return
    // value.
    if (!NetworkUtils.isNetworkConnected()) {
        MvvmLog.instance.log(
            this::class.java.simpleName,
            "BaseViewModel fail no network inputUrl:${inputBase.__url}"
        )
        if (loading) {
            // The flag is only cleared here; it is never set true on this path.
            uiState.loading.postValue(false)
        }
        val response = createNoNetworkResponse()
        fail.invoke(response)
        return response
    }
    viewModelScope.launch {
        runCatching {
            if (loading) {
                uiState.loading.postValue(true)
            }
            // Both the success and the fail lambdas clear loading before forwarding, so the true
            // posted above goes back to false on either outcome.
            MvvmRequest.instance.request<T>(inputBase, { data ->
                if (loading) {
                    uiState.loading.postValue(false)
                }
                success(data)
            }, { response ->
                if (loading) {
                    uiState.loading.postValue(false)
                }
                fail.invoke(response)
            }, context)
        }.onFailure { e ->
            MvvmLog.instance.log("baseRequest", e.stackTraceToString())
            if (loading) {
                uiState.loading.postValue(false)
            }
            // The thrown exception itself does not reach fail; the caller only sees the fixed
            // -1999 error.
            val response = createErrorResponse()
            fail.invoke(response)
        }
    }
    // Null means the request was started, not that it succeeded.
    return null
}

/**
 * The error carries code -1999 and empty texts.
 */
fun createErrorResponse(): NetError {
    return NetError(NetErrors.create(-1999, "", false), "")
}

/**
 * The error carries code -3 and empty texts.
 */
fun createNoNetworkResponse(): NetError {
    return NetError(NetErrors.create(-3, "", false), "")
}

fun Throwable.stackTraceToString(): String {
    return Log.getStackTraceString(this)
}
