/*
 * Drives ThrowScreenActivity the way the app opens it. setUp resets the shared CastState and the
 * receiver list and reports Wi-Fi. open registers receivers before building the activity, and
 * tests read the outcome from the device rows, status view, spinner and the CastPlayer. Timing is
 * stepped with idle: results show after 1000 ms, browsing stops once the device count holds for
 * 5000 ms, the connecting dots change every 300 ms, and playback is confirmed after
 * CastPlayer.START_DELAY_MS. Some tests build ThrowScreenView and ThrowScreenPresenter directly on
 * a plain Activity to reach the presenter without the screen.
 */
package com.syronix.throwscreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hpplay.sdk.source.api.CastPlayer;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.syronix.throwscreen.R;
import com.syronix.throwscreen.control.message.CastState;
import com.syronix.throwscreen.control.utils.LelinkDeviceUtils;
import com.syronix.throwscreen.control.utils.NetworkReceiver;
import com.syronix.throwscreen.manager.LelinkManager;
import com.syronix.throwscreen.model.PlayStatus;
import com.syronix.throwscreen.ui.b.StatusType;
import com.syronix.throwscreen.ui.b.StatusViewManager;
import com.syronix.throwscreen.ui.search.ThrowScreenSearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The cast screen as the app opens it, over the casting SDK stand-in and its receivers. */
@RunWith(RobolectricTestRunner.class)
public class ThrowScreenTest {
    /**
     * Three receivers with distinct names, ids and addresses; OLD plays the device connected
     * before the screen opens.
     */
    static final LelinkServiceInfo LIVING = new LelinkServiceInfo("Living TV", "u1", "10.0.0.2", 1);
    static final LelinkServiceInfo STUDY = new LelinkServiceInfo("Study TV", "u2", "10.0.0.3", 1);
    static final LelinkServiceInfo OLD = new LelinkServiceInfo("Old TV", "u0", "10.0.0.4", 1);

    /**
     * Kept so that a test can destroy the screen and check what happens after it is gone.
     */
    private ActivityController<ThrowScreenActivity> controller;

    /**
     * CastState is a singleton that outlives each test, so the fields the screen reads are reset
     * here; without this, a session id or device from one test would leak into the next.
     */
    @Before
    public void setUp() {
        CastPlayer.clearReceivers();
        CastState state = CastState.getInstance();
        state.setServiceInfo(null);
        state.setPlayState(null);
        state.setState(false);
        state.setMuted(false);
        state.clearSessionId();
        state.setSourceType(-1);
        state.setProtocol(-1);
        state.setDeviceName("");
        wifi(true);
    }

    /**
     * Sets the active network as connected, either Wi-Fi or mobile; the screen's no-Wi-Fi checks
     * see mobile as no Wi-Fi.
     */
    static void wifi(boolean on) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Runs main-looper tasks due within millis; idle(0) runs only what is already due, such as
     * callbacks the SDK has posted.
     */
    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Receivers must be registered before setup, because the screen may start searching as soon as
     * it is created.
     */
    private ThrowScreenActivity open(LelinkServiceInfo... receivers) {
        for (LelinkServiceInfo receiver : receivers) {
            CastPlayer.addReceiver(receiver);
        }
        controller = Robolectric.buildActivity(ThrowScreenActivity.class).setup();
        return controller.get();
    }

    private static CastPlayer sdk() {
        return CastPlayer.current();
    }

    private static LinearLayout rows(Activity activity) {
        return activity.findViewById(R.id.throw_screen_device_list);
    }

    /**
     * Looks up a view inside one device row. Each row has two buttons: bt is shown for a device
     * that can be picked, bt2 for the device currently casting.
     */
    private static TextView button(Activity activity, int row, int id) {
        return rows(activity).getChildAt(row).findViewById(id);
    }

    private static View spinner(Activity activity) {
        return activity.findViewById(R.id.throw_screen_progress_bot);
    }

    private static String status(Activity activity) {
        return ((TextView) activity.findViewById(R.id.throw_screen_base_status_content)).getText().toString();
    }

