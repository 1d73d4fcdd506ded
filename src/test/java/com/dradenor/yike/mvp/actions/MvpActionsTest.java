/*
 * Robolectric tests of the bridge actions that MVP web pages call. They cover recording start and
 * stop against the speech recognizer shadow, exercise finish, interactive full screen in the
 * classroom and in playback, and the low-performance prompt. Plain-page tests open a
 * LiveCacheHybridActivity through WebPages and call actions directly. Classroom tests open a room
 * through MvpClassrooms and call through its h5 plugin. Replies are read back as JSON from the
 * last script the page ran.
 */
package com.dradenor.yike.mvp.actions;

import static com.dradenor.yike.mvp.MvpClassrooms.call;
import static com.dradenor.yike.mvp.MvpClassrooms.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.ViewGroup;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.live.web.WebPages;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.dradenor.lib_teaching_mvp_ui.R;
import com.dradenor.yike.mvp.MvpClassrooms;
import com.dradenor.yike.mvp.MvpMainActivity;
import com.dradenor.yike.mvp.animation.ILivingRoomComponentAnimExecutorDispatchComponentService;
import com.dradenor.yike.mvp.playback.MvpPlayBackActivity;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.ICollectiveSpeakComponentService;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.util.IntelligentConcernManager;
import com.dradenor.streamplayer.StreamPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MvpActionsTest {
    /**
     * Created in setUp and closed in tearDown, so each test has its own backend.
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

    private static ShadowSpeechRecognizer recognizer() {
        // Reads the most recently created recognizer, so it is only meaningful after a record
        // start has made one.
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private static void result(String text) {
        Bundle results = new Bundle();
        // Wraps the text as the single recognition result and delivers it as the recognizer's
        // onResults.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        recognizer().triggerOnResults(results);
    }

    @Test
    public void recordStartOnAPlainPageSendsVolumesTheResultAndAnError() {
        LiveCacheHybridActivity page = WebPages.open("h://p");
        // On a plain page, the start has no immediate reply; the results arrive later as scripts.
        assertNull(WebPages.reply(WebPages.call(page, "mvpRecordStart", "{}")));
        recognizer().triggerOnRmsChanged(5f);
        assertEquals("{\"type\":\"volumnCallback\",\"volume\":5}", WebPages.reply(WebPages.lastScript(page.getWebView())));
        recognizer().triggerOnRmsChanged(-3f);
        // A negative level of -3 is reported as volume 0, so levels are clamped up to zero.
        assertEquals("{\"type\":\"volumnCallback\",\"volume\":0}", WebPages.reply(WebPages.lastScript(page.getWebView())));
        result("hello");
        assertEquals("{\"type\":\"resultCallback\",\"errCode\":0,\"errMsg\":\"\",\"data\":\"hello\"}",
                WebPages.reply(WebPages.lastScript(page.getWebView())));
        recognizer().triggerOnError(1);
        // Recognizer error 1 becomes a resultCallback with errCode 1, a message and empty data.
        assertEquals("{\"type\":\"resultCallback\",\"errCode\":1,\"errMsg\":\"识别失败\",\"data\":\"\"}",
                WebPages.reply(WebPages.lastScript(page.getWebView())));
    }

    @Test
    public void recordStartInTheClassroomSpeaksAndHearsTheOwnVoiceUntilTheSdkReloads() throws Exception {
        MvpMainActivity room = MvpClassrooms.open(server, MvpClassrooms.ROOM).get();
        HybridWebView page = page(room);
        ICollectiveSpeakComponentService speak = ComponentServiceManager.getInstance().getService(ICollectiveSpeakComponentService.class);
        StreamPlayer player = room.getPresenter().getVideoPresenter().getPlayer();
        // In the classroom, a record start also starts collective speaking.
        assertNull(call(page, "mvpRecordStart", "{}"));
        assertTrue(speak.isCollectiveSpeaking());
        SpeechRecognizer first = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        shadowOf(Looper.getMainLooper()).idle();
        player.selfSoundLevel(0.5f);
        // Volume reports come from the player's own sound level (0.5 here), not from the
        // recognizer's RMS.
        assertEquals("{\"type\":\"volumnCallback\",\"volume\":0.5}", WebPages.reply(WebPages.lastScript(page)));
        // a second start while the round runs (status 1) starts nothing
        call(page, "mvpRecordStart", "{}");
        // The same recognizer is still the latest, so the repeated start created none.
        assertSame(first, ShadowSpeechRecognizer.getLatestSpeechRecognizer());

        player.reload();
        // A player reload ends the recording with errCode 2 and stops collective speaking. After
        // that, a new start creates a fresh recognizer.
        assertEquals("{\"type\":\"resultCallback\",\"errCode\":2,\"errMsg\":\"因SDK释放导致录音终止失败\",\"data\":\"\"}",
                WebPages.reply(WebPages.lastScript(page)));
        assertFalse(speak.isCollectiveSpeaking());
        call(page, "mvpRecordStart", "{}");
        assertNotSame(first, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    @Test
    public void recordStopInTheClassroomSubmitsAndSavesTheAnsweredPack() throws Exception {
        MvpMainActivity room = MvpClassrooms.open(server, MvpClassrooms.ROOM).get();
        HybridWebView page = page(room);
        StreamPlayer player = room.getPresenter().getVideoPresenter().getPlayer();
        call(page, "mvpRecordStart", "{}");
        assertFalse(player.isMuted("s7", StreamPlayer.MUTE_AUDIO));
        // A stop with packId 12 replies nothing, mutes the student's own audio and stores
        // answer_12 as true in the "interact_status" preferences.
        assertNull(call(page, "mvpRecordStop", "{\"packId\":12}"));
        assertTrue(player.isMuted("s7", StreamPlayer.MUTE_AUDIO));
        assertTrue(room.getSharedPreferences("interact_status", Context.MODE_PRIVATE).getBoolean("answer_12", false));
        String last = WebPages.lastScript(page);
        player.selfSoundLevel(0.9f);
        // After the stop, the student's own sound level no longer reaches the page: the last
        // script is the same object as before.
        assertSame(last, WebPages.lastScript(page));
        // no pack: nothing saved
        call(page, "mvpRecordStop", "{\"packId\":0}");
        assertFalse(room.getSharedPreferences("interact_status", Context.MODE_PRIVATE).contains("answer_0"));
    }

    @Test
    public void exerciseFinishReachesTheLessonsConcernManagerOnlyOnceItStarted() throws Exception {
        MvpMainActivity room = MvpClassrooms.open(server, MvpClassrooms.ROOM).get();
        // The finish is recorded in the concern manager of lesson 2, the lesson of the opened
        // room, with its exerciseId, status and time.
        assertNull(call(page(room), "mvpExerciseFinish", "{\"data\":{\"exerciseId\":3,\"status\":1,\"time\":20}}"));
        IntelligentConcernManager manager = IntelligentConcernManager.getInstance(2);
        assertEquals(1, manager.getAnswers().size());
        assertEquals(3, manager.getAnswers().get(0).exerciseId);
        assertEquals(1, manager.getAnswers().get(0).status);
        assertEquals(20, manager.getAnswers().get(0).time);
        call(page(room), "mvpExerciseFinish", "{\"data\":{}}");
        // A finish with empty data adds no answer.
        assertEquals(1, manager.getAnswers().size());
        IntelligentConcernManager fresh = IntelligentConcernManager.create(2);
        call(page(room), "mvpExerciseFinish", "{\"data\":{\"exerciseId\":4}}");
        // A manager made by create(2) after the room opened receives nothing from the next finish.
        assertTrue(fresh.getAnswers().isEmpty());
    }

    @Test
    public void interactFullScreenEntersAndLeavesOnlyAnAutomaticFullScreen() throws Exception {
        MvpMainActivity room = MvpClassrooms.open(server, MvpClassrooms.ROOM).get();
        HybridWebView page = page(room);
        ILivingRoomComponentAnimExecutorDispatchComponentService anim =
                ComponentServiceManager.getInstance().getService(ILivingRoomComponentAnimExecutorDispatchComponentService.class);
        BaseControlBar bar = room.getPresenter().getControlBar();
        ViewGroup.MarginLayoutParams course = (ViewGroup.MarginLayoutParams) room.findViewById(R.id.mvp_course_area).getLayoutParams();
        call(page, "interactFullScreen", "{}");
        // Without isFullScreen, nothing changes.
        assertFalse(anim.isInFullScreenStatus());

        call(page, "interactFullScreen", "{\"isFullScreen\":1}");
        assertTrue(anim.isInFullScreenStatus());
        assertTrue(bar.mAutoFullScreen);
        // An interaction's full screen sets the bar's automatic flag and drops the course area's
        // end margin to 0. Repeating the request keeps that state.
        assertEquals(0, course.getMarginEnd());
        call(page, "interactFullScreen", "{\"isFullScreen\":1}");
        assertEquals(0, course.getMarginEnd());
        call(page, "interactFullScreen", "{\"isFullScreen\":0}");
        assertTrue(anim.isInNormalScreenStatus());
        assertFalse(bar.mAutoFullScreen);
        // Leaving restores normal screen, a positive end margin and a cleared flag. Repeating it
        // changes nothing.
        assertTrue(course.getMarginEnd() > 0);
        call(page, "interactFullScreen", "{\"isFullScreen\":0}");
        assertTrue(course.getMarginEnd() > 0);
        // a full screen the user chose stays when the next interaction closes
        bar.switchFull();
        call(page, "interactFullScreen", "{\"isFullScreen\":0}");
        // switchFull leaves mAutoFullScreen false, so the close is ignored and the screen stays
        // full.
        assertTrue(anim.isInFullScreenStatus());
    }

    @Test
    public void interactFullScreenInPlaybackSwitchesTheBarAndAnswersAfter300ms() {
        MvpPlayBackActivity playback = Robolectric.buildActivity(MvpPlayBackActivity.class).setup().get();
        HybridWebView page = playback.getWebView().getWebView();
        BaseControlBar bar = (BaseControlBar) playback.getPluginManager().queryPlugin(BaseControlBar.class);
        // In playback, the switch happens at once, but the reply is only written after 300 ms of
        // looper time.
        assertNull(call(page, "interactFullScreen", "{\"isFullScreen\":1}"));
        assertTrue(playback.getPresenter().isFullScreen());
        assertTrue(bar.mAutoFullScreen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Wrapping the reply in quotes makes a null reply show up as "null", so only an empty
        // string passes.
        assertEquals("\"\"", "\"" + WebPages.reply(WebPages.lastScript(page)) + "\"");
        call(page, "interactFullScreen", "{\"isFullScreen\":0}");
        assertFalse(playback.getPresenter().isFullScreen());
        assertFalse(bar.mAutoFullScreen);
    }

    @Test
    public void lowPerformanceShowAnswersFromTheDeviceAndItsWebglCheck() {
        LiveCacheHybridActivity page = WebPages.open("h://p");
        ActivityManager manager = (ActivityManager) page.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1L << 30 bytes is 1 GiB of total memory, which alone is enough for the prompt to show
        // and a dialog to open.
        memory.totalMem = 1L << 30;
        shadowOf(manager).setMemoryInfo(memory);
        assertEquals("{\"show\":1}", WebPages.reply(WebPages.call(page, "mvpLowPerformanceShow", "{}")));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        WebPages.call(page, "mvpLowPerformanceShow", "{}");
        // After a dismiss, the next call shows no new dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        memory.totalMem = 4L << 30;
        shadowOf(manager).setMemoryInfo(memory);
        // With 4 GiB (4L << 30), it is the low-RAM flag that makes the prompt show.
        shadowOf(manager).setIsLowRamDevice(true);
        assertEquals("{\"show\":1}", WebPages.reply(WebPages.call(page, "mvpLowPerformanceShow", "{}")));

        shadowOf(manager).setIsLowRamDevice(false);
        String before = WebPages.lastScript(page.getWebView());
        // With enough memory and no low-RAM flag, there is no immediate answer. Instead, a check
        // web view is appended as the last child of the content.
        assertSame(before, WebPages.call(page, "mvpLowPerformanceShow", "{}"));
        ViewGroup content = page.findViewById(android.R.id.content);
        HybridWebView check = (HybridWebView) content.getChildAt(content.getChildCount() - 1);
        ((HybridWebView) shadowOf(check.getSystemWebView()).getJavascriptInterface(HybridWebView.BRIDGE_NAME))
                .postMessage("webglCheck", "{\"support\":1}", "");
        shadowOf(Looper.getMainLooper()).idle();
        // The check page reporting WebGL support makes the original page answer with show 0.
        assertEquals("{\"show\":0}", WebPages.reply(WebPages.lastScript(page.getWebView())));
        assertEquals(3, ShadowLog.getLogsForTag("event_YK_N293_4_1").size());
    }
}
