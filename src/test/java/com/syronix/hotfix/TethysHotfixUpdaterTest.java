/*
 * Checks TethysHotfixUpdater. At init it applies the debug patch named by HotfixUtil's debug name,
 * otherwise the last saved server patch. After an activity stops, it fetches the switch config and
 * the patch from a local server, then saves the patch sign and file and executes the patch. Other
 * tests cover skipping a check offline, with no config, with the switch off or with the same sign,
 * clearing the saved sign when the patch is withdrawn, and resetting lastCheckTime when the server
 * is down.
 */
package com.syronix.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.livecommon.config.ConfigKey;
import com.syronix.common.logger.ArcLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Collections;

import backend.BackendServer;
import backend.HotUpdateRoutes;

@RunWith(RobolectricTestRunner.class)
public class TethysHotfixUpdaterTest {
    /**
     * The sign the updater saves for the patch served under "s1", taken as given.
     */
    private static final String S1 = "8ddf878039b70767c4a5bcf4f0c4f65e";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void started() throws Exception {
        // at start nothing is stored: both names are cleared and nothing runs
        Patches.await(() -> "".equals(HotfixUtil.getLastSavedPatchSign()));
        assertEquals("", HotfixUtil.getDebugName());
        assertEquals(Collections.emptyList(), Patches.executed());
        // lastCheckTime is reset so a time left over from an earlier test does not block a check.
        TethysHotfixUpdater.lastCheckTime = 0;
    }

    @After
    public void unpatch() {
        ArcLogger.changeQuickRedirect = null;
    }

    private static String patched() {
        // Returns "patched x" only while the redirect is installed.
        return new ArcLogger("t", true).encode("x");
    }

    @Test
    public void appliesTheDebugPatchElseTheLastServerPatchAtStart() throws Exception {
        Patches.write(HotfixUtil.getHotfixPath("dbg"));
        HotfixUtil.setDebugName("dbg");
        TethysHotfixUpdater.init(app);
        Patches.await(() -> ArcLogger.changeQuickRedirect != null);
        // A debug patch runs with version "local_debug".
        assertEquals("patchPath=" + HotfixUtil.PATCH_PATH + "dbg, version=local_debug", Patches.executed().get(0));
        assertEquals("patched x", patched());

        // Clearing the redirect makes the next await wait for the second patch.
        ArcLogger.changeQuickRedirect = null;
        HotfixUtil.setDebugName("");
        HotfixUtil.setLastSavedPatchSign("abc");
        Patches.write(HotfixUtil.getHotfixPath("abc"));
        TethysHotfixUpdater.init(app);
        Patches.await(() -> ArcLogger.changeQuickRedirect != null);
        // The execute log keeps growing, so the saved patch's run is entry 1; its version is
        // "local_" plus the sign.
        assertEquals("patchPath=" + HotfixUtil.PATCH_PATH + "abc, version=local_abc", Patches.executed().get(1));
        assertEquals("", HotfixUtil.getDebugName());
    }

    @Test
    public void afterAnActivityStopsFetchesAndAppliesTheServersPatch() throws Exception {
        try (BackendServer server = new BackendServer()) {
            HotUpdateRoutes routes = new HotUpdateRoutes(server);
            app.getSharedPreferences(HostConfig.PREFERENCES, 0).edit().putString("host", server.baseUrl()).commit();
            // A total_match of 1 turns the switch on.
            routes.putConfig(ConfigKey.androidHotFixConfig.key, "{\"total_match\":1}");
            routes.servePatch("s1", Patches.jar());

            // Stopping the activity starts the check.
            ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup().stop();
            Patches.await(() -> ArcLogger.changeQuickRedirect != null);
            // The saved sign, the file at getHotfixPath(S1) and the version all use S1.
            assertEquals(S1, HotfixUtil.getLastSavedPatchSign());
            assertTrue(new File(HotfixUtil.getHotfixPath(S1)).exists());
            assertEquals("patchPath=" + HotfixUtil.PATCH_PATH + S1 + ", version=" + S1, Patches.executed().get(0));
            assertEquals("patched x", patched());

            long checked = TethysHotfixUpdater.lastCheckTime;
            // A second stop right after the first leaves lastCheckTime unchanged, so no new check
            // starts.
            activity.restart().stop();
            assertEquals(checked, TethysHotfixUpdater.lastCheckTime);
        }
    }

    @Test
    public void checksNothingOfflineOrWithoutConfigOrSwitchAndKeepsTheSavedPatchInStep() throws Exception {
        try (BackendServer server = new BackendServer()) {
            HotUpdateRoutes routes = new HotUpdateRoutes(server);
            app.getSharedPreferences(HostConfig.PREFERENCES, 0).edit().putString("host", server.baseUrl()).commit();
            ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
            NetworkInfo online = network.getActiveNetworkInfo();
            // With no active network, stopping the activity starts no check and lastCheckTime
            // stays 0.
            shadowOf(network).setActiveNetworkInfo(null);
            ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup().stop();
            assertEquals(0, TethysHotfixUpdater.lastCheckTime);
            shadowOf(network).setActiveNetworkInfo(online);
            activity.restart().stop();
            // With the network back and no config served, the check logs a null response.
            Patches.await(() -> Patches.logs("robust_Hotfix").contains("requestMercurcy, response is null"));

            routes.putConfig(ConfigKey.androidHotFixConfig.key, "{\"total_match\":0}");
            // lastCheckTime is reset so the next stop checks again.
            TethysHotfixUpdater.lastCheckTime = 0;
            activity.restart().stop();
            Patches.await(() -> Patches.logs("robust_Hotfix").contains("requestMercurcy, switch is off"));

            routes.servePatch("s1", Patches.jar());
            // The saved sign matches the served patch, so the check returns before downloading and
            // no file is written.
            HotfixUtil.setLastSavedPatchSign(S1);
            TethysHotfixUpdater.checkHotfix(app);
            Patches.await(() -> Patches.logs("robust_Hotfix").contains("checkHotfix md5 is same, return"));
            assertFalse(new File(HotfixUtil.getHotfixPath(S1)).exists());

            // Once the patch is withdrawn, a check clears the saved sign.
            routes.withdrawPatch();
            TethysHotfixUpdater.checkHotfix(app);
            Patches.await(() -> "".equals(HotfixUtil.getLastSavedPatchSign()));

            routes.setDown(true);
            // When the server is down, the check resets lastCheckTime from 5 to 0, so a later stop
            // can check again.
            TethysHotfixUpdater.lastCheckTime = 5;
            TethysHotfixUpdater.checkHotfix(app);
            Patches.await(() -> TethysHotfixUpdater.lastCheckTime == 0);
        }
    }
}
