package com.dradenor.yike.mvp;

import static com.dradenor.yike.mvp.ContainerTests.COURSE;
import static com.dradenor.yike.mvp.ContainerTests.LESSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.action.Screens;
import com.baidu.homework.permission.Permissions;
import com.cocos.game.CocosGameHandleV2;
import com.cocos.game.CocosRelativeLayout;
import com.dradenor.yike.mvp.container.appimpl.CocosRecordAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.syronix.airclass.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
    private AbsLiveRoomActivity sampleRoom() throws Exception {
        routes.withSample();
        AbsLiveRoomActivity room = Robolectric.buildActivity(AbsLiveRoomActivity.class,
                AbsLiveRoomActivity.createIntent(app, COURSE, LESSON)).setup().get();
        ViewGroup layer = room.findViewById(R.id.live_room_container_layer);
        ContainerTests.await(() -> layer.getChildCount() > 0);
        return room;
    }

    /** A record lesson's room downloads its courseware and game program, installs it and shows the game in its container layer. */
    @Test
    public void recordRoomLoadsItsGameContainer() throws Exception {
        AbsLiveRoomActivity room = sampleRoom();
        ViewGroup layer = room.findViewById(R.id.live_room_container_layer);

        CocosRecordAppContainer container = (CocosRecordAppContainer) room.containerManager.obtainAppContainer("COCOS_LECTURE_ID_1");
        assertEquals(ContainerStatus.ACTIVE, container.shouldStatus);
        CocosRelativeLayout game = (CocosRelativeLayout) layer.getChildAt(0);
        assertEquals("g1", ((TextView) game.getChildAt(0)).getText().toString());
    }

    /** The room hands a screen's result to its game's waiting action, which answers the game. */
    @Test
    public void aGamesImageComesBackToTheGame() throws Exception {
        AbsLiveRoomActivity room = sampleRoom();
        CocosGameHandleV2 game = ((CocosRecordAppContainer) room.containerManager.obtainAppContainer("COCOS_LECTURE_ID_1"))
                .getContainerViewCocosImpl().gameHandleV2;
        Permissions.grant(Manifest.permission.CAMERA);
        game.callCustomCommand("uploadImageAutoMark", "{\"type\":1,\"characters\":\"天\",\"tId\":\"t1\",\"callbackKey\":\"k1\"}");
        Screens.result(room, 12121, Activity.RESULT_OK, new Intent().putExtra("RES_IMAGE_URL", "https://i/1.png"));
        List<String> scripts = game.getScripts();
        assertEquals("javascript:if(window&&window.k1){window.k1({\"code\":200,\"data\":{\"code\":0,\"imgUrl\":\"https:\\/\\/i\\/1.png\"},\"callbackKey\":\"k1\"})}void(0);",
                scripts.get(scripts.size() - 1));
    }

    @Test
    public void unknownLessonSaysWhy() throws Exception {
        AbsLiveRoomActivity room = Robolectric.buildActivity(AbsLiveRoomActivity.class,
                AbsLiveRoomActivity.createIntent(app, 1, 2)).setup().get();
        TextView status = room.findViewById(R.id.live_room_status);
        ContainerTests.await(() -> status.getText().toString().contains("no such lesson"));
        assertTrue(status.getText().toString(), status.getText().toString().contains("no such lesson"));
    }
}
