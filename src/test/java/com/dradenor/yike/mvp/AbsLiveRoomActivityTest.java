/*
 * Runs whole live-room activities against a local backend whose sample rooms come from
 * ContainerRoutes. Each test builds AbsLiveRoomActivity from createIntent and waits for its
 * loading, which finishes after setup returns. It then drives the room through the game handle,
 * the long-connection message service, the AI menu or a screen result. setUp resets shared state
 * and starts the server, and tearDown closes it after each test. Assertions read what reached the
 * game from the scripts its CocosGameHandleV2 has run.
 */
package com.dradenor.yike.mvp;

import static com.dradenor.yike.mvp.ContainerTests.COURSE;
import static com.dradenor.yike.mvp.ContainerTests.LESSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.action.Screens;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.baidu.homework.permission.Permissions;
import com.cocos.game.CocosGameHandleV2;
import com.cocos.game.CocosRelativeLayout;
import com.dradenor.course_ai.service.menu.IAiMenuService;
import com.dradenor.yike.mvp.container.appimpl.CocosRecordAppContainer;
import com.dradenor.yike.mvp.container.appimpl.info.RuntimeInfo;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.syronix.airclass.R;
import com.syronix.airclass.live.plugin.lcs.consumer.LcsMessageConsumer;
import com.syronix.lcs.LcsMessageService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.ContainerRoutes;

@RunWith(RobolectricTestRunner.class)
public class AbsLiveRoomActivityTest {
    private BackendServer server;
    private ContainerRoutes routes;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ContainerTests.reset();
        server = ContainerTests.server(app);
        routes = new ContainerRoutes(server);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The sample record lesson's room, once its containers are in place. */
    private ActivityController<AbsLiveRoomActivity> sampleRoom() throws Exception {
        // Registers the sample room before the activity starts, since loading begins during setup.
        routes.withSample();
        // setup() drives create, start and resume; the containers appear later, so the helper
        // waits for the layer to fill.
        ActivityController<AbsLiveRoomActivity> controller = Robolectric.buildActivity(AbsLiveRoomActivity.class,
                AbsLiveRoomActivity.createIntent(app, COURSE, LESSON)).setup();
        ViewGroup layer = controller.get().findViewById(R.id.live_room_container_layer);
        ContainerTests.await(() -> layer.getChildCount() > 0);
        return controller;
    }

    /**
     * A record lesson's room downloads its courseware and game program, installs it and shows the
     * game in its container layer; a question's start over its long connection reaches the game
     * until the room closes.
     */
    @Test
    public void recordRoomLoadsItsGameContainer() throws Exception {
        ActivityController<AbsLiveRoomActivity> controller = sampleRoom();
        AbsLiveRoomActivity room = controller.get();
        ViewGroup layer = room.findViewById(R.id.live_room_container_layer);

        // The record container is looked up by its id and should end ACTIVE.
        CocosRecordAppContainer container = (CocosRecordAppContainer) room.containerManager.obtainAppContainer("COCOS_LECTURE_ID_1");
        assertEquals(ContainerStatus.ACTIVE, container.shouldStatus);
        CocosRelativeLayout game = (CocosRelativeLayout) layer.getChildAt(0);
        // The game view's first child shows the game id g1.
        assertEquals("g1", ((TextView) game.getChildAt(0)).getText().toString());

        CocosGameHandleV2 handle = container.getContainerViewCocosImpl().gameHandleV2;
        // The game reports its load and bootstrap hooks done before any message is sent to it.
        handle.callCustomCommand("hookFinished", "{\"hook\":\"load\"}");
        handle.callCustomCommand("hookFinished", "{\"hook\":\"bootstrap\"}");
        List<Integer> arrived = new ArrayList<>();
        // A second consumer of the question-start code records what the message service delivers,
        // apart from the room.
        LcsMessageConsumer listener = new LcsMessageConsumer() {
            public int[] getRegisterCode() {
                return new int[]{RuntimeInfo.SIG_QUESTION_START};
            }

            public void consumeMessage(int code, JSONObject data) {
                arrived.add(code);
            }

            public boolean shouldDelay(int code) {
                return false;
            }
        };
        LcsMessageService.getInstance().register(listener);
        // msg_id 5 with data q=1 is sent; once the main looper runs, the game's last script
        // triggers the update hook with that data plus traceId "5".
        LcsMessageService.getInstance().send(RuntimeInfo.SIG_QUESTION_START, new JSONObject("{\"msg_id\":5,\"data\":{\"q\":1}}"));
        ShadowLooper.idleMainLooper();
        List<String> scripts = handle.getScripts();
        assertTrue(scripts.get(scripts.size() - 1).contains("triggerHook(\"update\", {\"q\":1,\"traceId\":\"5\"})"));
        // sent keeps the script count at the moment the room is destroyed.
        controller.destroy();
        int sent = scripts.size();
        LcsMessageService.getInstance().send(RuntimeInfo.SIG_QUESTION_START, new JSONObject("{\"msg_id\":6,\"data\":{}}"));
        ShadowLooper.idleMainLooper();
        // Unregistered so the consumer does not outlive this test.
        LcsMessageService.getInstance().unregister(listener);
        // No script was added after destroy, and the test's consumer recorded only the first
        // message.
        assertEquals(sent, handle.getScripts().size());
        assertEquals(List.of(RuntimeInfo.SIG_QUESTION_START), arrived);
    }

