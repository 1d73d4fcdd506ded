/*
 * Calls each core action of the hybrid bridge from a LiveCacheHybridActivity opened by
 * WebPages.open and reads what the page gets back. call sends an action with its JSON params, and
 * reply pulls the JSON answer out of a script the bridge loads into the web view. lastScript gives
 * the most recent such script, so until an action replies, the last script is still the page URL.
 * Actions that use the network or other threads are awaited. Actions that open screens are checked
 * through started intents, and some tests build the opened activity to carry the flow through.
 */
package com.syronix.action.core;

import static com.baidu.homework.activity.live.web.WebPages.call;
import static com.baidu.homework.activity.live.web.WebPages.lastScript;
import static com.baidu.homework.activity.live.web.WebPages.reply;
import static com.syronix.hybrid.plugin.impl.CorePluginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.activity.common.WeiboShareActivity;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.live.web.WebPages;
import com.baidu.homework.activity.user.newpassport.LoginActivity;
import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.ui.widget.WebViewDialogManager;
import com.baidu.homework.common.utils.PictureUrlUtils;
import com.baidu.homework.livecommon.LiveAccount;
import com.baidu.homework.router.service.biz.WxAppletService;
import com.dradenor.router.ServiceFactory;
import com.syronix.airclass.R;
import com.syronix.pay.PaySdkStandIn;
import com.syronix.pay.api.IPayService;
import com.syronix.widget.CacheHybridWebView;
import com.syronix.wxapplet.WxAppletStandIn;
import com.yanzhenjie.permission.PermissionActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.PassportRoutes;
import backend.PluginRoutes;

@RunWith(RobolectricTestRunner.class)
public class CoreActionsTest {
    private LiveCacheHybridActivity page;

    @Before
    public void setUp() {
        page = WebPages.open("h://p");
    }

    /**
     * For actions that answer synchronously, the reply is parsed straight from the script that
     * call returns.
     */
    private JSONObject answer(String action, String params) throws Exception {
        return new JSONObject(reply(call(page, "core." + action, params)));
    }

    private String awaitReply(String action, String params) throws Exception {
        page.getWebView().loadUrl("h://q");
        call(page, "core." + action, params);
        await(() -> reply(lastScript(page.getWebView())) != null);
        return reply(lastScript(page.getWebView()));
    }

