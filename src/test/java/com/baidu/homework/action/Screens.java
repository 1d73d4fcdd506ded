/*
 * Helpers that act in place of the user around a web page: delivering another screen's result,
 * waiting for an answer posted from a background thread, and tapping a dialog button.
 */
package com.baidu.homework.action;

import static com.baidu.homework.activity.live.web.WebPages.lastScript;
import static com.baidu.homework.activity.live.web.WebPages.reply;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;

import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays the user at the screens the actions open: other screens' results, dialogs.
 */
public final class Screens {
    /** A screen of the page's answers with the result; the web screen hands it to its actions. */
    public static void result(Activity page, int requestCode, int resultCode, Intent data) {
        // The screen is first started for result so that Robolectric can match receiveResult to
        // this request code; receiveResult then calls the page's onActivityResult with that code.
        Intent screen = new Intent("screen" + requestCode);
        page.startActivityForResult(screen, requestCode);
        shadowOf(page).receiveResult(screen, resultCode, data);
    }

    /** Waits for the page's answer to come back from another thread. */
    public static String awaitReply(LiveCacheHybridActivity page, String previous) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds in all. Each round runs the main looper's
        // pending tasks so an answer posted there reaches the web view; a null script, or the one
        // seen before, means no answer yet.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String script = lastScript(page.getWebView());
            if (script != null && !script.equals(previous)) {
                return reply(script);
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer");
    }

    /** Taps a button (AlertDialog.BUTTON_NEGATIVE left, BUTTON_POSITIVE right) of the dialog on top. */
    public static AlertDialog tap(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idling lets any work the click posted finish before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
