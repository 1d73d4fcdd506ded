/*
 * Tests the live web screen's loading overlay in Robolectric. Each test opens a page through
 * WebPages, then sends it bridge calls or calls its loading manager and provider directly. It then
 * checks which views are shown, the progress bar value and how many reloads happened. Time-based
 * behaviour runs by moving the main looper's clock forward with idle, so the sixty-second timeouts
 * finish at once. Several tests call the web client's onPageStarted by hand before they check that
 * the web view is hidden. LiveCommonInfo.classCommonData is static and shared, so the test that
 * sets it also sets it back to null.
 */
package com.baidu.homework.activity.live.web;

import static com.baidu.homework.activity.live.web.WebPages.call;
import static com.baidu.homework.activity.live.web.WebPages.lastScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.activity.live.web.action.LiveCloseGradeLoadingAction;
import com.baidu.homework.activity.live.web.deer.HybridLoadingManager;
import com.baidu.homework.activity.live.web.deer.loading.DeerLoadingProvider;
import com.baidu.homework.activity.live.web.deer.url.UrlParamHelper;
import com.baidu.homework.common.ui.state.StateViewLayout;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.data.LiveCommonInfo;
import com.syronix.airclass.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeerLoadingTest {
    /**
     * The query sets loadStyle to program, the only value the factory treats as the program style
     * (see loadStyleIsProgramOnlyWhenNamedExactly).
     */
    private static final String PROGRAM = "h://p?loadStyle=program";

    /**
     * Moves the paused main looper's clock forward by the given seconds and runs every task that
     * falls due in that span, so delayed timeouts fire without real waiting.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * View.isShown is true only when the view and all its ancestors are visible and attached, so
     * hiding an enclosing container also counts as not shown.
     */
    private static boolean shown(Activity page, int id) {
        return page.findViewById(id).isShown();
    }

    private static int progress(Activity page) {
        return ((ProgressBar) page.findViewById(R.id.live_hybrid_loading_progress)).getProgress();
    }

    private static void pageStarted(LiveCacheHybridActivity page) {
        android.webkit.WebView engine = page.getWebView().getSystemWebView();
        shadowOf(engine).getWebViewClient().onPageStarted(engine, "h://p", null);
    }

    /**
     * The bridge action reveals the web view that the page start left hidden. The last line runs
     * the same action on a plain Activity, and the test passes only if that call does not throw.
     */
    @Test
    public void closeGradeLoadingShowsAHostsPageAndIgnoresOtherScreens() throws Exception {
        LiveCacheHybridActivity page = WebPages.open("h://p");
        pageStarted(page);
        assertFalse(page.getWebView().isShown());
        call(page, "liveCloseGradeLoading", "{}");
        assertTrue(page.getWebView().isShown());
        new LiveCloseGradeLoadingAction().onAction(Robolectric.buildActivity(Activity.class).setup().get(), new JSONObject(), null);
    }

    @Test
    public void webViewActionGivesTheClassCommonData() throws Exception {
        LiveCacheHybridActivity page = WebPages.open("h://p");
        LiveCommonInfo.classCommonData = new JSONObject("{\"lessonId\":1}");
        // The reply wraps the stored object under the classCommonData key; once the field is null,
        // the reply is an empty object.
        assertEquals("{\"classCommonData\":{\"lessonId\":1}}", WebPages.reply(call(page, "liveWebView", "{}")));
        LiveCommonInfo.classCommonData = null;
        assertEquals("{}", WebPages.reply(call(page, "liveWebView", "{}")));
    }

    /**
     * Status 1 maps to 40, status 2 to 80, and status 3 to 100, which also reveals the page. A
     * missing status, a non-numeric one such as "a", or an unknown one such as 4 leaves the bar
     * where it was.
     */
    @Test
    public void pageReportsProgressUntilShownAndAsksForRetry() {
        LiveCacheHybridActivity page = WebPages.open(PROGRAM);
        pageStarted(page);
        call(page, "passLoadProgress", "{\"status\":1}");
        assertEquals(40, progress(page));
        call(page, "passLoadProgress", "{}");
        call(page, "passLoadProgress", "{\"status\":\"a\"}");
        call(page, "passLoadProgress", "{\"status\":4}");
        assertEquals(40, progress(page));
        call(page, "passLoadProgress", "{\"status\":2}");
        assertEquals(80, progress(page));
        assertFalse(page.getWebView().isShown());
        String script = call(page, "passLoadProgress", "{\"status\":3}");
        assertEquals(100, progress(page));
        assertTrue(page.getWebView().isShown());

        // The page's last script is the same one the status 3 call produced, so the retry request
        // sends no new reply even though the retry view appears.
        assertEquals(script, call(page, "passShowRetry", "{\"x\":1}"));
        assertTrue(shown(page, R.id.live_hybrid_loading_retry));
        // After finish, progress calls have no effect, so the bar stays at 100 instead of dropping
        // to 40.
        page.finish();
        call(page, "passLoadProgress", "{\"status\":1}");
        assertEquals(100, progress(page));
    }

    /**
     * The match is exact and case-sensitive, so the empty string and "Program" both give the
     * non-program style. A null style throws NullPointerException and gets no default.
     */
    @Test
    public void loadStyleIsProgramOnlyWhenNamedExactly() {
        LiveCacheHybridActivity page = WebPages.open("h://p");
        assertTrue(HybridLoadingManager.FACTORY.create(page, "program").isProgramStyle());
        assertFalse(HybridLoadingManager.FACTORY.create(page, "").isProgramStyle());
        assertFalse(HybridLoadingManager.FACTORY.create(page, "Program").isProgramStyle());
        try {
            HybridLoadingManager.FACTORY.create(page, null);
            throw new AssertionError("a null style passed");
        } catch (NullPointerException expected) {
        }
    }

    /**
     * The timeout counts from the most recent setProgress call. Progress is set at 0 s and again
     * at 30 s, so retry appears at 90 s (60 s after the 40), not at 60 s.
     */
    @Test
    public void loadingTimesOutSixtySecondsAfterTheLastProgressUntilFinished() {
        LiveCacheHybridActivity page = WebPages.open(PROGRAM);
        HybridLoadingManager manager = HybridLoadingManager.FACTORY.create(page, "program");
        // The state is LOAD_FAIL before the view is bound, yet the content view is still visible
        // once the manager binds into the frame.
        manager.setState(com.baidu.homework.activity.live.web.deer.state.LoadState.LOAD_FAIL);
        FrameLayout frame = new FrameLayout(page);
        manager.bindView(frame);
        ProgressBar bar = frame.findViewById(R.id.live_hybrid_loading_progress);
        assertTrue(manager.getContentView().getVisibility() == View.VISIBLE);
        manager.setProgress(10);
        idle(30);
        manager.setProgress(40);
        assertEquals(40, bar.getProgress());
        // At 59 s after the last progress the timer has not fired yet.
        idle(59);
        assertFalse(shown(page, R.id.live_hybrid_loading_retry));
        idle(1);
        assertTrue(shown(page, R.id.live_hybrid_loading_retry));

        ((DeerLoadingProvider) page.getProviderFactory().getLoadingProvider()).showRealMainView();
        // A value past 100 does not count as finished: the timeout still fires and shows retry 60
        // s later.
        manager.setProgress(101);
        idle(60);
        assertTrue(shown(page, R.id.live_hybrid_loading_retry));
        ((DeerLoadingProvider) page.getProviderFactory().getLoadingProvider()).showRealMainView();
        // Exactly 100 stops the timer, so another 60 s bring no retry.
        manager.setProgress(100);
        idle(60);
        assertFalse(shown(page, R.id.live_hybrid_loading_retry));

        // Setting LOAD_FAIL again makes the overlay visible, and release sets the bound bar back
        // to 0.
        manager.setState(com.baidu.homework.activity.live.web.deer.state.LoadState.LOAD_FAIL);
        assertTrue(manager.getOverlayView().getVisibility() == View.VISIBLE);
        manager.release();
        assertEquals(0, bar.getProgress());
    }

    /**
     * Tapping retry hides the retry view, shows the progress view and reloads the web view exactly
     * once; onProgress(100) then reveals the page.
     */
    @Test
    public void loadingViewReloadsOrRevealsThePage() {
        LiveCacheHybridActivity page = WebPages.open(PROGRAM);
        call(page, "passShowRetry", "{}");
        page.findViewById(R.id.live_hybrid_loading_retry).performClick();
        assertTrue(shown(page, R.id.live_hybrid_loading_progress));
        assertFalse(shown(page, R.id.live_hybrid_loading_retry));
        assertEquals(1, shadowOf(page.getWebView().getSystemWebView()).getReloadInvocations());
        page.onProgress(100);
        assertTrue(page.getWebView().isShown());

        // a screen with no web view yet: neither call does anything
        LiveCacheHybridActivity bare = Robolectric.buildActivity(LiveCacheHybridActivity.class).get();
        HybridLoadingManager manager = HybridLoadingManager.FACTORY.create(bare, "program");
        FrameLayout frame = new FrameLayout(page);
        manager.bindView(frame);
        manager.setProgress(100);
        frame.findViewById(R.id.live_hybrid_loading_retry).performClick();
        // The count is read from the first page's web view. It is still 1, so the bare manager's
        // retry click caused no reload there.
        assertEquals(1, shadowOf(page.getWebView().getSystemWebView()).getReloadInvocations());
    }

    /**
     * showMainView alone keeps the page hidden and the layout non-interactive until
     * showRealMainView runs; after that, showMainView no longer hides it. The no-network and
     * load-fail messages share one error text view. showLoadingView starts the same sixty-second
     * timeout, after which the error view shows.
     */
    @Test
    public void providerSwitchesAmongLoadingMainAndErrorViews() {
        LiveCacheHybridActivity page = WebPages.open(PROGRAM);
        DeerLoadingProvider provider = (DeerLoadingProvider) page.getProviderFactory().getLoadingProvider();
        StateViewLayout layout = page.findViewById(R.id.webview_root_layout);
        provider.showMainView();
        assertFalse(layout.isInteractive());
        assertFalse(page.getWebView().isShown());
        provider.showRealMainView();
        assertTrue(layout.isInteractive());
        assertTrue(page.getWebView().isShown());
        provider.showMainView();
        assertTrue(page.getWebView().isShown());

        provider.showNoNetworkView();
        TextView error = page.findViewById(R.id.live_hybrid_loading_error_text);
        assertTrue(error.isShown());
        assertEquals(page.getString(R.string.common_no_network), error.getText().toString());
        provider.showLoadingErrorRetry();
        assertEquals(page.getString(R.string.hybrid_load_fail), error.getText().toString());

        provider.showLoadingView();
        assertTrue(shown(page, R.id.live_hybrid_loading_progress));
        idle(60);
        assertTrue(error.isShown());
    }

    /**
     * An absent parameter, an empty value, a URL without a query, or an empty URL all return the
     * given default.
     */
    @Test
    public void queryParamOrItsDefault() {
        UrlParamHelper helper = UrlParamHelper.instance;
        assertEquals("program", helper.getQueryParam("h://p?loadStyle=program", "loadStyle", "x"));
        assertEquals("x", helper.getQueryParam("h://p?a=1", "loadStyle", "x"));
        assertEquals("x", helper.getQueryParam("h://p?loadStyle=", "loadStyle", "x"));
        assertEquals("x", helper.getQueryParam("h://p", "loadStyle", "x"));
        assertEquals("x", helper.getQueryParam("", "loadStyle", "x"));
    }
}
