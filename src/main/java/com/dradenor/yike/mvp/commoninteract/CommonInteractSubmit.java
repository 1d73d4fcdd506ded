/*
 * Describes the answer submission: Input posts interactId, pid, answer and isAutoSubmit to
 * /mvp/interact/submit, and the response is read into isRight and score.
 */
package com.dradenor.yike.mvp.commoninteract;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's answer to an interaction's submitted answer: whether it was taken (isRight as the
 * server judged, or -1 when it judges none) and the score it gave.
 */
public class CommonInteractSubmit {
    public int isRight;
    public int score;

    public static class Input extends InputBase {
        private final Map<String, Object> params = new HashMap<>();

        public Input(long interactId, int pid, String answer, boolean isAutoSubmit) {
            __aClass = CommonInteractSubmit.class;
            __url = "/mvp/interact/submit";
            __method = 1;
            params.put("interactId", interactId);
            params.put("pid", pid);
            params.put("answer", answer);
            // The boolean is sent as 1 or 0.
            params.put("isAutoSubmit", isAutoSubmit ? 1 : 0);
        }

        @Override
        public Map<String, Object> getParams() {
            return params;
        }
    }
}
