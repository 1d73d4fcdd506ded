/*
 * Wraps four passport calls around one private send. send turns alternating name/value arguments
 * into the request's parameter map, builds an InputBase naming the reply type, path and method,
 * and hands it to Net.request. On success only the parsed reply reaches the ResultCallback;
 * failures go to the caller's Net.ErrorListener unchanged. The singleton holds no state.
 */
package com.dradenor.api;

import android.content.Context;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.dradenor.api.entity.CheckPhoneStatus;
import com.dradenor.api.entity.CommonStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * The passport server's requests: whether a phone has a password account, an SMS code, a login
 * with phone and password, and setting a password with an SMS code. Each is a POST through Net;
 * the reply's data comes to callback, a failure to errorListener.
 */
public class ApiCore {
    /**
     * Holds no fields, so one shared instance serves every caller through getInstance.
     */
    private static final ApiCore INSTANCE = new ApiCore();

    public static ApiCore getInstance() {
        return INSTANCE;
    }

    public void checkPhoneStatus(Context context, String phone, ResultCallback<CheckPhoneStatus> callback, Net.ErrorListener errorListener) {
        send(context, "/passport/phone/status", CheckPhoneStatus.class, callback, errorListener, "phone", phone);
    }

    /** Sends phone an SMS code of the given type (1: for setting the password). */
    public void passwordToken(Context context, String phone, int codeType, ResultCallback<CommonStatus> callback, Net.ErrorListener errorListener) {
        send(context, "/passport/sms/token", CommonStatus.class, callback, errorListener, "phone", phone, "codeType", codeType);
    }

    public void sessionLogin(Context context, String phone, String password, ResultCallback<CommonStatus> callback, Net.ErrorListener errorListener) {
        send(context, "/passport/session/login", CommonStatus.class, callback, errorListener, "phone", phone, "password", password);
    }

    public void passwordSet(Context context, String phone, String password, String code, String captcha, int captchaType, int codeType,
                            ResultCallback<CommonStatus> callback, Net.ErrorListener errorListener) {
        send(context, "/passport/password/set", CommonStatus.class, callback, errorListener, "phone", phone, "password", password,
                "code", code, "captcha", captcha, "captchaType", captchaType, "codeType", codeType);
    }

    /** keysAndValues: each parameter's name, then its value. */
    private static <T> void send(Context context, String url, Class<T> dataClass, final ResultCallback<T> callback,
                                 Net.ErrorListener errorListener, Object... keysAndValues) {
        final Map<String, Object> params = new HashMap<>();
        // Arguments are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException
        // and a name that isn't a String throws ClassCastException; a repeated name keeps its
        // later value. Example: ("phone", p, "codeType", 1) gives {phone=p, codeType=1}.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // getParams hands back the same map every time, filled before the request is sent.
        InputBase input = new InputBase() {
            @Override
            public Map<String, Object> getParams() {
                return params;
            }
        };
        // dataClass is the type the reply is read as, matching the callback's T.
        input.__aClass = dataClass;
        input.__url = url;
        // 1 selects POST, which the class comment gives as the method of every request here.
        input.__method = 1;
        Net.request(context, input, new Net.SuccessListener<T>() {
            @Override
            public void onResponse(T response) {
                // callback must not be null; a null callback fails only once a reply arrives.
                callback.callback(response);
            }
        }, errorListener);
    }
}
