/*
 * Unregisters from the default EventBus only when registered, so a repeated or needless call does
 * nothing.
 */
package com.baidu.homework.eventbus.core;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus.
 */
public class EventBusHelper {
    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