    /**
     * Returns the resource id the status image's drawable was created from, so it can be compared
     * with R.drawable ids.
     */
    private static int icon(Activity activity) {
        Drawable drawable = ((ImageView) activity.findViewById(R.id.throw_screen_base_status_img)).getDrawable();
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * The list's grandparent is the container that is hidden while a status message is shown, so
     * its visibility says whether the list is on screen.
     */
    private static boolean listShown(Activity activity) {
        return ((View) rows(activity).getParent().getParent()).getVisibility() == View.VISIBLE;
    }

    /**
     * Matches a substring against every captured log line, whatever its tag.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void opensTheCastViewAndSearchesWhenNothingIsConnected() {
        ThrowScreenActivity activity = open();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ThrowScreenView);
        assertNotNull(content.findViewById(R.id.throw_screen_back_btn));
        assertNotNull(content.findViewById(R.id.throw_screen_refresh_bt));
        assertNotNull(content.findViewById(R.id.throw_screen_device_root));
        assertTrue(sdk().isBrowsing());
        assertEquals(0, sdk().getBrowseType());
        // CastState's muted flag is set while a search runs and cleared when it stops (see the
        // stable-count test).
        assertTrue(CastState.getInstance().isMuted());
        assertEquals(View.VISIBLE, spinner(activity).getVisibility());
        assertEquals("选择要投屏的设备", ((TextView) activity.findViewById(R.id.throw_screen_device_title)).getText().toString());
    }

    @Test
    public void showsTheDeviceStillConnectedInsteadOfSearching() {
        CastPlayer.addReceiver(OLD);
        LelinkManager.getInstance().connect(OLD);
        // Running the posted connect callback lets CastState hold OLD before the screen opens, so
        // the screen lists it instead of searching.
        idle(0);

        ThrowScreenActivity activity = open();

        assertFalse(sdk().isBrowsing());
        assertEquals(1, rows(activity).getChildCount());
        assertEquals("Old TV", button(activity, 0, R.id.throw_screen_device_list_item_bt).getText().toString());
    }

    @Test
    public void listsTheDevicesASearchFindsASecondLater() {
        ThrowScreenActivity activity = open(LIVING, STUDY);
        // Results are not shown straight away; after 1000 ms both receivers appear in the order
        // they were added.
        assertEquals(0, rows(activity).getChildCount());

        idle(1000);

        assertEquals(2, rows(activity).getChildCount());
        assertEquals("Living TV", button(activity, 0, R.id.throw_screen_device_list_item_bt).getText().toString());
        assertEquals("Study TV", button(activity, 1, R.id.throw_screen_device_list_item_bt).getText().toString());
        assertEquals(View.VISIBLE, button(activity, 1, R.id.throw_screen_device_list_item_bt).getVisibility());
        // Neither device is casting, so each row shows its pick button and hides the casting one;
        // no status view is attached while the list has rows.
        assertEquals(View.GONE, button(activity, 1, R.id.throw_screen_device_list_item_bt2).getVisibility());
        assertNull(activity.findViewById(R.id.throw_screen_base_status_root));
    }

    @Test
    public void stopsSearchingOnlyOnceTheCountHoldsForFiveSeconds() {
        ThrowScreenActivity activity = open(LIVING, STUDY);
        idle(1000);
        // A third device appears after the first results, so the count changes from 2 to 3 during
        // the first check.
        CastPlayer.addReceiver(OLD);

        idle(5000);
        // At 6000 ms the count has changed since the last check, so browsing goes on; at 11000 ms
        // the count of 3 has held for 5000 ms, so browsing stops, muting is cleared and the
        // spinner turns invisible.
        assertTrue("2 then 3 devices: checked again", sdk().isBrowsing());
        assertEquals(3, rows(activity).getChildCount());

        idle(5000);
        assertFalse(sdk().isBrowsing());
        assertFalse(CastState.getInstance().isMuted());
        assertEquals(View.INVISIBLE, spinner(activity).getVisibility());
        assertEquals(3, LelinkManager.getInstance().getBrowseList().size());
    }

    @Test
    public void showsNoDevicesAfterAnEmptySearch() {
        ThrowScreenActivity activity = open();

        // An empty result after 1000 ms swaps the list for a status view with the disconnect icon,
        // and the main progress view is hidden.
        idle(1000);

        assertEquals("选择要投屏的设备", ((TextView) activity.findViewById(R.id.throw_screen_base_status_title)).getText().toString());
        assertEquals("暂未搜索到可投屏设备", status(activity));
        assertEquals(R.drawable.nav_icon_disconnect, icon(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.throw_screen_progress_main).getVisibility());
        assertFalse(listShown(activity));
    }

    @Test
    public void pickingADeviceDropsTheOldConnectionAndShowsConnecting() {
        CastPlayer.addReceiver(OLD);
        LelinkManager.getInstance().connect(OLD);
        idle(0);
        ThrowScreenActivity activity = open(LIVING, STUDY);
        // Refresh searches again while OLD is still connected; the new list has three rows, with
        // STUDY third.
        activity.findViewById(R.id.throw_screen_refresh_bt).performClick();
        idle(1000);
        assertEquals("Study TV", button(activity, 2, R.id.throw_screen_device_list_item_bt).getText().toString());

        button(activity, 2, R.id.throw_screen_device_list_item_bt).performClick();

        // Picking a device drops the earlier connection, so only STUDY remains connected.
        assertEquals(Collections.singletonList(STUDY), sdk().getConnectInfos());
        CharSequence text = ((TextView) activity.findViewById(R.id.throw_screen_base_status_content)).getText();
        assertEquals("Study TV投屏连接中...", text.toString());
        // The status text is the device name followed by the connecting text. A single foreground
        // span with the asserted color starts right after the name, at index "Study TV".length().
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(0xff4cc760, spans[0].getForegroundColor());
        assertEquals("Study TV".length(), ((Spanned) text).getSpanStart(spans[0]));
        // The dots cycle every 300 ms from three to one, two, then three again.
        idle(300);
        assertEquals("Study TV投屏连接中.", status(activity));
        idle(300);
        assertEquals("Study TV投屏连接中..", status(activity));
        idle(300);
        assertEquals("Study TV投屏连接中...", status(activity));
    }

    @Test
    public void disconnectKeepsOnlyTheCurrentDevice() {
        LelinkServiceInfo a = new LelinkServiceInfo("A", "a", "10.0.0.5", 1);
        // b has a null id. CastState is later given a new object with B's fields rather than b
        // itself, and only b is still expected to remain connected.
        LelinkServiceInfo b = new LelinkServiceInfo("B", null, "1.2.3.4", 1);
        CastPlayer.addReceiver(a);
        CastPlayer.addReceiver(b);
        LelinkManager.getInstance().connect(a);
        LelinkManager.getInstance().connect(b);
        idle(0);
        // A plain Activity hosts the view and presenter, so disconnect is tested without the
        // screen's own search and setup.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThrowScreenView view = new ThrowScreenView(activity);
        ThrowScreenPresenter presenter = new ThrowScreenPresenter(activity, view);
        CastState.getInstance().setServiceInfo(new LelinkServiceInfo("B", null, "1.2.3.4", 1));
        CastState.getInstance().setSessionId("lesson");
        view.showThrowing();

        // Disconnecting keeps only the current device connected, clears the session id and brings
        // the device list back.
        presenter.disconnect(false);

        assertEquals(Collections.singletonList(b), sdk().getConnectInfos());
        assertEquals("", CastState.getInstance().getSessionId());
        assertEquals(View.VISIBLE, ((View) view.findViewById(R.id.throw_screen_device_list).getParent().getParent()).getVisibility());
    }

    @Test
    public void startsMirroringOnceConnected() {
        open(STUDY);
        CastState.getInstance().setSessionId("lesson");

        // The connect callback starts mirroring right away: no URL, media type 102, local,
        // position -1. It also clears the session id and logs a view event that carries the device
        // name.
        LelinkManager.getInstance().connect(STUDY);
        idle(0);

        assertSame(STUDY, CastState.getInstance().getServiceInfo());
        assertTrue(sdk().isPlaying());
        assertEquals("", sdk().getUrl());
        assertEquals(102, sdk().getMediaType());
        assertTrue(sdk().isLocal());
        assertEquals(-1, sdk().getPosition());
        assertEquals("", CastState.getInstance().getSessionId());
        assertTrue(logged("YK_N157_107_2 VIEW lessonID,0,courseID,0,whether_playback,false,is_no,0,TVModel,Study TV"));
    }

    @Test
    public void confirmsThatPlaybackStartedWithAToast() {
        ThrowScreenActivity activity = open(STUDY);
        LelinkManager.getInstance().connect(STUDY);
        idle(0);
        // Right after connect the state is START_PLAY; it becomes PLAYING only after
        // START_DELAY_MS, together with the success toast.
        assertEquals(PlayStatus.START_PLAY, CastState.getInstance().getPlayState());

        idle(CastPlayer.START_DELAY_MS);

        assertEquals(PlayStatus.PLAYING, CastState.getInstance().getPlayState());
        assertEquals("投屏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(listShown(activity));
    }

    @Test
    public void reportsALostConnection() {
        ThrowScreenActivity activity = open();
        CastState.getInstance().setSessionId("lesson");

        // A disconnect from the SDK's listener clears the session id and shows the disconnect
        // status and icon, even though this screen never connected.
        sdk().getConnectListener().onDisconnect(STUDY, 212000, 0);
        idle(0);

        assertEquals("", CastState.getInstance().getSessionId());
        assertEquals("投屏连接断开，刷新重连", status(activity));
        assertEquals(R.drawable.nav_icon_disconnect, icon(activity));
    }

    @Test
    public void reportsAFailedConnectOrPlaybackAsACastFailure() {
        ThrowScreenActivity activity = open();
        CastState.getInstance().setServiceInfo(OLD);
        CastState.getInstance().setSessionId("lesson");

        // STUDY was never registered as a receiver here, so the connect fails. The earlier device
        // is cleared, the session id is reset and the log line has is_no 1 with an empty device
        // name.
        LelinkManager.getInstance().connect(STUDY);
        idle(0);

        assertNull(CastState.getInstance().getServiceInfo());
        assertEquals("", CastState.getInstance().getSessionId());
        assertTrue(logged("is_no,1,TVModel,"));
        assertEquals("投屏失败，刷新重试", status(activity));

        // The session id is set again because the failure cleared it, which lets the test show
        // that a playback error clears it as well.
        CastState.getInstance().setSessionId("lesson");
        activity.findViewById(R.id.throw_screen_refresh_bt).performClick();
        // A player error after refresh sets the ERROR state, clears the session and shows the
        // failure status in place of the list.
        sdk().getPlayerListener().onError(210000, 210001);
        idle(0);

        assertEquals(PlayStatus.ERROR, CastState.getInstance().getPlayState());
        assertEquals("", CastState.getInstance().getSessionId());
        assertEquals("投屏失败，刷新重试", status(activity));
        assertFalse(listShown(activity));
    }

    @Test
    public void tracksPlayerStateAndPosition() {
        ThrowScreenActivity activity = open(STUDY);
        LelinkManager.getInstance().connect(STUDY);
        idle(CastPlayer.START_DELAY_MS);

        LelinkManager.getInstance().pause();
        // Pausing sets PAUSE, and PlayStatus.isPlaying does not count PAUSE as playing.
        assertEquals(PlayStatus.PAUSE, CastState.getInstance().getPlayState());
        assertFalse(PlayStatus.isPlaying(PlayStatus.PAUSE));

        int sourceType = CastState.getInstance().getSourceType();
        int protocol = CastState.getInstance().getProtocol();
        // The arguments are duration then position, as the assertions show; the update must leave
        // the source type and protocol unchanged.
        sdk().getPlayerListener().onPositionUpdate(600000, 120000);
        idle(0);
        assertEquals(120000, CastState.getInstance().getPosition());
        assertEquals(600000, CastState.getInstance().getDuration());
        assertEquals(sourceType, CastState.getInstance().getSourceType());
        assertEquals(protocol, CastState.getInstance().getProtocol());

        CastState.getInstance().setSessionId("lesson");
        sdk().getConnectListener().onDisconnect(STUDY, 212000, 0);
        idle(0);
        // After a disconnect, stop still records STOP, clears the session id and leaves the list
        // visible.
        LelinkManager.getInstance().stop();
        idle(0);
        assertEquals(PlayStatus.STOP, CastState.getInstance().getPlayState());
        assertEquals("", CastState.getInstance().getSessionId());
        assertTrue(listShown(activity));
    }

    @Test
    public void searchesAgainOrWarnsWhenTheNetworkChanges() {
        ThrowScreenActivity activity = open(LIVING);
        // 6000 ms covers the 1000 ms result delay plus 5000 ms of a stable count, so the search
        // has ended.
        idle(6000);
        assertFalse(sdk().isBrowsing());

        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertFalse("the first Wi-Fi report is the one the screen opened with", sdk().isBrowsing());
        assertEquals(1, rows(activity).getChildCount());

        // A hotspot state change restarts the search, clears the rows and shows the spinner.
        activity.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED"));
        idle(0);
        assertTrue(sdk().isBrowsing());
        assertEquals(0, rows(activity).getChildCount());
        assertEquals(View.VISIBLE, spinner(activity).getVisibility());

        wifi(false);
        // With the network switched to mobile, a connectivity broadcast shows the no-Wi-Fi status
        // and icon.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertEquals("未连接WiFi，无法投屏", status(activity));
        assertEquals(R.drawable.nav_icon_no_wifi, icon(activity));
    }

    @Test
    public void refreshSearchesAgainAndBackCloses() {
        ThrowScreenActivity activity = open(LIVING);
        idle(6000);
        assertEquals(View.INVISIBLE, spinner(activity).getVisibility());

        activity.findViewById(R.id.throw_screen_refresh_bt).performClick();
        assertTrue(sdk().isBrowsing());
        // Refresh searches again with browse type 0 and shows the spinner; back finishes the
        // activity.
        assertEquals(0, sdk().getBrowseType());
        assertEquals(View.VISIBLE, spinner(activity).getVisibility());

        activity.findViewById(R.id.throw_screen_back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheScreenLeavesLaterResultsNowhere() {
        ThrowScreenActivity activity = open();
        LinearLayout rows = rows(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);

        // Destroying the screen removes its view from the content frame and unregisters every
        // NetworkReceiver.
        controller.destroy();

        assertEquals(0, content.getChildCount());
        for (Object receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(((ShadowApplication.Wrapper) receiver).getBroadcastReceiver() instanceof NetworkReceiver);
        }
        // Results that arrive after destroy must not fill the old list, which stays empty even
        // after the result delay.
        sdk().getBrowseListener().onBrowse(1, Arrays.asList(LIVING));
        idle(1000);
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void aDeviceAlreadyCastingOnlyWarns() {
        ThrowScreenActivity activity = open(LIVING);
        idle(1000);
        // Tapping the row connects LIVING; once playing, the row hides its pick button and shows
        // the casting one.
        button(activity, 0, R.id.throw_screen_device_list_item_bt).performClick();
        idle(CastPlayer.START_DELAY_MS);
        assertEquals(PlayStatus.PLAYING, CastState.getInstance().getPlayState());
        assertEquals(Collections.singletonList(LIVING), sdk().getConnectInfos());
        assertEquals(View.GONE, button(activity, 0, R.id.throw_screen_device_list_item_bt).getVisibility());
        assertEquals(View.VISIBLE, button(activity, 0, R.id.throw_screen_device_list_item_bt2).getVisibility());

        // Tapping the casting button only shows a toast and leaves the connection as it was.
        button(activity, 0, R.id.throw_screen_device_list_item_bt2).performClick();
        idle(0);

        assertEquals("正在投屏中", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(LIVING), sdk().getConnectInfos());

        sdk().getConnectListener().onDisconnect(LIVING, 212000, 0);
        // A disconnect from the SDK means LIVING no longer counts as the current device.
        assertFalse(LelinkDeviceUtils.isCurrentDevice(LIVING));
    }

    @Test
    public void playingWithoutADeviceOnlyLogs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThrowScreenPresenter presenter = new ThrowScreenPresenter(activity, new ThrowScreenView(activity));

        // Without any connection, startPlay only logs and neither plays nor shows a toast.
        presenter.startPlay(102, "http://lesson", false, "", 0);
        assertTrue(logged("请先连接设备"));

        CastPlayer.addReceiver(STUDY);
        LelinkManager.getInstance().connect(STUDY);
        // Here the manager has a connection but CastState has no selected device, which gives a
        // different log message and still no playback.
        CastState.getInstance().setServiceInfo(null);
        presenter.startPlay(102, "http://lesson", false, "", 0);
        assertTrue(logged("请在连接列表选中设备"));
        assertFalse(sdk().isPlaying());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutWifiATapOrRefreshOnlyWarns() {
        ThrowScreenActivity activity = open(LIVING);
        idle(6000);
        wifi(false);

        // Without Wi-Fi, a tap only shows the no-Wi-Fi status and refresh starts nothing, so the
        // SDK has no connection and is not browsing.
        button(activity, 0, R.id.throw_screen_device_list_item_bt).performClick();
        assertEquals("未连接WiFi，无法投屏", status(activity));
        activity.findViewById(R.id.throw_screen_refresh_bt).performClick();

        assertTrue(sdk().getConnectInfos().isEmpty());
        assertFalse(sdk().isBrowsing());
    }

    @Test
    public void resultsNoSearchAskedForAndEmptyCallsChangeNothing() {
        ThrowScreenActivity activity = open(LIVING);
        idle(6000);
        // These results arrive after the search has ended, so they are ignored and the list keeps
        // its single row.
        sdk().getBrowseListener().onBrowse(1, Arrays.asList(LIVING, STUDY));
        idle(1000);
        assertEquals(1, rows(activity).getChildCount());

        ThrowScreenSearchView search = new ThrowScreenSearchView(activity, new ThrowScreenView(activity));
        search.setDevices(Arrays.asList(STUDY));
        // A null device list is ignored, so the previous list of one row stays.
        search.setDevices(null);
        assertEquals(1, ((ViewGroup) search.getView().findViewById(R.id.throw_screen_device_list)).getChildCount());

        StatusViewManager statuses = new StatusViewManager(activity, new LinearLayout(activity));
        statuses.showStatus(StatusType.NO_WIFI);
        // showStatus(null) keeps the NO_WIFI status, and switchView(null, true) hands back that
        // same NO_WIFI view.
        statuses.showStatus(null);
        assertEquals(StatusType.NO_WIFI, statuses.switchView(null, true).getType());
    }
}