    /** An AI lesson's room plays the standard video's first part; its directory menu lists the lesson's parts, seeks to an unlocked one and says why a locked one is shut. */
    @Test
    public void aiRoomPlaysItsVideoWithItsDirectory() throws Exception {
        routes.withSample();
        AbsLiveRoomActivity room = ContainerTests.aiRoom(app);
        VideoView video = (VideoView) ((ViewGroup) room.findViewById(R.id.ai_room_player)).getChildAt(0);
        // The player gets the standard clarity's first file from the backend.
        assertEquals(server.baseUrl() + "/files/12_346_standard_1.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // The menu is opened through the service registry, then the looper idles so the list lays
        // out.
        ComponentServiceManager.getInstance().queryComponentService(IAiMenuService.class).showMenu(true);
        ShadowLooper.idleMainLooper();
        RecyclerView list = room.findViewById(R.id.rc_menu);
        assertEquals(4, list.getChildCount());
        assertEquals("Quiz", ((TextView) list.getChildAt(2).findViewById(R.id.menu_item_title)).getText().toString());
        // Row 2 is the locked Quiz and only toasts.
        list.getChildAt(2).performClick();
        assertEquals("完成前面的学习才可以解锁哦～", ShadowToast.getTextOfLatestToast());
        list.getChildAt(3).performClick();
        // Row 3 seeks the video to 120000 ms.
        assertEquals(120000, video.getCurrentPosition());
    }

    /** The room hands a screen's result to its game's waiting action, which answers the game. */
    @Test
    public void aGamesImageComesBackToTheGame() throws Exception {
        AbsLiveRoomActivity room = sampleRoom().get();
        CocosGameHandleV2 game = ((CocosRecordAppContainer) room.containerManager.obtainAppContainer("COCOS_LECTURE_ID_1"))
                .getContainerViewCocosImpl().gameHandleV2;
        // Granted first so the camera-based image command can go on.
        Permissions.grant(Manifest.permission.CAMERA);
        // The command waits for a screen result and will answer through callbackKey k1.
        game.callCustomCommand("uploadImageAutoMark", "{\"type\":1,\"characters\":\"天\",\"tId\":\"t1\",\"callbackKey\":\"k1\"}");
        // Delivers a screen result with request code 12121 and an image url extra to the room,
        // which passes it to the waiting action.
        Screens.result(room, 12121, Activity.RESULT_OK, new Intent().putExtra("RES_IMAGE_URL", "https://i/1.png"));
        List<String> scripts = game.getScripts();
        // The answer calls window.k1 with code 200, the image url inside data, and the key;
        // org.json writes each slash in the url with a backslash in front.
        assertEquals("javascript:if(window&&window.k1){window.k1({\"code\":200,\"data\":{\"code\":0,\"imgUrl\":\"https:\\/\\/i\\/1.png\"},\"callbackKey\":\"k1\"})}void(0);",
                scripts.get(scripts.size() - 1));
    }

    /** An unknown lesson, and a lesson without its UI config, say why the room can't open. */
    @Test
    public void entryErrorsSayWhy() throws Exception {
        // Lesson 2 is not served at all, while lesson 3 is registered through addRoom but has no
        // UI config.
        routes.addRoom(1, 3, 1, true);
        for (int lesson : new int[]{2, 3}) {
            AbsLiveRoomActivity room = Robolectric.buildActivity(AbsLiveRoomActivity.class,
                    AbsLiveRoomActivity.createIntent(app, 1, lesson)).setup().get();
            TextView status = room.findViewById(R.id.live_room_status);
            // Entry fails only after setup has returned, so the test polls until the status text
            // shows the failure.
            ContainerTests.await(() -> status.getText().toString().contains("失败"));
            // The status carries the backend's code and message: 1 for the missing lesson, 241 for
            // the missing UI config.
            assertEquals(lesson == 2 ? "进入教室失败：1: no such lesson" : "进入教室失败：241: ui配置文件不存在", status.getText().toString());
        }
    }
}
