package com.dradenor.yike.mvp;

import static com.dradenor.yike.mvp.ContainerTests.COURSE;
import static com.dradenor.yike.mvp.ContainerTests.LESSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.dradenor.course_ai.service.menu.IAiMenuService;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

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

    /** A record lesson's room downloads its courseware and game program, installs it and shows the game in its container layer. */
    @Test
    public void recordRoomLoadsItsGameContainer() throws Exception {
        routes.withSample();
        AbsLiveRoomActivity room = Robolectric.buildActivity(AbsLiveRoomActivity.class,
                AbsLiveRoomActivity.createIntent(app, COURSE, LESSON)).setup().get();
        ViewGroup layer = room.findViewById(R.id.live_room_container_layer);
        ContainerTests.await(() -> layer.getChildCount() > 0);

        CocosRecordAppContainer container = (CocosRecordAppContainer) room.containerManager.obtainAppContainer("COCOS_LECTURE_ID_1");
        assertEquals(ContainerStatus.ACTIVE, container.shouldStatus);
        CocosRelativeLayout game = (CocosRelativeLayout) layer.getChildAt(0);
        assertEquals("g1", ((TextView) game.getChildAt(0)).getText().toString());
    }

    /** An AI lesson's room plays the standard video's first part; its directory menu lists the lesson's parts, seeks to an unlocked one and says why a locked one is shut. */
    @Test
    public void aiRoomPlaysItsVideoWithItsDirectory() throws Exception {
        routes.withSample();
        AbsLiveRoomActivity room = ContainerTests.aiRoom(app);
        VideoView video = (VideoView) ((ViewGroup) room.findViewById(R.id.ai_room_player)).getChildAt(0);
        assertEquals(server.baseUrl() + "/files/12_346_standard_1.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        ComponentServiceManager.getInstance().queryComponentService(IAiMenuService.class).showMenu(true);
        ShadowLooper.idleMainLooper();
        RecyclerView list = room.findViewById(R.id.rc_menu);
        assertEquals(4, list.getChildCount());
        assertEquals("Quiz", ((TextView) list.getChildAt(2).findViewById(R.id.menu_item_title)).getText().toString());
        list.getChildAt(2).performClick();
        assertEquals("完成前面的学习才可以解锁哦～", ShadowToast.getTextOfLatestToast());
        list.getChildAt(3).performClick();
        assertEquals(120000, video.getCurrentPosition());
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
