/*
 * Sends the delete of a lesson mark through Net: deleteSign builds a DeleteInput holding the
 * lesson id and signtime and passes it to Net.request with two listeners, so a success reaches the
 * caller's callback and a failure only shows a toast.
 */
package com.baidu.homework.livecommon.request;

import android.app.Activity;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.util.ToastUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests about a lesson's marks.
 */
public final class LessonSignRequest {
    /** Deletes the student's mark at signtime; the callback hears only a done delete. */
    @SuppressWarnings("unchecked")
    public static void deleteSign(Activity activity, int lessonId, long signtime, final ResultCallback callback) {
        Net.request(activity, new DeleteInput(lessonId, signtime), new Net.SuccessListener<Object>() {
            @Override
            public void onResponse(Object response) {
                // The response goes to the callback as is; DeleteInput names Object.class as its
                // __aClass, matching this listener's Object type.
                callback.callback(response);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                // On error the callback is never called, so a caller waiting on it hears nothing
                // of the failure.
                ToastUtil2.showToast("删除失败，请稍后重试");
            }
        });
    }

    static class DeleteInput extends InputBase {
        /**
         * Filled once in the constructor and returned as is by getParams, so each input carries
         * exactly one lessonId and one signtime.
         */
        private final Map<String, Object> params = new HashMap<>();

        DeleteInput(int lessonId, long signtime) {
            __aClass = Object.class;
            __url = "/mvp/sign/delete";
            __method = 1;
            params.put("lessonId", lessonId);
            params.put("signtime", signtime);
        }

        @Override
        public Map<String, Object> getParams() {
            return params;
        }
    }
}
