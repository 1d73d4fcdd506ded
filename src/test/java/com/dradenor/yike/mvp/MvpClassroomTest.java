/*
 * Runs the classroom end to end under Robolectric. Each test opens a room through MvpClassrooms
 * against a BackendServer that is started in setUp and closed in tearDown. It then reaches the
 * room's parts through ComponentServiceManager services and the video presenter's StreamPlayer.
 * Variants of the room are made by editing the ROOM JSON text: the split flag, live status,
 * recording flag or mixed video info. Timing rules such as the definition throttle, the speaking
 * hold and the toast cap are driven by idling the main looper, so the order of calls and the idle
 * amounts in each test are what encode those rules.
 */
package com.dradenor.yike.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.dradenor.lib_teaching_mvp_ui.R;
import com.dradenor.streamplayer.StreamPlayer;
import com.dradenor.yike.mvp.hx.teacher.service.ITeacherAvatarComponentService;
import com.dradenor.yike.mvp.mix.service.group.MixStudentAvatarView;
import com.dradenor.yike.mvp.mix.service.teacher.IMixTeacherStreamService;
import com.dradenor.yike.mvp.mix.service.teacher.MixTeacherStreamService;
import com.dradenor.yike.mvp.plugin.collectivespeaking.CollectiveSpeakConsumer;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.AbsCollectiveSpeakComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.ICollectiveSpeakComponentService;
import com.dradenor.yike.mvp.students.others.hx.service.IGroupStudentsComponentService;
import com.syronix.lcs.LcsMessageService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** The stream services' throttles read the time: robolectric.properties runs them on Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
public class MvpClassroomTest {
    /**
     * A fresh backend for every test; open needs it, and tearDown closes it so no server outlives
     * its test.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = MvpClassrooms.server();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Reads from the process-wide ComponentServiceManager singleton, so it returns the services of
     * whichever room MvpClassrooms.open registered last; call it only after opening a room.
     */
    private static <T> T service(Class<T> type) {
        return ComponentServiceManager.getInstance().getService(type);
    }

    /**
     * Advances the main looper's clock by millis and runs every task that falls due, which is how
     * the tests step past throttle windows and hold times without sleeping.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads the speaking-animation flag on a student's tile. Uid 8 is the tile whose refresh pulls
     * stream "sA" (see the tile refresh test), so tile 8 tracks sA's sound levels.
     */
    private static boolean speaking(long uid) {
        return service(IGroupStudentsComponentService.class).queryUserAvatarView(uid).speakAnimatorIsShow;
    }

    @Test
    public void theTeachersSplitStreamGoesToTheTeacherTileAndTheCourseArea() throws Exception {
        // With the split flag set, surface 1 (teacher) and surface 2 (course) must be distinct
        // views placed in different parts of the screen.
        MvpMainActivity room = MvpClassrooms.open(server, MvpClassrooms.ROOM).get();
        IMixTeacherStreamService stream = service(IMixTeacherStreamService.class);
        assertTrue(room.getPresenter().getVideoPresenter().getPlayer().isPlaying("t1"));
        SurfaceView teacher = stream.getSurface(1);
        SurfaceView course = stream.getSurface(2);
        assertNotSame(teacher, course);
        // Each surface sits inside a wrapper, so its grandparent is the tile or area that hosts
        // it; the teacher surface must end up in the teacher video avatar view.
        assertSame(service(ITeacherAvatarComponentService.class).queryTeacherVideoAvatarView(), teacher.getParent().getParent());
        ViewGroup courseArea = room.findViewById(R.id.mvp_course_area);
        // The course surface is appended to the course area, so it is expected in the last child
        // rather than at a fixed index.
        assertSame(courseArea.getChildAt(courseArea.getChildCount() - 1), course.getParent().getParent());
        // a released tile shows its default picture again
        service(ITeacherAvatarComponentService.class).queryTeacherVideoAvatarView().release();
        assertFalse(service(ITeacherAvatarComponentService.class).queryTeacherVideoAvatarView().isShowing());
    }

