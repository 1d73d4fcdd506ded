/*
 * Opens MVP classrooms against a local BackendServer and calls page bridge actions the way the
 * page does. server() stores the backend URL as the app's host. open() registers lesson 1_2 with
 * the collective-speaking switch, an empty UI config and the given classroom JSON, then builds
 * MvpMainActivity and pumps the looper until its presenter exists. page() and call() reach the h5
 * plugin's web view and post actions through its JavaScript bridge, reading the reply from the
 * last script the page ran.
 */
package com.dradenor.yike.mvp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.activity.live.web.WebPages;
import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.ui.widget.YiKeErrorTipHybridWebView;
import com.dradenor.lib_teaching_mvp_ui.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import backend.ContainerRoutes;
import backend.MvpRoutes;

/**
 * Opens MVP classrooms on the backend replacement and calls their page's actions as the page does.
 */
public final class MvpClassrooms {
    /** Teacher t1 (split stream, definitions standard and high), this student s7, online A and B. */
    public static final String ROOM = "{\"isRecord\":0,\"liveStatus\":1,"
            + "\"teacher\":{\"streamId\":\"t1\"},\"own\":{\"uid\":7,\"streamId\":\"s7\",\"nickName\":\"Me\"},"
            + "\"others\":[{\"uid\":8,\"streamId\":\"sA\",\"nickName\":\"A\",\"onlineStatus\":1,\"streamStatus\":1},"
            + "{\"uid\":9,\"streamId\":\"sB\",\"nickName\":\"B\",\"onlineStatus\":1,\"streamStatus\":1}],"
            + "\"preloading\":{\"mixRoomVideoInfo\":{\"transparentJson\":\"{\\\"isSplit\\\":1}\",\"definition\":"
            + "\"[{\\\"type\\\":\\\"standard\\\",\\\"title\\\":\\\"标清\\\",\\\"stream\\\":0,\\\"isDefault\\\":1},{\\\"type\\\":\\\"high\\\",\\\"title\\\":\\\"高清\\\",\\\"stream\\\":1}]\"}}}";

    public static BackendServer server() throws Exception {
        BackendServer server = new BackendServer();
        // The same host setup as ContainerTests.server, but on the Robolectric application.
        // commit() makes it visible before the first request.
        RuntimeEnvironment.getApplication().getSharedPreferences(HostConfig.PREFERENCES, 0).edit()
                .putString("host", server.baseUrl()).commit();
        return server;
    }

    /** Opens lesson 1_2, a room with collective speaking, of the classroom JSON and waits for it to set up. */
    public static ActivityController<MvpMainActivity> open(BackendServer server, String room) throws Exception {
        ContainerRoutes routes = new ContainerRoutes(server);
        // Routes are registered before the activity is built, so the requests it makes during
        // setup find them.
        routes.addRoom(1, 2, 1, false, "SPEAK_COLLECTION_SWITCH");
        routes.addUiConfig(1, 2, "{}");
        new MvpRoutes(server).setRoom(1, 2, room);
        ActivityController<MvpMainActivity> controller = Robolectric.buildActivity(MvpMainActivity.class,
                MvpMainActivity.createIntent(RuntimeEnvironment.getApplication(), 1, 2)).setup();
        // Runs at most 500 rounds of a 10 ms sleep plus idle, about five seconds, and stops as
        // soon as a presenter exists. A timeout does not fail here; later calls on the presenter
        // would fail instead.
        for (int i = 0; i < 500 && controller.get().getPresenter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One final idle runs the work the presenter posted while being created.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    public static HybridWebView page(MvpMainActivity room) {
        return ((YiKeErrorTipHybridWebView) room.findViewById(R.id.mvp_h5_plugin)).getWebView();
    }

    /** Calls the action through the page's bridge; returns what the page's callback got last. */
    public static String call(HybridWebView page, String action, String params) {
        // Fetches the object registered on the system web view under BRIDGE_NAME and posts the
        // action with callback name "cb". The idle that follows runs the handling, so the reply
        // script is written before it is read.
        HybridWebView bridge = (HybridWebView) shadowOf(page.getSystemWebView()).getJavascriptInterface(HybridWebView.BRIDGE_NAME);
        bridge.postMessage(action, params, "cb");
        shadowOf(Looper.getMainLooper()).idle();
        return WebPages.reply(WebPages.lastScript(page));
    }
}