    /**
     * Each call takes the next started intent in order, so calls must match the actions that
     * opened screens.
     */
    private Intent started() {
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void commonDataGivesTheUserAndTheSystem() throws Exception {
        // The uid 7 stored in the account preferences comes back in commonData.
        page.getSharedPreferences(LiveAccount.PREFERENCES, 0).edit().putLong("uid", 7).commit();
        JSONObject data = answer("commonData", "{}");
        assertEquals(7, data.getLong("uid"));
        assertEquals("android", data.getString("os"));
        assertEquals(android.os.Build.VERSION.RELEASE, data.getString("osVersion"));
    }

    @Test
    public void copyToClipboardPutsTheText() throws Exception {
        assertEquals("{}", answer("copyToClipboard", "{\"content\":\"abc\"}").toString());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void dialOpensTheDialerAndBrowserTheBrowser() {
        call(page, "core.dial", "{\"tel\":\"10086\"}");
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        call(page, "core.openBrowser", "{\"url\":\"https://b/x\"}");
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://b/x", view.getDataString());
    }

    @Test
    public void audioDisplayPlaysToTheEndThenReplies() throws Exception {
        // Registering media info lets ShadowMediaPlayer play a 1000 ms clip. The reply is sent
        // only on completion, so right after the call the last script is still the page URL, and 2
        // s of idling reaches the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://a/1.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        call(page, "core.audioDisplay", "{\"url\":\"http://a/1.mp3\"}");
        assertEquals("h://p", lastScript(page.getWebView()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("{}", reply(lastScript(page.getWebView())));
    }

    @Test
    public void httpRequestAndDownloaderGoToTheAppsServer() throws Exception {
        try (BackendServer server = new BackendServer()) {
            new PluginRoutes(server).putRoute("home", "https://h/home");
            // Pointing the host preference at the local server sends relative request URLs there.
            page.getSharedPreferences(HostConfig.PREFERENCES, 0).edit().putString("host", server.baseUrl()).commit();
            JSONObject reply = new JSONObject(awaitReply("httpRequest", "{\"url\":\"/hybrid/router/table\",\"method\":\"GET\"}"));
            assertEquals(0, reply.getInt("errNo"));
            assertEquals("https://h/home", reply.getJSONObject("data").getJSONObject("routes").getString("home"));

            // An unknown path comes back with errNo -1.
            assertEquals(-1, new JSONObject(awaitReply("httpRequest", "{\"url\":\"/none\"}")).getInt("errNo"));

            // putFile serves the bytes at a URL. The downloader saves them under the same file
            // name and replies with the path.
            String url = server.putFile("a.txt", "hi".getBytes());
            File file = new File(new JSONObject(awaitReply("downloader", "{\"url\":\"" + url + "\"}")).getString("path"));
            assertEquals("a.txt", file.getName());
            assertEquals("hi", new String(Files.readAllBytes(file.toPath())));
        }
    }

    @Test
    public void netStatusTellsTheConnection() throws Exception {
        // The default network is mobile; a null active network is reported as none.
        assertEquals("mobile", answer("netStatus", "{}").getString("netStatus"));
        shadowOf(page.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("none", answer("netStatus", "{}").getString("netStatus"));
    }

    @Test
    public void storageKeepsGivesAndRemovesAValue() throws Exception {
        assertEquals("{}", answer("storage", "{\"key\":\"k\",\"value\":\"v\"}").toString());
        assertEquals("v", answer("getStorage", "{\"key\":\"k\"}").getString("value"));
        assertEquals("{}", answer("removeStorage", "{\"key\":\"k\"}").toString());
        // After removal, getStorage answers with an empty string rather than leaving the value
        // out.
        assertEquals("", answer("getStorage", "{\"key\":\"k\"}").getString("value"));
    }

    @Test
    public void nlogAndLogReportWriteThePagesRecords() throws Exception {
        call(page, "core.nlog", "{\"name\":\"E1\",\"act\":\"click\",\"params\":{\"a\":\"x\"}}");
        // The log line holds the name, the act in upper case, and the params as key,value pairs
        // followed by uid with 0.
        assertEquals("E1 CLICK a,x,uid,0", ShadowLog.getLogsForTag("nlog").get(0).msg);
        assertEquals("{}", answer("logReport", "{\"tag\":\"t\",\"content\":\"c\"}").toString());
        // logReport writes under hybrid_ plus the given tag, with the [hall] prefix.
        assertEquals("[hall] c", ShadowLog.getLogsForTag("hybrid_t").get(0).msg);
    }

    @Test
    public void openWindowAndOpenUrlOpenTheWebScreen() {
        call(page, "core.openWindow", "{\"url\":\"h://w\"}");
        Intent window = started();
        assertEquals(LiveCacheHybridActivity.class.getName(), window.getComponent().getClassName());
        assertEquals("h://w", window.getStringExtra(CacheHybridWebView.INPUT_URL));
        call(page, "core.openUrl", "{\"url\":\"h://u\"}");
        assertEquals("h://u", started().getStringExtra(CacheHybridWebView.INPUT_URL));
    }

    @Test
    public void windowConfigTurnsTheScreenAndExitClosesIt() {
        call(page, "core.windowConfig", "{\"orientation\":\"landscape\",\"fullScreen\":1}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Turning fullscreen off without naming an orientation leaves the landscape request in
        // place.
        call(page, "core.windowConfig", "{\"fullScreen\":0}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        call(page, "core.exit", "{}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void showDebugerOpensOnlyADebugBuild() throws Exception {
        // isDebug follows the application's debuggable flag, which is read again on each call.
        assertEquals(0, answer("showDebuger", "{}").getInt("isDebug"));
        page.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals(1, answer("showDebuger", "{}").getInt("isDebug"));
    }

    @Test
    public void removeLoadingShowsThePage() {
        android.webkit.WebView engine = page.getWebView().getSystemWebView();
        // A page start hides the web view behind the loading state; removeLoading shows it again.
        shadowOf(engine).getWebViewClient().onPageStarted(engine, "h://p", null);
        assertFalse(page.getWebView().isShown());
        call(page, "core.removeLoading", "{}");
        assertTrue(page.getWebView().isShown());
    }

    @Test
    public void showDialogShowsThePageInADialogThatRepliesWhenCancelled() throws Exception {
        call(page, "core.showDialog", "{\"url\":\"h://d\",\"canceledOnTouchOutside\":false}");
        assertTrue(WebViewDialogManager.INSTANCE.isShowing());
        CacheHybridWebView web = WebViewDialogManager.INSTANCE.getDialog().findViewById(com.baidu.homework_livecommon.R.id.contentWebView);
        assertEquals("h://d", web.getUrl());
        WebViewDialogManager.INSTANCE.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the dialog sends the page a reply with action 0.
        assertEquals(0, new JSONObject(reply(lastScript(page.getWebView()))).getInt("action"));
        assertFalse(WebViewDialogManager.INSTANCE.isShowing());
    }

    @Test
    public void showImgBrowserShowsThePicturesFromTheGivenOne() {
        // index 1 opens the browser on the second of the two pictures. Tapping a page closes the
        // browser dialog.
        call(page, "core.showImgBrowser", "{\"urls\":[\"http://x/1.png\",\"http://x/2.png\"],\"index\":1}");
        ViewPager pager = (ViewPager) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.getChildAt(0).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void permissionActionsCheckAndAskForTheirPermission() throws Exception {
        // Each pair is an action-name stem and its Android permission. Before the grant, check
        // replies 0, and apply launches PermissionActivity asking for just that permission, where
        // a denial replies 0. After the grant, check and apply both reply 1 synchronously.
        String[][] kinds = {{"Camera", Manifest.permission.CAMERA}, {"RecordAudio", Manifest.permission.RECORD_AUDIO},
                {"Storage", Manifest.permission.WRITE_EXTERNAL_STORAGE}};
        for (String[] kind : kinds) {
            assertEquals(0, answer("check" + kind[0] + "Permission", "{}").getInt("status"));
            call(page, "core.apply" + kind[0] + "Permission", "{}");
            PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, started()).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
            assertEquals("[" + kind[1] + "]", Arrays.toString(request.requestedPermissions));
            asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals(0, new JSONObject(reply(lastScript(page.getWebView()))).getInt("status"));

            shadowOf(page.getApplication()).grantPermissions(kind[1]);
            assertEquals(1, answer("check" + kind[0] + "Permission", "{}").getInt("status"));
            assertEquals(1, answer("apply" + kind[0] + "Permission", "{}").getInt("status"));
        }
        // Camera and record audio were both granted in the loop, so superPermission replies 1 for
        // the pair.
        assertEquals(1, answer("superPermission", "{\"permissions\":[\"" + Manifest.permission.CAMERA + "\",\""
                + Manifest.permission.RECORD_AUDIO + "\"]}").getInt("status"));
    }

    @Test
    public void fireStartsAPaymentThatEndsUnpaid() throws Exception {
        PaySdkStandIn pay = (PaySdkStandIn) ServiceFactory.getService(IPayService.class);
        JSONObject status = answer("FIRE", "{\"payChannel\":2,\"payInfo\":\"PI-1\",\"source\":3,\"isNewSdk\":true}");
        assertEquals(1, status.getInt("status"));
        assertEquals("[setNewSdk(true), pay(PI-1,2,3)]", pay.calls.toString());
    }

    @Test
    public void openWxAppletHandsTheRequestToTheMiniProgramService() {
        call(page, "core.openWxApplet", "{\"appId\":\"a1\"}");
        WxAppletStandIn applets = (WxAppletStandIn) ServiceFactory.getService(WxAppletService.class);
        assertEquals("[openApplet({\"appId\":\"a1\"})]", applets.calls.toString());
    }

    @Test
    public void loginHasTheUserSignInOnTheLoginScreenThenTellsThePage() throws Exception {
        try (BackendServer server = new BackendServer()) {
            PassportRoutes passport = new PassportRoutes(server);
            // The account is registered with the password encoded twice by PictureUrlUtils, and
            // uid 42.
            passport.addAccount("13800138000", PictureUrlUtils.encode(PictureUrlUtils.encode("abc123")), 42);
            page.getSharedPreferences(HostConfig.PREFERENCES, 0).edit().putString("host", server.baseUrl()).commit();

            call(page, "core.login", "{}");
            ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
            // Cancelling the login screen replies isLogin 0.
            shadowOf(page).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
            assertEquals("{\"isLogin\":0}", reply(lastScript(page.getWebView())));

            call(page, "core.login", "{}");
            opened = shadowOf(page).getNextStartedActivityForResult();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened.intent).setup().get();
            ((EditText) login.findViewById(R.id.login_phone)).setText("13800138000");
            ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
            login.findViewById(R.id.login_button).performClick();
            await(login::isFinishing);
            // Passing the login screen's own result back replies isLogin 1. A third login call
            // then answers 1 at once, with no screen opened.
            shadowOf(page).receiveResult(opened.intent, shadowOf(login).getResultCode(), null);
            assertEquals("{\"isLogin\":1}", reply(lastScript(page.getWebView())));
            assertEquals("{\"isLogin\":1}", reply(call(page, "core.login", "{}")));
        }
    }

    @Test
    public void shareOpensTheSharePreviewThatPostsIt() {
        call(page, "core.share", "{\"content\":\"hi\",\"url\":\"https://h/u\"}");
        WeiboShareActivity preview = Robolectric.buildActivity(WeiboShareActivity.class, started()).setup().get();
        preview.findViewById(R.id.title_right_btn).performClick();
        List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("ShareUtils");
        // The last share log line carries the content and the url given to the action.
        assertEquals("weibo SHARE hi null https://h/u  false", shares.get(shares.size() - 1).msg);
    }
}