    @Test
    public void anUnsplitStreamIsOneSurfaceForEveryone() throws Exception {
        // The split flag lives inside an escaped JSON string, hence the escaped quotes; replacing
        // it with {} turns splitting off, and then surface ids 1, 2 and 3 all resolve to the same
        // surface.
        MvpClassrooms.open(server, MvpClassrooms.ROOM.replace("{\\\"isSplit\\\":1}", "{}"));
        IMixTeacherStreamService stream = service(IMixTeacherStreamService.class);
        assertSame(stream.getSurface(1), stream.getSurface(2));
        assertSame(stream.getSurface(3), stream.getSurface(1));
    }

    @Test
    public void aLessonWithoutMixedVideoInfoOpensWithOneSurface() throws Exception {
        String room = MvpClassrooms.ROOM;
        // Keeps the room JSON up to the "preloading" key, drops the rest and closes the preloading
        // object and the root with mixRoomVideoInfo set to null. Such a lesson must still open,
        // falling back to one shared surface.
        MvpClassrooms.open(server, room.substring(0, room.indexOf("\"preloading\"")) + "\"preloading\":{\"mixRoomVideoInfo\":null}}");
        IMixTeacherStreamService stream = service(IMixTeacherStreamService.class);
        assertSame(stream.getSurface(1), stream.getSurface(2));
    }

    @Test
    public void switchingDefinitionRepullsAtMostEvery3Seconds() throws Exception {
        MvpMainActivity room = MvpClassrooms.open(server, MvpClassrooms.ROOM).get();
        IMixTeacherStreamService stream = service(IMixTeacherStreamService.class);
        StreamPlayer player = room.getPresenter().getVideoPresenter().getPlayer();
        assertEquals(0, player.getDefinition("t1"));
        // The first 3000 ms are idled away so that the throttle window has passed before the first
        // switch.
        idle(3000);
        // An empty definition is sent first, and the "high" request right after it still goes
        // through, so the empty call does not start the 3-second window.
        stream.switchDefinition("");
        stream.switchDefinition("high");
        // A real switch tears down the teacher tile's video, so the tile shows its default picture
        // until the repull lands.
        assertFalse(service(ITeacherAvatarComponentService.class).queryTeacherVideoAvatarView().isShowing());
        // 500 ms later the repull is done: the player reports definition 1 for "high", a success
        // toast is shown and the definition label is updated.
        idle(500);
        assertEquals(1, player.getDefinition("t1"));
        assertEquals("清晰度切换成功~", ShadowToast.getTextOfLatestToast());
        assertEquals("高清", ((android.widget.TextView) room.findViewById(R.id.mvp_definition_tv)).getText().toString());
        // This switch comes within 3 s of the last one, so it is refused with the throttle toast
        // and no repull happens; after another 3000 ms the same request is accepted and the
        // definition returns to 0.
        stream.switchDefinition("standard");
        assertEquals("不要切换的太快哦", ShadowToast.getTextOfLatestToast());
        idle(3000);
        stream.switchDefinition("standard");
        idle(500);
        assertEquals(0, player.getDefinition("t1"));
    }

    @Test
    public void theSameDefinitionOrAnotherStreamChangesNothing() throws Exception {
        MvpMainActivity room = MvpClassrooms.open(server, MvpClassrooms.ROOM).get();
        // Cast to the concrete class because pullUserStream is not part of the interface.
        MixTeacherStreamService stream = (MixTeacherStreamService) service(IMixTeacherStreamService.class);
        idle(3000);
        stream.switchDefinition("standard");
        // Asking for the definition already in use leaves the teacher tile showing, so no repull
        // was made; yet the "high" request right after it gets the throttle toast.
        assertTrue(service(ITeacherAvatarComponentService.class).queryTeacherVideoAvatarView().isShowing());
        stream.switchDefinition("high");
        assertEquals("不要切换的太快哦", ShadowToast.getTextOfLatestToast());
        // An id that is not one of the room's streams starts no playback.
        stream.pullUserStream("someone");
        assertFalse(room.getPresenter().getVideoPresenter().getPlayer().isPlaying("someone"));
    }

