/*
 * A single shared instance bridges the native long-connection library to Java consumers. connect
 * passes the config to the native side, makes this object its listener and only then launches it,
 * so a message can arrive only after all three steps. Each incoming text is parsed as JSON and
 * handed, by its sig_no code, to every registered consumer that lists that code. A consumer gets
 * it either at once, on the thread that called onMessage, or later through a post to the main
 * looper. send copies the outgoing JSON and writes the code into the copy.
 */
package com.syronix.lcs;

import android.os.Handler;
import android.os.Looper;

import com.syronix.airclass.api.LcsListener;
import com.syronix.airclass.api.LcsNativeAPI;
import com.syronix.airclass.live.plugin.lcs.consumer.LcsMessageConsumer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The long-connection message service: it opens the connection of the native library
 * (LcsNativeAPI) with the room's config and gives each arriving message {"sig_no":code,...} to the
 * consumers that registered its code, later on the main thread for a consumer that asks to delay
 * it.
 */
public class LcsMessageService implements LcsListener {
    private static final LcsMessageService INSTANCE = new LcsMessageService();
    /**
     * Copy-on-write, so a consumer may register or unregister from any thread while onMessage is
     * looping; the loop runs over the list as it was when the loop began.
     */
    private final List<LcsMessageConsumer> consumers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static LcsMessageService getInstance() {
        return INSTANCE;
    }

    public void connect(String configJson) {
        LcsNativeAPI.setLcsCfg(configJson);
        LcsNativeAPI.setLcsListener(this);
        LcsNativeAPI.launch();
    }

    /** Closes the connection: nothing arrives until it is opened again. */
    public void stop() {
        LcsNativeAPI.lcsStop();
    }

    public void register(LcsMessageConsumer consumer) {
        consumers.add(consumer);
    }

    public void unregister(LcsMessageConsumer consumer) {
        consumers.remove(consumer);
    }

    /** Sends a message of the given code over the connection. */
    public void send(int code, JSONObject message) throws JSONException {
        // The message is copied through its text before sig_no is added, so the caller's object is
        // left unchanged; a sig_no key already in it is overwritten with the code.
        LcsNativeAPI.testLcsSendText(new JSONObject(message.toString()).put("sig_no", code).toString());
    }

    @Override
    public void onMessage(String text) {
        final JSONObject message;
        try {
            message = new JSONObject(text);
        } catch (JSONException e) {
            // Text that is not valid JSON is dropped, and no consumer hears of it.
            return;
        }
        // A message without sig_no reads as 0, so it reaches the consumers that registered code 0.
        int code = message.optInt("sig_no");
        for (final LcsMessageConsumer consumer : consumers) {
            // A consumer that lists the same code twice gets the message twice, once for each
            // match.
            for (int registered : consumer.getRegisterCode()) {
                if (registered == code) {
                    if (consumer.shouldDelay(code)) {
                        main.post(() -> consumer.onMessage(message));
                    } else {
                        consumer.onMessage(message);
                    }
                }
            }
        }
    }
}
