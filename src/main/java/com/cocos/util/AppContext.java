/*
 * Lets the game runtime's helpers reach a context through ActivityHolder without holding an
 * activity.
 */
package com.cocos.util;

import android.content.Context;

import com.baidu.homework.base.ActivityHolder;

/**
 * The context the game runtime's helpers work in: the running application.
 */
public final class AppContext {
    public static Context getContext() {
        return ActivityHolder.getApplication();
    }
}