    @Test
    public void switchingDefinitionWaitsForTheTeacher() throws Exception {
        // With liveStatus 0 the switch is refused with its own toast even though no throttle
        // window is open, because the live-status check comes first.
        MvpClassrooms.open(server, MvpClassrooms.ROOM.replace("\"liveStatus\":1", "\"liveStatus\":0"));
        service(IMixTeacherStreamService.class).switchDefinition("high");
        assertEquals("老师授课状态下才能切换清晰度哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBadNetworkIsToldThreeTimesAtMost() throws Exception {
        MvpMainActivity room = MvpClassrooms.open(server, MvpClassrooms.ROOM).get();
        StreamPlayer player = room.getPresenter().getVideoPresenter().getPlayer();
        // The opening is allowed to settle before the baseline count, so only toasts caused by the
        // netBad calls are counted.
        idle(500);
        int shown = ShadowToast.shownToastCount();
        for (int i = 0; i < 4; i++) {
            player.netBad();
        }
        // Four bad-network reports show only three toasts; the cap is kept in the preference
        // KEY_DEFINITION_TOAST_COUNT, which ends at 3.
        assertEquals(shown + 3, ShadowToast.shownToastCount());
        assertEquals(3, LivePreferenceUtils.getInt(LiveCommonPreference.KEY_DEFINITION_TOAST_COUNT));
    }

    @Test
    public void tappingAFailedStudentTilesRefreshPullsItsStreamAgain() throws Exception {
        MvpMainActivity room = MvpClassrooms.open(server, MvpClassrooms.ROOM).get();
        StreamPlayer player = room.getPresenter().getVideoPresenter().getPlayer();
        MixStudentAvatarView tile = (MixStudentAvatarView) service(IGroupStudentsComponentService.class).queryUserAvatarView(8);
        // Setting the tile to FAIL stops its stream, so sA is no longer playing before the tap.
        tile.changeStatus(MixStudentAvatarView.OtherStuType.FAIL);
        assertFalse(player.isPlaying("sA"));
        // Tapping the status icon of a failed tile re-pulls that student's stream.
        tile.findViewById(R.id.iv_other_student_status).performClick();
        assertTrue(player.isPlaying("sA"));
    }

    @Test
    public void collectiveSpeakingPublishesHearsTheOthersQuietlyAndStops() throws Exception {
        MvpMainActivity room = MvpClassrooms.open(server, MvpClassrooms.ROOM).get();
        StreamPlayer player = room.getPresenter().getVideoPresenter().getPlayer();
        ICollectiveSpeakComponentService speak = service(ICollectiveSpeakComponentService.class);
        // Starting a round publishes the local stream "s7" with audio on. Each other student's
        // stream is played with video muted, audio on and volume 40, so classmates are heard
        // quietly.
        speak.startRecord();
        assertTrue(speak.isCollectiveSpeaking());
        assertEquals("s7", player.getPublishing());
        assertFalse(player.isMuted("s7", StreamPlayer.MUTE_AUDIO));
        assertTrue(player.isPlaying("sA"));
        assertTrue(player.isMuted("sA", StreamPlayer.MUTE_VIDEO));
        assertFalse(player.isMuted("sA", StreamPlayer.MUTE_AUDIO));
        assertEquals(40, player.getVolume("sA"));
        // Submitting mutes only the local audio; the round itself keeps going until stopRecord.
        speak.submit();
        assertTrue(player.isMuted("s7", StreamPlayer.MUTE_AUDIO));
        // Stopping undoes the whole setup: sA goes back to volume 100 with audio muted and stops
        // playing, and tile 8 loses its speaking animation.
        speak.stopRecord(null);
        assertFalse(speak.isCollectiveSpeaking());
        assertEquals(100, player.getVolume("sA"));
        assertTrue(player.isMuted("sA", StreamPlayer.MUTE_AUDIO));
        assertFalse(player.isPlaying("sA"));
        assertFalse(speaking(8));
    }

    @Test
    public void aSubmitAfterTheRoundEndedLeavesTheNextRoundWhole() throws Exception {
        MvpMainActivity room = MvpClassrooms.open(server, MvpClassrooms.ROOM).get();
        StreamPlayer player = room.getPresenter().getVideoPresenter().getPlayer();
        ICollectiveSpeakComponentService speak = service(ICollectiveSpeakComponentService.class);
        speak.startRecord();
        speak.stopRecord(null);
        // A submit that arrives after the round has ended must not reopen it or change the stream
        // setup, so the next startRecord still plays sA.
        speak.submit();
        assertFalse(speak.isCollectiveSpeaking());
        speak.startRecord();
        assertTrue(player.isPlaying("sA"));
    }

    @Test
    public void aRecordedRoomsSpeakingIsReported() throws Exception {
        // Setting isRecord to 1 marks the room as recorded. In that room, starting a round sets
        // the service status to 1 and writes one event log line with the course and lesson ids
        // under tag event_E8A_049.
        MvpClassrooms.open(server, MvpClassrooms.ROOM.replace("\"isRecord\":0", "\"isRecord\":1"));
        AbsCollectiveSpeakComponentServiceImpl speak = (AbsCollectiveSpeakComponentServiceImpl) service(ICollectiveSpeakComponentService.class);
        speak.startRecord();
        assertEquals(1, speak.getServiceStatus());
        assertEquals("[hall] courseID=1, lessonID=2, pid=112, isLBP=true", ShadowLog.getLogsForTag("event_E8A_049").get(0).msg);
    }

    @Test
    public void theLoudOthersShowSpeakingWhileTheInteractionShows() throws Exception {
        ActivityController<MvpMainActivity> controller = MvpClassrooms.open(server, MvpClassrooms.ROOM);
        StreamPlayer player = controller.get().getPresenter().getVideoPresenter().getPlayer();
        service(ICollectiveSpeakComponentService.class).startRecord();
        // The interaction-show signal arrives after the round has started; sound levels are fed
        // only after a further 2000 ms.
        LcsMessageService.getInstance().send(CollectiveSpeakConsumer.SIG_INTERACT_SHOW, new JSONObject());
        idle(2000);
        Map<String, Float> levels = new HashMap<>();
        levels.put("sA", 0.8f);
        levels.put("sB", 0.1f);
        // A level of 0.8 for sA lights tile 8, while 0.1 for sB is too quiet to light tile 9.
        player.soundLevels(levels);
        assertTrue(speaking(8));
        assertFalse(speaking(9));
        levels.remove("sA");
        // A report without sA right away keeps tile 8 speaking, so the speaking state is held for
        // a while after the last loud level.
        player.soundLevels(levels);
        assertTrue(speaking(8));
        // After 1500 ms with no level for sA, the next report clears tile 8, so the hold lasts no
        // longer than that.
        idle(1500);
        player.soundLevels(levels);
        assertFalse(speaking(8));
        // a level after the room is gone reaches no one
        controller.destroy();
        player.soundLevels(levels);
    }

    @Test
    public void aForcedFinishStopsSpeakingAndHidesItsPageFastModeMutesTheOwnVideo() throws Exception {
        MvpMainActivity room = MvpClassrooms.open(server, MvpClassrooms.ROOM).get();
        StreamPlayer player = room.getPresenter().getVideoPresenter().getPlayer();
        AbsCollectiveSpeakComponentServiceImpl speak = (AbsCollectiveSpeakComponentServiceImpl) service(ICollectiveSpeakComponentService.class);
        LivingRoomViewModel model = LivingRoomViewModel.get(room);
        speak.startRecord();
        // Fast mode mutes the local video of the publishing stream "s7" during a round.
        model.fastModeLiveData.setValue(true);
        assertTrue(player.isMuted("s7", StreamPlayer.MUTE_VIDEO));
        // A forced finish with value 5 ends the round and hides the H5 plugin view.
        model.forceFinishInteractLiveData.setValue(5L);
        assertFalse(speak.isCollectiveSpeaking());
        assertEquals(View.GONE, room.findViewById(R.id.mvp_h5_plugin).getVisibility());

        // For the second round the audio listener is started again with
        // MvpController.publishVoice. forceFinishNoneAnyFeedback then ends the round and resets
        // the service status to 0.
        room.getPresenter().getVideoPresenter().startAudioListener(MvpController.publishVoice, null);
        speak.startRecord();
        speak.forceFinishNoneAnyFeedback();
        assertEquals(0, speak.getServiceStatus());
        assertFalse(speak.isCollectiveSpeaking());
    }
}
