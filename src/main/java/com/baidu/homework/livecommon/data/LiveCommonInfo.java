/*
 * Holds the open class's common JSON in a static field and forwards live page requests to
 * NetRequest.
 */
package com.baidu.homework.livecommon.data;

import android.content.Context;

import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import org.json.JSONObject;

/**
 * Data of the class now open, shared with its web pages, and the live pages' requests to the
 * app's server.
 */
public final class LiveCommonInfo {
    /** The class's common data as the room received it; null outside a class. */
    public static JSONObject classCommonData;

    public static <T> void request(Context context, InputBase input, NetRequest.ResponseListener<T> listener, NetRequest.ErrorListener errorListener) {
        // Adds nothing to the request: the context, input and listeners go to NetRequest.send as
        // given.
        NetRequest.send(context, input, listener, errorListener);
    }
}
