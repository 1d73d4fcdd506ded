/*
 * Forwards a game's fatal error to ErrorReporter, prefixed with the class of the screen the game
 * ran in.
 */
package com.dradenor.yike.mvp.container.impl.cocos.listener;

import android.app.Activity;

import com.baidu.homework.livecommon.util.ErrorReporter;
import com.cocos.game.CocosGameHandleV2;

/**
 * Reports a game's fatal error with the screen it happened in.
 */
public class CocosFatalErrorListenerImpl implements CocosGameHandleV2.GameFatalErrorListener {
    private final Activity activity;

    public CocosFatalErrorListenerImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFatalError(String message) {
        // The report is the activity's simple class name, a colon and a space, then the game's
        // message.
        ErrorReporter.report(activity.getClass().getSimpleName() + ": " + message);
    }
}
