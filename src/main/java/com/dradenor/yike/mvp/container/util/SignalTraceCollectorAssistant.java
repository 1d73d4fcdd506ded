/*
 * Records named checkpoints on a SignalTrace and logs each one with the trace id. The three public
 * trace methods all go through dot. appendTraceDot copies a signal's trace id into the JSON
 * content that is handed on.
 */
package com.dradenor.yike.mvp.container.util;

import com.baidu.homework.livecommon.message.SignalMessage;
import com.baidu.homework.livecommon.signal.SignalTrace;
import com.syronix.common.logger.ArcLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks the points a signal passes on its way to the courseware, and hands its trace to the
 * container with the signal's content.
 */
public final class SignalTraceCollectorAssistant {
    public static final String DOT_COCOS_CONTAINER_WRONG = "cocosContainerWrong";
    public static final String DOT_FE_OR_COCOS_CONSUMED = "feOrCocosArrivedConsumed";
    public static final String DOT_REAL_BIZ_CONSUME_END = "realBizConsumeContainerConsumeEnd";
    private static final ArcLogger L = new ArcLogger("SignalTrace", true);

    /** The content with the signal's trace id under "traceId"; the content itself if there is no signal. */
    public static JSONObject appendTraceDot(JSONObject content, SignalMessage signal) {
        // Writes into the given object itself, so the caller's content gains the key. A null
        // content gets a fresh object instead.
        JSONObject json = content == null ? new JSONObject() : content;
        if (signal != null) {
            try {
                json.put("traceId", signal.traceId);
            } catch (JSONException e) {
                // A failed put is only logged, and the content is returned without the key.
                L.error("appendTraceDot", e);
            }
        }
        return json;
    }

    public static void trace2CocosContainerWrongForTmp(SignalTrace trace) {
        dot(trace, DOT_COCOS_CONTAINER_WRONG);
    }

    public static void traceFeOrCocosArrivedConsumed(SignalTrace trace) {
        dot(trace, DOT_FE_OR_COCOS_CONSUMED);
    }

    public static void trace2RealBizConsumeContainerConsumeEndLayer(SignalTrace trace) {
        dot(trace, DOT_REAL_BIZ_CONSUME_END);
    }

    private static void dot(SignalTrace trace, String dot) {
        // A null trace is skipped silently, so callers need not check before marking.
        if (trace != null) {
            // Dots accumulate in call order, so the list records the path the signal took.
            trace.dots.add(dot);
            L.info(dot, trace.traceId);
        }
    }
}
