/*
 * Logs each request's url and params, then passes it to NetRequest.send with both callbacks
 * wrapped in lambdas; the single instance is reached as MvvmRequest.instance, which JvmField also
 * makes a plain static field for Java callers.
 */
package com.syronix.airclass.mvvm.request

import android.content.Context
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetRequest
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.syronix.airclass.mvvm.MvvmLog

/**
 * Sends a view model's request through the app's network class; the answer comes to success or
 * fail on the main thread.
 */
class MvvmRequest private constructor() {
    fun <T> request(input: InputBase, success: (T) -> Unit, fail: (NetError) -> Unit, context: Context) {
        MvvmLog.instance.log("MvvmRequest", "request ${input.__url} ${input.params}")
        NetRequest.send<T>(context, input, { success(it) }, { fail(it) })
    }

    companion object {
        @JvmField
        val instance = MvvmRequest()
    }
}
