/*
 * Tests the casting manager and its configuration under Robolectric. The first test drives one
 * session on the shared LelinkManager against CastPlayer receivers: connect, play, then seek,
 * volume, browse and release. It checks the CastPlayer instance and the shared CastState, and
 * shows that after release a browse does nothing and both device lists are empty. The second test
 * builds ThrowScreenConfig by reflection after writing the "env" preference and checks the keys
 * chosen for each environment and that its setters write into CastState. The third test checks
 * MediaSetting's value mapping.
 */
package com.syronix.throwscreen.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.homework.livecommon.LiveAccount;
import com.hpplay.sdk.source.api.CastPlayer;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.syronix.throwscreen.control.message.CastState;
import com.syronix.throwscreen.control.setting.MediaSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LelinkManagerTest {
    @Test
    public void drivesTheCastingSessionUntilReleased() {
        LelinkManager manager = LelinkManager.getInstance();
        LelinkServiceInfo tv = new LelinkServiceInfo("Study TV", "u2", "10.0.0.3", 1);
        // The receiver list is reset so that tv is the only device the SDK can find.
        CastPlayer.clearReceivers();
        CastPlayer.addReceiver(tv);
        // The player is captured before release so that the assertions read the same instance that
        // was released.
        CastPlayer sdk = CastPlayer.current();
        manager.connect(tv);
        manager.playNetMedia("http://lesson", 102, "", 0);
        ShadowLooper.idleMainLooper();

        manager.seekTo(30);
        manager.volumeUp();
        manager.setVolume(7);
        manager.browse(1);
        manager.release();

        assertEquals(30, sdk.getPosition());
        // The player's volume and the manager's volume are checked separately: after volumeUp and
        // setVolume(7) the player reports 60 and the manager reports 7.
        assertEquals(60, sdk.getVolume());
        assertEquals(7, manager.getVolume());
        assertEquals(7, CastState.getInstance().getSourceType());
        assertFalse(sdk.isBrowsing());
        assertTrue(sdk.isReleased());
        assertFalse(CastState.getInstance().isMuted());

        // Once released, the manager ignores browse and does not set the muted flag, and it
        // reports empty browse and connection lists.
        manager.browse(1);
        assertFalse(sdk.isBrowsing());
        assertFalse(CastState.getInstance().isMuted());
        assertEquals(Collections.emptyList(), manager.getBrowseList());
        assertEquals(Collections.emptyList(), manager.getConnectInfos());
    }

    @Test
    public void picksTheKeysOfItsEnvironmentAndKeepsItsSettings() throws Exception {
        // The constructor is private, so reflection is used; each new instance reads the "env"
        // preference again and overwrites the static appId and appKey.
        Constructor<ThrowScreenConfig> config = ThrowScreenConfig.class.getDeclaredConstructor();
        config.setAccessible(true);
        env("prerelease");
        config.newInstance();
        assertEquals("YOUR_LELINK_PRE_APP_ID", ThrowScreenConfig.appId);
        assertEquals("YOUR_LELINK_PRE_APP_KEY", ThrowScreenConfig.appKey);
        env("release");
        config.newInstance();
        assertEquals("YOUR_LELINK_APP_ID", ThrowScreenConfig.appId);
        assertEquals("YOUR_LELINK_APP_KEY", ThrowScreenConfig.appKey);

        // The setters chain, and each one writes into CastState: the server address becomes the
        // device name, progress becomes the position and volume becomes the duration.
        ThrowScreenConfig.getInstance().setServerAddress("tv-1").setProgress(40).setVolume(90);

        assertEquals("tv-1", CastState.getInstance().getDeviceName());
        assertEquals(40, CastState.getInstance().getPosition());
        assertEquals(90, CastState.getInstance().getDuration());
        assertFalse(ThrowScreenConfig.getInstance().setDebug(true).setLogEnabled(false).isConnected());
    }

    /**
     * Uses commit(), which writes synchronously, so the next constructor call already sees the new
     * environment.
     */
    private static void env(String env) {
        RuntimeEnvironment.getApplication().getSharedPreferences(LiveAccount.PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString("env", env).commit();
    }

    @Test
    public void onlyKnownBrowseTypesPassAndResourceTypesComeBack() {
        MediaSetting setting = new MediaSetting();
        // Browse type 2 maps to 0 and 3 passes through; logResourceType hands back the type it was
        // given.
        assertEquals(0, setting.normalizeBrowseType(2));
        assertEquals(3, setting.normalizeBrowseType(3));
        assertEquals(999, setting.logResourceType(999, true));
    }
}
