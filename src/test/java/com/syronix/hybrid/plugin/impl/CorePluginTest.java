package com.syronix.hybrid.plugin.impl;

import static com.baidu.homework.activity.live.web.WebPages.call;
import static com.baidu.homework.activity.live.web.WebPages.lastScript;
import static com.baidu.homework.activity.live.web.WebPages.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.live.web.WebPages;
import com.baidu.homework.base.HostConfig;
import com.baidu.homework.base.NewProcessApplication;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.LiveAccount;
import com.dradenor.router.ServiceFactory;
import com.syronix.action.core.CoreHybridPauseWebAction;
import com.syronix.action.core.CoreHybridResumeWebAction;
import com.syronix.export.HybridExportManager;
import com.syronix.export.HybridProvider;
import com.syronix.export.UserProvider;
import com.syronix.hybrid.plugin.call.PluginCall;
import com.syronix.pay.PaySdkStandIn;
import com.syronix.pay.api.IPayService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.PluginRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApplication.class)
public class CorePluginTest {
    /**
     * Opened fresh for each test in setUp; every call and lastScript check goes through its web
     * view.
     */
    private LiveCacheHybridActivity page;
    private BackendServer server;
    /**
     * The full URL the server routes under the page key home; getUrl replies with it, with or
     * without the provider's suffix.
     */
    private String home;

