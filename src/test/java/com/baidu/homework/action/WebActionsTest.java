/*
 * Calls the page's device, storage, statistics and settings actions on a freshly opened page. Each
 * test checks the JSON reply together with its effects on the audio manager, shared preferences or
 * the log. Statistics events are read back in order from the log tag nlog. A call whose latest
 * script still equals the loaded URL has sent no reply. The last test checks that the generated
 * finder tables map action names to class names.
 */
package com.baidu.homework.action;

import static com.baidu.homework.activity.live.web.WebPages.call;
import static com.baidu.homework.activity.live.web.WebPages.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.live.web.WebPages;
import com.baidu.homework.livecommon.LiveAccount;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.dradenor.annotation.ZYBActionFinder_IMPLMVP_UI;
import com.dradenor.annotation.ZYBActionFinder_IMPLPLUGIN_COMMON;
import com.dradenor.annotation.ZYBActionFinder_IMPLTeachingUI;
import com.dradenor.annotation.ZYBActionFinder_IMPLZBK_CONTAINER;
import com.syronix.common.datastorage.StorageUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebActionsTest {
    private Application app;
    private AudioManager audio;
    private LiveCacheHybridActivity page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        page = WebPages.open("h://p");
    }

    /**
     * Messages logged under tag nlog, oldest first; each line is the event name, the action, and
     * the flattened params.
     */
    private List<String> statistics() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("nlog")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void getVolumeReportsMusicVolumeAsAFraction() throws Exception {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        JSONObject answer = new JSONObject(reply(call(page, "getVolume", "{}")));
        assertEquals(0, answer.getInt("errNo"));
        // The reply divides the music volume by the stream's maximum, 15 here, so 7 gives 7/15,
        // about 0.467.
        assertEquals(7 / 15.0, answer.getDouble("volume"), 1e-9);

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
        assertEquals(1.0, new JSONObject(reply(call(page, "getVolume", "{}"))).getDouble("volume"), 1e-9);
    }

    @Test
    public void setVolumeSetsMusicVolumeFromAFractionAndNeedsOne() throws Exception {
        assertEquals(0, new JSONObject(reply(call(page, "setVolume", "{\"volume\":0.5}"))).getInt("errNo"));
        // 0.5 × 15 = 7.5 ends as 7, so the fraction is rounded down rather than to the nearest
        // step.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Kept for later: this call's reply is checked after the page has moved to another URL.
        String script = call(page, "setVolume", "{\"volume\":1.0}");
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        page.getWebView().loadUrl("h://q");
        // Without a volume the call changes nothing and sends no reply, so the latest script is
        // still the loaded URL.
        assertEquals("h://q", call(page, "setVolume", "{}"));
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0, new JSONObject(reply(script)).getInt("errNo"));
    }

    @Test
    public void chooseVideoCacheGivesThisUsersStoredEntry() {
        app.getSharedPreferences(LiveAccount.PREFERENCES, 0).edit().putLong("uid", 42).commit();
        // The storage key is the uniqueId followed by the user's uid, so v1 and 42 give v142; the
        // stored string comes back unchanged as the reply.
        app.getSharedPreferences(StorageUtil.PREFERENCES, 0).edit().putString("v142", "{\"path\":\"/a.mp4\"}").commit();
        assertEquals("{\"path\":\"/a.mp4\"}", reply(call(page, "deer_getChooseVideoCache", "{\"uniqueId\":\"v1\"}")));
    }

    @Test
    public void statSendDataTracksThePagesEvents() {
        app.getSharedPreferences(LiveAccount.PREFERENCES, 0).edit().putLong("uid", 42).commit();
        // After this load, a call that sends nothing returns this URL, which the last assertion
        // below relies on.
        page.getWebView().loadUrl("h://q");
        call(page, "liveStatSendData", "{\"name\":\"N1\"}");
        call(page, "liveStatSendData", "{\"name\":\"N1\",\"params\":{\"a\":\"x\",\"b\":2}}");
        call(page, "liveStatSendData", "{\"name\":\"N1\",\"act\":\"click\",\"params\":{\"actionType\":1,\"k\":\"v\"}}");
        call(page, "liveStatSendData", "{\"name\":\"\"}");
        call(page, "liveStatSendData", "{\"name\":\"N2\",\"params\":\"x\"}");
        // Each line is the name, then VIEW unless act is click, then the params as key,value
        // pairs; the click event also ends with uid,42. An empty name logs nothing, and params
        // that are not an object log as empty.
        assertEquals(List.of("N1 VIEW ", "N1 VIEW a,x,b,2", "N1 CLICK actionType,1,k,v,uid,42", "N2 VIEW "), statistics());

        assertEquals(0, LivePreferenceUtils.getInt(LiveCommonPreference.KEY_LIVE_EVLUEATE_DIALOG));
        // This name also raises the evaluate-dialog counter from 0 to 1 and sends no reply.
        assertEquals("h://q", call(page, "liveStatSendData", "{\"name\":\"N9_0_1\"}"));
        assertEquals(1, LivePreferenceUtils.getInt(LiveCommonPreference.KEY_LIVE_EVLUEATE_DIALOG));
    }

    @Test
    public void personalizedRecSwitchTellsTheSwitchAsTheCodeHasIt() throws Exception {
        // With nothing stored the switch is 0; storing the recommend setting as false makes it 1.
        assertEquals(0, new JSONObject(reply(call(page, "getPersonalizedRecSwitch", "{}"))).getInt("switch"));
        app.getSharedPreferences("settings", 0).edit()
                .putBoolean("UserSettingPreference.IS_OPEN_COURSE_RECOMMEND", false).commit();
        assertEquals(1, new JSONObject(reply(call(page, "getPersonalizedRecSwitch", "{}"))).getInt("switch"));
        // no callback: nothing to answer
        new PersonalizedRecSwitchAction().onAction(page, new JSONObject(), null);
    }

    @Test
    public void finderTablesMapActionNamesToClasses() {
        // Each generated finder maps an action name to a fully qualified class name; a name
        // handled by another table gives null.
        assertEquals("com.dradenor.yike.mvp.actions.MVPRecordStartAction", new ZYBActionFinder_IMPLMVP_UI().findAction("mvpRecordStart"));
        assertEquals("com.syronix.airclass.live.h5.action.h5down.GetCacheSpaceInfoAction", new ZYBActionFinder_IMPLTeachingUI().findAction("getCacheSpaceInfo"));
        assertEquals("com.dradenor.yike.mvp.container.base.action.CloseContainerWebAction", new ZYBActionFinder_IMPLZBK_CONTAINER().findAction("closeContainer"));
        assertEquals("com.baidu.homework.activity.web.actions.RequestRoomModeAction", new ZYBActionFinder_IMPLPLUGIN_COMMON().findAction("requestRoomMode"));
        assertNull(new ZYBActionFinder_IMPLMVP_UI().findAction("getVolume"));
    }
}
