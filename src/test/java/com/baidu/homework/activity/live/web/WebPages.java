/*
 * Helpers that open the live web screen and drive its JavaScript bridge as a page would. They then
 * read back what the screen sent to the page. call posts a message to the bridge and idles the
 * main looper so the posted work completes. It then returns the last loaded URL, which reply
 * decodes when it is an answer to the callback cb.
 */
package com.baidu.homework.activity.live.web;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.page.activity.BaseCacheHybridActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens web pages in the app's web screen and calls their actions as a page does.
 */
public final class WebPages {
    /**
     * setup() creates, starts and resumes the activity, using the intent that carries the URL.
     */
    public static LiveCacheHybridActivity open(String url) {
        return Robolectric.buildActivity(LiveCacheHybridActivity.class,
                LiveCacheHybridActivity.createIntent(RuntimeEnvironment.getApplication(), url)).setup().get();
    }

    /** Calls the action through the page's bridge; returns the script the page was then given. */
    public static String call(BaseCacheHybridActivity activity, String action, String params) {
        HybridWebView bridge = (HybridWebView) shadowOf(activity.getWebView().getSystemWebView())
                .getJavascriptInterface(HybridWebView.BRIDGE_NAME);
        // The callback name is always cb, which is the name reply looks for.
        bridge.postMessage(action, params, "cb");
        // Runs queued main-thread work so the answer has been loaded before it is read back.
        shadowOf(Looper.getMainLooper()).idle();
        return lastScript(activity.getWebView());
    }

    /**
     * Robolectric records every URL loaded, javascript: scripts included; this returns the most
     * recent one, or null if nothing was loaded.
     */
    public static String lastScript(HybridWebView webView) {
        return shadowOf(webView.getSystemWebView()).getLastLoadedUrl();
    }

    /** What the page's callback "cb" got, or null if the last script wasn't an answer to it. */
    public static String reply(String script) {
        // For example, the script javascript:if(window&&window.cb){window.cb({})}void(0); yields
        // {}.
        String head = "javascript:if(window&&window.cb){window.cb(";
        String tail = ")}void(0);";
        return script != null && script.startsWith(head) && script.endsWith(tail)
                ? script.substring(head.length(), script.length() - tail.length()) : null;
    }
}
