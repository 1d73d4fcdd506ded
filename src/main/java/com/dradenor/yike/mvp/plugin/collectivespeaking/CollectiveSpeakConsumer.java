/*
 * Listens on the long connection for three signal codes and routes them to its callback. Show and
 * close go to their own callback methods. The stop code is wrapped with the current message's
 * msg_id into a SignalMessage. register and unregister add this consumer to and remove it from the
 * shared LcsMessageService.
 */
package com.dradenor.yike.mvp.plugin.collectivespeaking;

import com.baidu.homework.livecommon.message.SignalMessage;
import com.syronix.airclass.live.plugin.lcs.consumer.LcsMessageConsumer;
import com.syronix.lcs.LcsMessageService;

import org.json.JSONObject;

/**
 * Takes the teacher's collective speaking signals from the long connection: the speaking
 * interaction shown or closed, and the round stopped.
 */
public class CollectiveSpeakConsumer extends LcsMessageConsumer {
    public static final int SIG_INTERACT_SHOW = 31040;
    public static final int SIG_INTERACT_CLOSE = 31041;
    public static final int SIG_STOP_SPEAK = 31042;

    private final ICloseCallback callback;

    public CollectiveSpeakConsumer(ICloseCallback callback) {
        this.callback = callback;
    }

    public void register() {
        LcsMessageService.getInstance().register(this);
    }

    public void unregister() {
        LcsMessageService.getInstance().unregister(this);
    }

    @Override
    public int[] getRegisterCode() {
        return new int[]{SIG_INTERACT_SHOW, SIG_INTERACT_CLOSE, SIG_STOP_SPEAK};
    }

    @Override
    public void consumeMessage(int code, JSONObject data) {
        if (code == SIG_INTERACT_SHOW) {
            callback.onInteractShow();
        } else if (code == SIG_INTERACT_CLOSE) {
            callback.onInteractClose();
        } else {
            callback.stopSpeak(new SignalMessage(code, getMessageModel().optString("msg_id"), data));
        }
    }

    @Override
    public boolean shouldDelay(int code) {
        // Every code is marked for delay, whatever its value.
        return true;
    }

    public interface ICloseCallback {
        void stopSpeak(SignalMessage msg);

        void onInteractShow();

        void onInteractClose();
    }
}
