/*
 * Robolectric checks of the hybrid web widgets, driven by calling the engine clients' callbacks by
 * hand and asserting what the views show, log under the "nlog" tag and send back to the page. The
 * helpers work together: load replays one page load on the system engine's client, idle drains the
 * paused main looper so broadcasts and posted messages are delivered, and events reads back the
 * logged event names. State outlives a single call: the static VolumeSteps.steps list and the
 * WebViewDialogManager.INSTANCE singleton, which allows one open dialog at a time, so dialogs must
 * be dismissed before a new one is expected.
 */
package com.baidu.homework.common.ui.widget;

import static com.baidu.homework.activity.live.web.WebPages.lastScript;
import static com.baidu.homework.activity.live.web.WebPages.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.widget.FrameLayout;

import com.baidu.homework.activity.live.main.view.index.CustomViewPager;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.live.web.WebPages;
import com.baidu.homework.activity.live.web.hybrid.WebViewWatcher;
import com.baidu.homework.activity.live.web.hybrid.crash.SystemRenderGoneClient;
import com.baidu.homework.activity.live.web.hybrid.crash.X5RenderGoneClient;
import com.baidu.homework.activity.live.web.observer.VolumeChangeObserver;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.livecommon.LiveAccount;
import com.baidu.homework.livecommon.widget.HybridWebContainer;
import com.syronix.airclass.R;
import com.syronix.common.web.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class WebViewsTest {
    /**
     * Built fresh before each test; it hosts the views and dialogs and records the intents they
     * start.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it is visible and
        // dialogs can attach to its window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        // Broadcasts, back presses and page replies arrive through the main looper, so without
        // this the assertions that follow would see nothing yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps only the first space-separated word of each message, the event name;
     * "YK_N422_WEBVIEW_GONE VIEW isX5,..." yields "YK_N422_WEBVIEW_GONE".
     */
    private static List<String> events() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("nlog")) {
            lines.add(item.msg.split(" ")[0]);
        }
        return lines;
    }

    /**
     * Reads the client installed on the underlying android WebView through its shadow, so the
     * callbacks can be fired as if the engine had called them.
     */
    private static android.webkit.WebViewClient engineClient(HybridWebView view) {
        return shadowOf(view.getSystemWebView()).getWebViewClient();
    }

    /**
     * Replays started, an optional error (code -2, description "down") and finished, always ending
     * with finished because the widgets settle their tips only then.
     */
    private static void load(HybridWebView view, boolean error) {
        android.webkit.WebView engine = view.getSystemWebView();
        engineClient(view).onPageStarted(engine, "h://p", null);
        if (error) {
            engineClient(view).onReceivedError(engine, -2, "down", "h://p");
        }
        engineClient(view).onPageFinished(engine, "h://p");
    }

    @Test
    public void watcherReportsADeadRenderProcessOfEitherEngine() {
        HybridWebView system = new HybridWebView(activity);
        system.loadUrl("h://p");
        // Watching null is expected to be a no-op rather than a throw, and it adds no report.
        new WebViewWatcher().watch(system);
        new WebViewWatcher().watch(null);
        android.webkit.WebViewClient client = engineClient(system);
        assertTrue(client instanceof SystemRenderGoneClient);
        RenderProcessGoneDetail detail = new RenderProcessGoneDetail() {
            @Override
            public boolean didCrash() {
                return true;
            }

            @Override
            public int rendererPriorityAtExit() {
                return 0;
            }
        };
        // The client must return false for a crashed renderer while still logging the event
        // checked below.
        assertFalse(client.onRenderProcessGone(system.getSystemWebView(), detail));

        // The true argument builds a view backed by the X5 engine, which getX5WebView exposes.
        HybridWebView x5 = new HybridWebView(activity, true);
        x5.loadUrl("h://x");
        new WebViewWatcher().watch(x5);
        com.tencent.smtt.sdk.WebViewClient x5Client = x5.getX5WebView().getWebViewClient();
        assertTrue(x5Client instanceof X5RenderGoneClient);
        // A null detail must be accepted on the X5 path.
        assertFalse(x5Client.onRenderProcessGone(x5.getX5WebView(), null));
        x5.release();
        // After release the X5 view no longer holds the loaded url.
        assertNull(x5.getX5WebView().getUrl());

        // Cutting at ",level" keeps the event, view type and isX5/url pairs; one report is
        // expected per watched view, in watch order.
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("nlog")) {
            reports.add(item.msg.substring(0, item.msg.indexOf(",level")));
        }
        assertEquals(List.of("YK_N422_WEBVIEW_GONE VIEW isX5,false,url,h://p",
                "YK_N422_WEBVIEW_GONE VIEW isX5,true,url,h://x"), reports);
    }

    /** Records the volume steps asked of the audio service, which Robolectric's doesn't take. */
    @Implements(AudioManager.class)
    public static class VolumeSteps extends ShadowAudioManager {
        /**
         * Static so the shadow instance Robolectric creates and the assertions share one list; it
         * is cleared before use.
         */
        static final List<String> steps = new ArrayList<>();

        @Implementation
        protected void adjustVolume(int direction, int flags) {
            // Stored as "direction,flags", so "1,0" is a raise and "-1,0" a lower with no flags.
            steps.add(direction + "," + flags);
        }
    }

    @Test
    @Config(shadows = VolumeSteps.class)
    public void volumeObserverReportsMusicVolumeChangesWhileRegistered() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        VolumeChangeObserver observer = new VolumeChangeObserver(activity);
        List<Integer> heard = new ArrayList<>();
        observer.setListener(heard::add);
        observer.register();
        // The observer is expected to report the music volume it reads, so 5 is set before the
        // broadcast.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        Intent changed = new Intent("android.media.VOLUME_CHANGED_ACTION");
        // Stream type 3 is AudioManager.STREAM_MUSIC, the only stream the observer reports.
        activity.sendBroadcast(changed.putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 3));
        idle();
        // Copying the intent gives each broadcast its own stream type; type 2 (STREAM_RING) must
        // be ignored.
        activity.sendBroadcast(new Intent(changed).putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 2));
        idle();
        observer.unregister();
        assertFalse(observer.isRegistered());
        activity.sendBroadcast(new Intent(changed).putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 3));
        idle();
        // Only the first broadcast is heard: the ring change is filtered and the one after
        // unregister arrives with no receiver.
        assertEquals(List.of(5), heard);

        VolumeSteps.steps.clear();
        // A key other than volume up or down must request no step, which the two-entry list below
        // confirms.
        observer.adjustVolume(KeyEvent.KEYCODE_ENTER);
        LiveCacheHybridActivity page = WebPages.open("h://p");
        // The page consumes both volume keys and turns them into one raise and one lower.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(List.of("1,0", "-1,0"), VolumeSteps.steps);
    }

    @Test
    public void homeWebPageShowsLoadingAndFailureAndRetries() {
        // A non-zero uid makes the page logged in; the logged-out case later stores 0 and loses
        // the refresh button.
        activity.getSharedPreferences(LiveAccount.PREFERENCES, 0).edit().putLong("uid", 42).commit();
        LiveHomeErrorWebview home = new LiveHomeErrorWebview(activity);
        activity.setContentView(home);
        List<String> heard = new ArrayList<>();
        home.setPageStatusListener(new HybridWebView.PageStatusListener() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                heard.add("error");
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                heard.add("started");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                heard.add("finished");
            }
        });
        View loading = home.findViewById(R.id.widget_error_tip_loading);
        View failure = home.findViewById(R.id.widget_error_tip_load_fail);
        // A clean load hides both the loading and the failure tips and leaves the web view shown.
        load(home.getWebView(), false);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, failure.getVisibility());
        assertEquals(View.VISIBLE, home.getWebView().getVisibility());
        // After an error the failure tip replaces the web view, and the listener still hears every
        // callback in order.
        load(home.getWebView(), true);
        assertEquals(View.VISIBLE, failure.getVisibility());
        assertEquals(View.GONE, home.getWebView().getVisibility());
        assertEquals(List.of("started", "finished", "started", "error", "finished"), heard);

        home.findViewById(R.id.btn_refresh).performClick();
        // With a network present, refresh reloads the engine exactly once.
        assertEquals(1, shadowOf(home.getWebView().getSystemWebView()).getReloadInvocations());
        android.webkit.WebView engine = home.getWebView().getSystemWebView();
        // onCreateWindow expects a message carrying a WebViewTransport; the chrome client fills it
        // with a new WebView and returns true.
        android.os.Message open = android.os.Message.obtain(new android.os.Handler(Looper.getMainLooper()));
        open.obj = engine.new WebViewTransport();
        assertTrue(shadowOf(engine).getWebChromeClient().onCreateWindow(engine, false, true, open));
        android.webkit.WebView window = ((android.webkit.WebView.WebViewTransport) open.obj).getWebView();
        // The new window's first navigation must not load in place: it starts
        // LiveCacheHybridActivity with the url in the "url" extra.
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse("h://w"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Map.of(); }
        });
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveCacheHybridActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("h://w", opened.getStringExtra("url"));
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, refresh only shows the no-network toast.
        shadowOf(network).setActiveNetworkInfo(null);
        home.findViewById(R.id.btn_refresh).performClick();
        assertEquals(activity.getString(R.string.common_no_network), ShadowToast.getTextOfLatestToast());
        // Exactly these four events are expected in this order from the loads and clicks above.
        assertEquals(List.of("YK_N383_2_1", "YK_N383_2_1", "YK_N383_2_2", "YK_N383_2_2"), events());

        // The network is restored so the logged-out retry below can reload.
        shadowOf(network).setActiveNetworkInfo(online);
        activity.getSharedPreferences(LiveAccount.PREFERENCES, 0).edit().putLong("uid", 0).commit();
        LiveHomeErrorWebview loggedOut = new LiveHomeErrorWebview(activity);
        assertEquals(View.GONE, loggedOut.findViewById(R.id.btn_refresh).getVisibility());
        // Logged out, the failure tip itself is the retry target and reloads once.
        loggedOut.findViewById(R.id.widget_error_tip_load_fail).performClick();
        assertEquals(1, shadowOf(loggedOut.getWebView().getSystemWebView()).getReloadInvocations());
    }

    /**
     * Records every disallow request instead of passing it up, so the swipe hand-off can be read
     * back.
     */
    static class Parent extends FrameLayout {
        final List<Boolean> disallowed = new ArrayList<>();

        Parent(Context context) {
            super(context);
        }

        @Override
        public void requestDisallowInterceptTouchEvent(boolean disallow) {
            disallowed.add(disallow);
        }
    }

    @Test
    public void homeWebViewHandsSwipesBetweenPageAndPager() {
        FrameLayout root = new FrameLayout(activity);
        Parent pagerParent = new Parent(activity);
        CustomViewPager pager = new CustomViewPager(activity);
        // The pager carries the main-container pager id and sits inside Parent, so requests made
        // on the pager's parent land in disallowed.
        pager.setId(R.id.live_container_main_seviewpager);
        pagerParent.addView(pager);
        LiveHomeWebView web = new LiveHomeWebView(activity);
        root.addView(pagerParent);
        root.addView(web);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // Down makes the page keep the gesture (true); an overscroll not clamped horizontally adds
        // nothing; one clamped in x hands swipes back to the pager (false).
        web.getHybridCallbackClient().onTouchEvent(down, web.getSystemWebView());
        web.getHybridCallbackClient().onOverScrolled(0, 0, false, false, web.getSystemWebView());
        web.getHybridCallbackClient().onOverScrolled(0, 0, true, false, web.getSystemWebView());
        assertEquals(List.of(true, false), pagerParent.disallowed);
    }

    private static Dialog showDialog(Activity activity, HybridWebView.JsCallback callback, boolean outsideCancels) throws Exception {
        // Width and height are fractions of the screen; build returns null when the manager
        // refuses to show a dialog.
        return WebViewDialogManager.INSTANCE.builder(activity, callback, "h://d").setSize(0.8, 0.35)
                .setCanceledOnTouchOutside(outsideCancels).build();
    }

    @Test
    public void webDialogShowsThePageSized() throws Exception {
        HybridWebView page = new HybridWebView(activity);
        Dialog dialog = showDialog(activity, new HybridWebView.JsCallback("cb", page), true);
        assertTrue(dialog.isShowing());
        // The decor background is expected to be fully transparent, colour 0.
        assertEquals(0, ((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getColor());
        assertEquals(Gravity.CENTER, dialog.getWindow().getAttributes().gravity);
        HybridWebView web = dialog.findViewById(R.id.contentWebView);
        assertEquals("h://d", web.getUrl());
        // 360dp at xxhdpi (3×) is 1080 px, and 0.8 × 1080 = 864; the height comes out as the full
        // 800dp × 3 = 2400 px.
        assertEquals(864, web.getLayoutParams().width);
        assertEquals(2400, web.getLayoutParams().height);
        // The close button is hidden when a touch outside already cancels.
        assertEquals(View.GONE, dialog.findViewById(R.id.close_dialog).getVisibility());

        // While one dialog is open a second request yields null and leaves the first showing.
        assertNull(showDialog(activity, new HybridWebView.JsCallback("cb", page), false));
        assertTrue(dialog.isShowing());
        WebViewDialogManager.INSTANCE.dismiss(null);
        Dialog second = showDialog(activity, new HybridWebView.JsCallback("cb", page), false);
        // After dismiss(null) a new dialog can open, and without outside cancel it shows its close
        // button.
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, second.findViewById(R.id.close_dialog).getVisibility());

        WebViewDialogManager.INSTANCE.dismiss(null);
        try {
            // An unparsable colour string must surface as IllegalArgumentException.
            WebViewDialogManager.INSTANCE.builder(activity, null, "h://d").setBackgroundColor("zz").build();
            throw new AssertionError("a bad colour was taken");
        } catch (IllegalArgumentException expected) {
        }
        activity.finish();
        // A finishing activity gets no dialog.
        assertNull(showDialog(activity, null, true));
    }

    @Test
    public void webDialogTellsThePageItWasCancelledOrClosed() throws Exception {
        HybridWebView page = new HybridWebView(activity);
        HybridWebView.JsCallback callback = new HybridWebView.JsCallback("cb", page);
        Dialog dialog = showDialog(activity, callback, true);
        // Back press counts as a user cancel; the reply reaches the page only after the looper
        // runs.
        dialog.onBackPressed();
        idle();
        JSONObject cancelled = new JSONObject(reply(lastScript(page)));
        assertEquals(0, cancelled.getInt("errNo"));
        assertEquals("\u7528\u6237\u53d6\u6d88", cancelled.getString("errStr"));
        assertEquals(0, cancelled.getInt("action"));
        // A cancel reply carries errNo 0, the fixed errStr, action 0 and empty data.
        assertEquals("", cancelled.getString("data"));

        dialog = showDialog(activity, callback, true);
        WebViewDialogManager.INSTANCE.dismiss(new JSONObject("{\"ok\":1}"));
        assertFalse(dialog.isShowing());
        // Dismissing with a JSON object relays that object unchanged as the reply.
        assertEquals("{\"ok\":1}", reply(lastScript(page)));

        // Loading a url makes it the page's last script, a marker that any later reply would
        // overwrite.
        page.loadUrl("h://q");
        dialog = showDialog(activity, callback, false);
        dialog.findViewById(R.id.close_dialog).performClick();
        assertFalse(dialog.isShowing());
        dialog = showDialog(activity, callback, true);
        WebViewDialogManager.INSTANCE.dismiss(null);
        assertFalse(dialog.isShowing());
        WebViewDialogManager.INSTANCE.dismiss(new JSONObject("{\"ok\":2}"));
        idle();
        // The marker survives, so closing by button, dismiss(null) and dismissing with no open
        // dialog send nothing back.
        assertEquals("h://q", lastScript(page));
    }

    @Test
    public void errorTipWebViewShowsLoadingOrRetryAndTellsThePageOfResumeAndPause() {
        YiKeErrorTipHybridWebView tip = new YiKeErrorTipHybridWebView(activity);
        View failure = tip.findViewById(R.id.widget_error_tip_load_fail);
        load(tip.getWebView(), false);
        assertEquals(View.VISIBLE, tip.getWebView().getVisibility());
        assertEquals(View.GONE, failure.getVisibility());
        load(tip.getWebView(), true);
        assertEquals(View.VISIBLE, failure.getVisibility());
        assertEquals(View.GONE, tip.getWebView().getVisibility());
        failure.performClick();
        assertEquals(1, shadowOf(tip.getWebView().getSystemWebView()).getReloadInvocations());
        tip.onPageResume();
        // Each hook is wrapped in a guard so pages without fePageResume or fePagePause are left
        // alone.
        assertEquals("javascript:if(window&&window.fePageResume){window.fePageResume()}void(0);", lastScript(tip.getWebView()));
        tip.onPagePause();
        assertEquals("javascript:if(window&&window.fePagePause){window.fePagePause()}void(0);", lastScript(tip.getWebView()));
    }

    @Test
    public void errorTipWebViewRoutesPageCallsToNamedActions() throws Exception {
        YiKeErrorTipHybridWebView tip = new YiKeErrorTipHybridWebView(activity);
        HybridWebView web = tip.getWebView();
        List<String> seen = new ArrayList<>();
        // An array so the anonymous interceptor reads a value the test can flip later.
        boolean[] intercept = {false};
        tip.setActionInterceptor(new HybridWebContainer.ActionInterceptor() {
            @Override
            public boolean interceptAction(String action, JSONObject params, HybridWebView.JsCallback callback) {
                seen.add("intercept " + action);
                return intercept[0];
            }

            @Override
            public void beforeAction(WebAction action, JSONObject params, HybridWebView.JsCallback callback) {
                seen.add("before " + action.getClass().getSimpleName() + " " + params);
            }
        });
        web.postMessage("getVolume", null, "cb");
        idle();
        // With no interceptor veto getVolume replies with a volume, and null params reach
        // beforeAction as {}.
        assertTrue(new JSONObject(reply(lastScript(web))).has("volume"));
        web.loadUrl("h://q");
        // An unknown action is offered to the interceptor but runs nothing and sends no reply.
        web.postMessage("nope", "{}", "cb");
        idle();
        intercept[0] = true;
        // When the interceptor returns true, beforeAction is skipped and no reply is sent.
        web.postMessage("getVolume", "{}", "cb");
        idle();
        activity.finish();
        // Once the activity is finishing, calls are dropped before the interceptor is asked, so
        // seen stays at four entries.
        web.postMessage("getVolume", "{}", "cb");
        idle();
        assertEquals("h://q", lastScript(web));
        assertEquals(List.of("intercept getVolume", "before AudioVolumeCurrentAction {}", "intercept nope",
                "intercept getVolume"), seen);
    }
}
