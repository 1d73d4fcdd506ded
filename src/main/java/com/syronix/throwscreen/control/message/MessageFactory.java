/*
 * Builds android.os.Message objects whose what is a numeric code and whose obj is a MessageFactory
 * holding a text and an optional payload, the shape WeakHandler expects.
 */
package com.syronix.throwscreen.control.message;

import android.os.Message;

public class MessageFactory {
    public String text;
    public Object payload;

    public static Message createMessage(int what, String text) {
        return createMessageWithPayload(what, text, null);
    }

    public static Message createMessageWithPayload(int what, String text, Object object) {
        MessageFactory messageFactory = new MessageFactory();
        messageFactory.text = text;
        messageFactory.payload = object;
        // Taken from Android's shared message pool rather than constructed.
        Message message = Message.obtain();
        message.what = what;
        message.obj = messageFactory;
        return message;
    }
}
