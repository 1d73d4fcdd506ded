/*
 * Hosts a CacheHybridWebView and routes the page's named calls to handlers. onCreate wires up the
 * view and points the windows the page opens at this same activity class; onPostCreate then loads
 * the URL from the intent extra. Each call is tried first as a web action from
 * HybridActionManager, then as a plugin action, and otherwise is answered as not found. Web
 * actions that need another screen's result are kept, and onActivityResult passes every result to
 * them first and then to the plugin manager.
 */
package com.syronix.page.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.baidu.homework.activity.live.web.hybrid.WebViewWatcher;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.util.ActivityUtil;
import com.syronix.action.HybridActionManager;
import com.syronix.airclass.R;
import com.syronix.common.logger.ArcLogger;
import com.syronix.hybrid.plugin.HybridPluginManager;
import com.syronix.page.WebLifecycleHost;
import com.syronix.widget.CacheHybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that shows the web page it is started with and runs the actions the page calls by
 * name, a web action of the action tables or a plugin action. The actions that wait for another
 * screen's result each hear every result (each checks its own request code), and so do the
 * screen's plugins.
 */
public class BaseCacheHybridActivity extends Activity implements WebLifecycleHost {
    private static final ArcLogger logger = new ArcLogger("CacheHybridActivity", true);
    protected CacheHybridWebView webView;
    /**
     * Actions waiting for a screen result, at most one per action class; an entry stays until a
     * later call of the same class replaces it.
     */
    private final List<WebAction> resultActions = new ArrayList<>();
    private final HybridPluginManager plugins = new HybridPluginManager();

    /**
     * Builds the intent that starts the given screen subclass, with the URL under the extra key
     * that onPostCreate reads.
     */
    public static Intent createIntent(Context context, Class<? extends BaseCacheHybridActivity> screen, String url) {
        return new Intent(context, screen).putExtra(CacheHybridWebView.INPUT_URL, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_hybrid);
        webView = findViewById(R.id.hybrid_webview);
        // Uses the runtime class, so a subclass opens the page's new windows in a screen of its
        // own kind.
        webView.setOpenWindowClassName(getClass().getName());
        webView.addActionListener(this::onWebAction);
        new WebViewWatcher().watch(webView);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate, including a subclass's, so the view is fully set up
        // before the page starts loading; with no URL extra, nothing loads.
        String url = getIntent().getStringExtra(CacheHybridWebView.INPUT_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void onWebAction(String name, JSONObject params, HybridWebView.ReturnCallback callback) {
        // When ActivityUtil reports this activity invalid, the call is dropped and its callback is
        // never answered.
        if (ActivityUtil.isInvalid(this)) {
            return;
        }
        WebAction action = HybridActionManager.getInstance().getWebAction(webView, name);
        try {
            if (action != null) {
                // A null params object is replaced with an empty one, so handlers need no null
                // check.
                action.onAction(this, params == null ? new JSONObject() : params, callback);
            } else if (!plugins.onAction(this, name, params == null ? new JSONObject() : params, callback)) {
                HybridActionManager.getInstance().callBackNotFoundAction(name, callback);
            }
        } catch (JSONException e) {
            // A JSON failure in either handler is only logged here; the callback is not answered
            // on this path.
            logger.error("onWebAction", name + ": " + e);
        }
        // This check sits after the try, so a result-waiting action is kept even when its onAction
        // threw.
        if (action != null && action.isNeedOnActiviyResult) {
            // an action waits once: a later call of it takes the earlier call's place
            resultActions.removeIf(waiting -> waiting.getClass() == action.getClass());
            resultActions.add(action);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Loops over a copy, so the list may change while results are being handled without
        // breaking the loop.
        for (WebAction action : new ArrayList<>(resultActions)) {
            action.onActivityResult(this, webView, requestCode, resultCode, data);
        }
        // Plugins hear every result, after all the waiting web actions.
        plugins.onActivityResult(this, requestCode, resultCode, data);
    }

    /** The page asks to pause: its web view stops its timers and media. */
    @Override
    public void onWebPause() {
        webView.getSystemWebView().onPause();
    }

    @Override
    public void onWebResume() {
        // Undoes onWebPause on the same engine view.
        webView.getSystemWebView().onResume();
    }

    public CacheHybridWebView getWebView() {
        return webView;
    }

    public ViewGroup getRootLayout() {
        // The framework's content frame, which holds the layout set in onCreate.
        return findViewById(android.R.id.content);
    }

    /** The app came back to the foreground with this page on top. */
    public void onEnterForeground() {
        // Calls the page's fePageResume hook only if it is defined; void(0) keeps the javascript:
        // URL from replacing the page with its result.
        webView.loadUrl("javascript:if(window&&window.fePageResume){window.fePageResume()}void(0);");
    }

    /** The app went to the background with this page on top. */
    public void onEnterBackground() {
        // Uses the same guard and void(0) for the page's fePagePause hook.
        webView.loadUrl("javascript:if(window&&window.fePagePause){window.fePagePause()}void(0);");
    }
}
