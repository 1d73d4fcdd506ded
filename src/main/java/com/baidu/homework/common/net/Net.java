/*
 * Gives screens one call for sending a request. The two abstract listener classes add nothing but
 * NetRequest's callback interfaces. request hands every argument straight to NetRequest.send, so
 * replies and errors come back on the main thread.
 */
package com.baidu.homework.common.net;

import android.content.Context;

import com.baidu.homework.common.net.model.v1.common.InputBase;

/**
 * The form in which the app's screens and actions send a request; it goes out through
 * {@link NetRequest}, the app's one HTTP path.
 */
public class Net {
    public abstract static class SuccessListener<T> implements NetRequest.ResponseListener<T> {
    }

    public abstract static class ErrorListener implements NetRequest.ErrorListener {
    }

    public static <T> void request(Context context, InputBase input, SuccessListener<T> listener, ErrorListener errorListener) {
        NetRequest.send(context, input, listener, errorListener);
    }
}
