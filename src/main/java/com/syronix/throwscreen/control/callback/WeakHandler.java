/*
 * Delivers each message built by MessageFactory to a single StateCallback on the given looper,
 * passing its code and MessageFactory object to onResult. Messages arriving with no listener set,
 * or after the listener was collected, are dropped.
 */
package com.syronix.throwscreen.control.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syronix.throwscreen.control.callback2.StateCallback;
import com.syronix.throwscreen.control.message.MessageFactory;

import java.lang.ref.WeakReference;

// 弱引用, 避免内存泄漏
public class WeakHandler extends Handler {
    private WeakReference<StateCallback> listenerRef;

    public WeakHandler(Looper looper) {
        super(looper);
    }

    public void setListener(StateCallback listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (listenerRef != null && listenerRef.get() != null) {
            StateCallback callback = listenerRef.get();
            // Assumes every message's obj is a MessageFactory; any other obj type makes this cast
            // throw.
            MessageFactory messageEvent = (MessageFactory) msg.obj;
            callback.onResult(msg.what, messageEvent);
        }
    }

    public void release() {
        if (listenerRef != null) {
            listenerRef.clear();
            listenerRef = null;
        }
        // Also discards pending delayed messages, such as the one-second browse results.
        removeCallbacksAndMessages(null);
    }
}
