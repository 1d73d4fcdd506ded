/*
 * Carries a signal number and its JSON content, and sets the traceId it inherits from SignalTrace.
 */
package com.baidu.homework.livecommon.message;

import com.baidu.homework.livecommon.signal.SignalTrace;

import org.json.JSONObject;

/**
 * A signal of the classroom: its number and its content, traced on its way.
 */
public class SignalMessage extends SignalTrace {
    public int sigNo;
    private final JSONObject json;

    public SignalMessage(int sigNo, String traceId, JSONObject json) {
        this.sigNo = sigNo;
        this.traceId = traceId;
        // A null JSON becomes an empty object, so getJson never returns null.
        this.json = json == null ? new JSONObject() : json;
    }

    public JSONObject getJson() {
        return json;
    }
}
