/*
 * onMessage stores the whole message before calling consumeMessage, so getMessageModel() inside it
 * sees the current message, and afterwards keeps returning the last one.
 */
package com.syronix.airclass.live.plugin.lcs.consumer;

import org.json.JSONObject;

/**
 * Takes the long-connection messages of the codes it registers. A message is
 * {"sig_no":code,"msg_id":id,"data":{...}}; while it is consumed, getMessageModel() is the whole
 * message.
 */
public abstract class LcsMessageConsumer {
    private JSONObject messageModel;

    public abstract int[] getRegisterCode();

    public abstract void consumeMessage(int code, JSONObject data);

    public abstract boolean shouldDelay(int code);

    public JSONObject getMessageModel() {
        return messageModel;
    }

    public void onMessage(JSONObject message) {
        messageModel = message;
        // optInt gives 0 when sig_no is missing, and optJSONObject gives null when data is absent
        // or not an object.
        consumeMessage(message.optInt("sig_no"), message.optJSONObject("data"));
    }
}