    /** The page opens in the app, whose router's server routes "home". */
    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        home = server.baseUrl() + "/home";
        new PluginRoutes(server).putRoute("home", home);
        // Uses commit rather than apply, so the host preference pointing at the test server is
        // already written when WebPages.open runs on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences(HostConfig.PREFERENCES, 0).edit().putString("host", server.baseUrl()).commit();
        page = WebPages.open("h://p");
    }

    /**
     * Closes the server each test started, so the next setUp gets a new one with its own address.
     */
    @After
    public void tearDown() {
        server.close();
    }

    /** Waits for work of other threads that answers on the main thread. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is checked only while the condition is false, so a condition that is
        // already true returns at once without idling the looper; otherwise it is polled every 10
        // ms for up to 10 seconds before failing with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Running the main looper's pending tasks each round lets replies posted back to the
            // main thread reach the condition.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A call with null params, made to the plugin as the registry makes it. */
    private PluginCall noParams() {
        // The callback named cb is bound to the page's web view, so a plugin method called
        // directly still answers into lastScript.
        return new PluginCall(page, null, new HybridWebView.ReturnCallback("cb", page.getWebView()));
    }

    private void provide(String suffix, UserProvider user) {
        // Replaces the provider on the export manager's shared instance, where it stays until
        // replaced; this is why getUrl later sets it back to null.
        HybridExportManager.getInstance().setHybridProvider(new HybridProvider() {
            @Override
            public String processUrl(String url) {
                return url + suffix;
            }

            @Override
            public UserProvider getUserProvider() {
                return user;
            }
        });
    }

    /**
     * Loading the route table takes time, so the first check repeats the whole call with await
     * until the provider-mapped URL arrives. With no provider, the same route comes back unmapped.
     */
    @Test
    public void getUrlGivesTheRouteTheRouterLoadedInTheForegroundAsTheProviderMapsIt() throws Exception {
        provide("?x=1", null);
        String mapped = new JSONObject().put("urlString", home + "?x=1").toString();
        // Each poll makes a new call, since the route table may not be loaded when an earlier call
        // arrives.
        await(() -> reply(call(page, "core.getUrl", "{\"pageKey\":\"home\"}")).equals(mapped));
        HybridExportManager.getInstance().setHybridProvider(null);
        assertEquals(new JSONObject().put("urlString", home).toString(), reply(call(page, "core.getUrl", "{\"pageKey\":\"home\"}")));

        page.getWebView().loadUrl("h://q");
        assertEquals("h://q", call(page, "core.getUrl", "{}"));
        new CorePlugin().getUrl(noParams());
        assertEquals("h://q", lastScript(page.getWebView()));
    }

    /**
     * The reply covers three cases: an installed package gives 1, an unknown one gives 0, and an
     * empty url or null params give -1.
     */
    @Test
    public void isAppInstalledTellsWhetherThePackageIsThere() throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.app";
        shadowOf(page.getPackageManager()).installPackage(app);
        assertEquals("{\"isInstalled\":1}", reply(call(page, "core.isAppInstalled", "{\"url\":\"com.example.app\"}")));
        assertEquals("{\"isInstalled\":0}", reply(call(page, "core.isAppInstalled", "{\"url\":\"com.example.none\"}")));
        assertEquals("{\"isInstalled\":-1}", reply(call(page, "core.isAppInstalled", "{\"url\":\"\"}")));
        new CorePlugin().isAppInstalled(noParams());
        assertEquals("{\"isInstalled\":-1}", reply(lastScript(page.getWebView())));
    }

    /**
     * The dotted name core.isLogin and the underscored core_isLogin reach the same action; uid 7
     * reads as signed in and uid 0 as signed out, with status following isLogin.
     */
    @Test
    public void isLoginTellsTheAppsSignInStateAndNotFoundWithoutAUser() throws Exception {
        page.getSharedPreferences(LiveAccount.PREFERENCES, 0).edit().putLong("uid", 7).commit();
        assertEquals("{\"isLogin\":1,\"status\":1}", reply(call(page, "core_isLogin", "{}")));
        page.getSharedPreferences(LiveAccount.PREFERENCES, 0).edit().putLong("uid", 0).commit();
        assertEquals("{\"isLogin\":0,\"status\":0}", reply(call(page, "core.isLogin", "{}")));

        // With a provider installed whose user provider is null, the call answers errNo 404 naming
        // core_isLogin instead of a sign-in state.
        provide("", null);
        JSONObject notFound = new JSONObject(reply(call(page, "core.isLogin", "{}")));
        assertEquals(404, notFound.getInt("errNo"));
        assertEquals("action not found: core_isLogin", notFound.getString("errStr"));
    }

    @Test
    public void logcatWritesThePagesLineAndRepliesEmpty() throws Exception {
        assertEquals("{}", reply(call(page, "core.logcat", "{\"content\":\"hello\"}")));
        ShadowLog.LogItem line = ShadowLog.getLogsForTag("hybrid").get(0);
        assertEquals("hello", line.msg);
        assertEquals(android.util.Log.WARN, line.type);

        page.getWebView().loadUrl("h://q");
        new CorePlugin().logcat(noParams());
        assertEquals("h://q", lastScript(page.getWebView()));
    }

    /**
     * Both calls return the script shown before them, so neither replies; pause reaches the system
     * web view's onPause without onResume. The last two actions run on a plain Activity and on a
     * null one with a null callback, and the test passes as long as they return without throwing.
     */
    @Test
    public void pauseAndResumeReachTheWebScreenOnlyAndNeverReply() throws Exception {
        String shown = lastScript(page.getWebView());
        assertEquals(shown, call(page, "core.hybridPause", "{}"));
        assertTrue(shadowOf(page.getWebView().getSystemWebView()).wasOnPauseCalled());
        assertFalse(shadowOf(page.getWebView().getSystemWebView()).wasOnResumeCalled());
        assertEquals(shown, call(page, "core.hybridResume", "{}"));
        assertTrue(shadowOf(page.getWebView().getSystemWebView()).wasOnResumeCalled());

        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        new CoreHybridPauseWebAction().onAction(plain, new JSONObject(), null);
        new CoreHybridResumeWebAction().onAction(null, new JSONObject(), null);
    }

    @Test
    public void eachCallReachesTheActionOfItsNameAndAnUnknownOneIsNotFound() throws Exception {
        // Calling the plugin method directly with a null callback still starts the dial screen,
        // with a tel: URI built from the tel param.
        new CorePlugin().dial(new PluginCall(page, new JSONObject("{\"tel\":\"1\"}"), null));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1", dial.getDataString());

        // An unknown action name and a known name under another prefix both answer errNo 404.
        assertEquals(404, new JSONObject(reply(call(page, "core.nothing", "{}"))).getInt("errNo"));
        assertEquals(404, new JSONObject(reply(call(page, "other.dial", "{}"))).getInt("errNo"));
    }

    @Test
    public void oneScreenResultReachesEachWaitingActionOnceFetchImgFirst() throws Exception {
        // Mounted external storage and a gallery that resolves the pick intent let fetchImg start
        // its picker; the file holds the bytes of hi, whose base64 is aGk=, so the reply shows the
        // picked file was read and encoded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        File file = new File(page.getCacheDir(), "1.png");
        Files.write(file.toPath(), "hi".getBytes());
        Uri picture = Uri.fromFile(file);
        PaySdkStandIn pay = (PaySdkStandIn) ServiceFactory.getService(IPayService.class);
        String shown = lastScript(page.getWebView());

        // A result delivered while no action is waiting changes nothing on the page.
        shadowOf(page).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(shown, lastScript(page.getWebView()));

        call(page, "core.fetchImg", "{}");
        int requestCode = shadowOf(page).getNextStartedActivityForResult().requestCode;
        // FIRE registers a second waiting action on the pay service; its calls so far are cleared,
        // so only the delivered result is counted.
        call(page, "core.FIRE", "{\"payInfo\":\"PI-1\"}");
        pay.calls.clear();
        shadowOf(page).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals("{\"errNo\":0,\"img\":\"data:image\\/*;base64,aGk=\"}", reply(lastScript(page.getWebView())));
        // RESULT_OK is -1, so the pay service got exactly one onActivityResult with that code.
        assertEquals("[onActivityResult(-1)]", pay.calls.toString());

        page.getWebView().loadUrl("h://q");
        // Delivering the same request code again reaches neither action: there is no new script
        // and still only one pay call, so each waiting action is answered once.
        shadowOf(page).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals("h://q", lastScript(page.getWebView()));
        assertEquals(1, pay.calls.size());

        call(page, "core.fetchImg", "{}");
        // A cancelled pick answers with errNo -1.
        shadowOf(page).callOnActivityResult(shadowOf(page).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(-1, new JSONObject(reply(lastScript(page.getWebView()))).getInt("errNo"));
    }
}
