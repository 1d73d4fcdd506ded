/*
 * Asks NotificationManagerCompat whether notifications are enabled for this app; the activity only
 * supplies the context.
 */
package com.syronix.airclass.popup.impl;

import android.app.Activity;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the user lets this app post notifications.
 */
public final class NotificationUtil {
    public static boolean isEnabled(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }
}
