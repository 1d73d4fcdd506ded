/*
 * Tests AiPlayerUtil, the helpers between the AI room's video player and its UI. They cover time
 * and progress arithmetic, clarity lookup, interaction points, popup placement, seek preview
 * pictures and the low-volume check. Most helpers read shared state: room info put into
 * AiRoomInfoRepository, interactions loaded into AISignalDirectoryManager, or the player service
 * of a room built by ContainerTests.aiRoom. So each test fills that state first. setUp resets it
 * and starts a local backend with the sample routes, and tearDown closes the backend after every
 * test.
 */
package com.dradenor.course_ai.player;

import static com.dradenor.yike.mvp.ContainerTests.AI_LESSON;
import static com.dradenor.yike.mvp.ContainerTests.COURSE;
import static com.dradenor.yike.mvp.ContainerTests.LESSON;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.repository.AiRoomInfoRepository;
import com.dradenor.course_ai.player.data.DefinitionListItem;
import com.dradenor.course_ai.player.widget.AiPlayerGestureView;
import com.dradenor.course_ai.signal.AISignalDirectoryManager;
import com.dradenor.lib_teaching_course_ai.R;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.ContainerTests;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.ContainerRoutes;

@RunWith(RobolectricTestRunner.class)
public class AiPlayerTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = ContainerTests.reset();
        server = ContainerTests.server(app);
        new ContainerRoutes(server).withSample();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Sets the music stream's maximum through the shadow before the current level, so the level is
     * judged against that maximum.
     */
    private void volume(int max, int current) {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setStreamMaxVolume(max);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
    }

    private static LiveAiRoomInfo.VideoInfo.VideoAddressItem address(String clarity, String... urls) {
        LiveAiRoomInfo.VideoInfo.VideoAddressItem item = new LiveAiRoomInfo.VideoInfo.VideoAddressItem();
        item.clarity = clarity;
        item.urls.addAll(List.of(urls));
        return item;
    }

    /**
     * time is in milliseconds; the name only has to differ between interactions.
     */
    private static MediaMessage interact(long time, int lock) {
        MediaMessage message = new MediaMessage();
        message.time = time;
        message.isLock = lock;
        message.name = "i" + time;
        return message;
    }

    @Test
    public void timesAndLabels() {
        // 3723 s is 62 min 3 s; here minutes are not folded into hours, unlike in secondToTime
        // below.
        assertEquals("62:03", AiPlayerUtil.stringForTime(3723));
        assertEquals("1:02:05", AiPlayerUtil.secondToTime(3725));
        assertEquals("0:02:05", AiPlayerUtil.secondToTime(125));
        // Negative input comes out as zero.
        assertEquals("0:00:00", AiPlayerUtil.secondToTime(-5));
        assertEquals("07", AiPlayerUtil.unitFormat(7));
        assertEquals("标清", AiPlayerUtil.getDefinitionName("standard"));
        assertEquals("高清", AiPlayerUtil.getDefinitionName("high"));
        assertEquals("超清", AiPlayerUtil.getDefinitionName("ultra"));
        assertEquals("", AiPlayerUtil.getDefinitionName(null));
        // 4:3 gives 4/3 ≈ 1.333, and an unparsable ratio falls back to 1.778, about 16/9.
        assertEquals(1.333f, AiPlayerUtil.getWidthHeightRatio("4:3"), 0.001f);
        assertEquals(1.778f, AiPlayerUtil.getWidthHeightRatio("abc"), 0.001f);
        // 30000 of 120000 ms is a quarter, and a quarter of 400 is 100.
        assertEquals(100, AiPlayerUtil.calLength(30000, 120000, 400));
    }

    @Test
    public void videoAddressesAndDefinitions() {
        LiveAiRoomInfo info = new LiveAiRoomInfo();
        info.videoInfo.videoAddress.add(address("standard", "u1", "u2"));
        info.videoInfo.videoAddress.add(address("high", "u3"));
        AiRoomInfoRepository.INSTANCE.putRoomInfo(COURSE, LESSON, info);
        assertArrayEquals(new String[]{"u3"}, AiPlayerUtil.getUrlArray(COURSE, LESSON, "high"));
        // An empty clarity yields the standard entry's urls.
        assertArrayEquals(new String[]{"u1", "u2"}, AiPlayerUtil.getUrlArray(COURSE, LESSON, ""));
        // An unknown clarity yields an empty array, not null.
        assertArrayEquals(new String[0], AiPlayerUtil.getUrlArray(COURSE, LESSON, "low"));
        // Definitions come in the order their addresses were added, and only the asked clarity is
        // selected.
        ArrayList<DefinitionListItem> list = AiPlayerUtil.getDefinitionList(COURSE, LESSON, "high");
        assertEquals("标清", list.get(0).getTitle());
        assertEquals("高清", list.get(1).getTitle());
        assertFalse(list.get(0).isSelected());
        assertTrue(list.get(1).isSelected());
    }

    @Test
    public void interactionPoints() {
        LiveAiRoomInfo info = new LiveAiRoomInfo();
        info.interactList.add(interact(65300, 1));
        info.interactList.add(interact(120000, 0));
        AISignalDirectoryManager.INSTANCE.load(info);
        // Interaction times in ms become start times in whole seconds: 65300 gives 65.
        assertEquals(65, AiPlayerUtil.getInteractData().get(0).startTime);
        assertEquals(120, AiPlayerUtil.getInteractData().get(1).startTime);
        // From 64500 the locked point at 65300 lies ahead, so that is the threshold; from 100000
        // only the unlocked point at 120000 lies ahead, and the position comes back unchanged.
        assertEquals(65300, AiPlayerUtil.getThresholdTime(64500));
        assertEquals(100000, AiPlayerUtil.getThresholdTime(100000));
        // 90000 lies before the last interaction and needs a resume; 120500 is past it and does
        // not.
        assertTrue(AiPlayerUtil.isNeedResume(90000));
        assertFalse(AiPlayerUtil.isNeedResume(120500));
        assertTrue(AiPlayerUtil.isLastInteract(120000));
        // The clock time is the locked interaction's 65300.
        assertEquals(65300, AiPlayerUtil.getClockTimeLong());
    }

    /**
     * mdpi makes 1dp one pixel, so the offsets below are exact.
     */
    @Test
    @Config(qualifiers = "w800dp-h600dp-mdpi")
    public void popupAboveTheAnchor() {
        LiveBaseActivity activity = ContainerTests.activity();
        View anchor = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(40, 40);
        params.leftMargin = 400;
        params.topMargin = 300;
        activity.mBaseRootView.addView(anchor, params);
        // The root is measured and laid out by hand, so getLocationInWindow reports the anchor's
        // real place.
        activity.mBaseRootView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        activity.mBaseRootView.layout(0, 0, 800, 600);
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        View popup = new View(activity);
        popup.setMinimumWidth(322);
        // With the arrow on the left, the popup starts 80 to the left of the anchor; in both cases
        // it sits 66 above it.
        assertArrayEquals(new int[]{at[0] - 80, at[1] - 66}, AiPlayerUtil.calculatePopWindowPos(anchor, popup, AiPlayerUtil.ARROW_LOCATION_LEFT, true));
        // Centred: (322 - 40) / 2 = 141, so the middle of the 322-wide popup lines up with the
        // middle of the 40-wide anchor.
        assertArrayEquals(new int[]{at[0] - 141, at[1] - 66}, AiPlayerUtil.calculatePopWindowPos(anchor, popup, AiPlayerUtil.ARROW_LOCATION_MIDDLE, false));
    }

    /** Over the AI room's player, a 200 s video. */
    @Test
    public void progressBarAndSeekPreviews() throws Exception {
        ContainerTests.aiRoom(app);
        // The room's main player view is a VideoView; a 200000 ms duration sets the scale for the
        // conversions.
        shadowOf((VideoView) AiPlayerUtil.getAiPlayerService().getMainPlayerView()).setDuration(200000);
        // 50000 of 200000 ms is a quarter, which is progress 250 on a 1000-step bar, and
        // progressToTime maps it back.
        assertEquals(250, AiPlayerUtil.timeToProgress(50000));
        assertEquals(50000, AiPlayerUtil.progressToTime(250));
        String dir = DownPathConfig.getVideoPreviewPicPath(COURSE, AI_LESSON);
        new File(dir).mkdirs();
        // map.txt maps preview second 3 to a picture file name in the same directory.
        Files.write(new File(dir, "map.txt").toPath(), "{\"3\":\"p3.jpg\"}".getBytes(StandardCharsets.UTF_8));
        AiPlayerUtil.getSeekCurrentPicJson(COURSE, AI_LESSON);
        // The name is resolved against the lesson's preview directory; a second with no entry
        // gives an empty string.
        assertEquals(dir + "/p3.jpg", AiPlayerUtil.getSeekCurrentPic(3));
        assertEquals("", AiPlayerUtil.getSeekCurrentPic(4));
    }

    @Test
    public void seekPreviewsFollowTheLessonAsked() throws Exception {
        for (int lesson : new int[]{AI_LESSON, AI_LESSON + 1}) {
            String dir = DownPathConfig.getVideoPreviewPicPath(COURSE, lesson);
            new File(dir).mkdirs();
            Files.write(new File(dir, "map.txt").toPath(), ("{\"3\":\"p" + lesson + ".jpg\"}").getBytes(StandardCharsets.UTF_8));
            // Loading a lesson's map replaces the previous one, so second 3 resolves inside the
            // lesson just loaded.
            AiPlayerUtil.getSeekCurrentPicJson(COURSE, lesson);
            assertEquals(dir + "/p" + lesson + ".jpg", AiPlayerUtil.getSeekCurrentPic(3));
        }
    }

    @Test
    public void warnsOfLowVolume() {
        // 2 of 15 is low enough to warn.
        volume(15, 2);
        AiPlayerUtil.checkSound(app);
        assertEquals("音量过小，调大一点吧", ShadowToast.getTextOfLatestToast());
        // Clears toasts so the null check below sees only what the next two calls show.
        ShadowToast.reset();
        // 3 of 15 does not warn, and a zero maximum shows no toast either.
        volume(15, 3);
        AiPlayerUtil.checkSound(app);
        volume(0, 0);
        AiPlayerUtil.checkSound(app);
        assertNull(ShadowToast.getLatestToast());
    }

    /** In the AI room the player view and its gesture layer fill the player area; the loading page shows until the first frame, which checks the volume once. */
    @Test
    public void setsUpThePlayerView() throws Exception {
        AbsLiveRoomActivity room = ContainerTests.aiRoom(app);
        FrameLayout frame = room.findViewById(R.id.ai_room_player);
        assertEquals(2, frame.getChildCount());
        VideoView video = (VideoView) frame.getChildAt(0);
        assertTrue(frame.getChildAt(1) instanceof AiPlayerGestureView);
        assertEquals(Color.BLACK, ((ColorDrawable) frame.getBackground()).getColor());
        ViewGroup root = (ViewGroup) frame.getParent();
        // The loading page is the sibling just after the player area.
        View loading = root.getChildAt(root.indexOfChild(frame) + 1);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.ai_room_loading_progress).getVisibility());
        assertEquals(View.GONE, loading.findViewById(R.id.ai_room_loading_retry).getVisibility());
        // A low level is set before the first frame, so the toast shows whether that frame runs
        // the volume check.
        volume(15, 1);
        // The first-frame listener is read from the VideoView's private field so the test can fire
        // the render-start event itself.
        MediaPlayer.OnInfoListener firstFrame = ReflectionHelpers.getField(video, "mOnInfoListener");
        firstFrame.onInfo(new MediaPlayer(), MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // A second render-start event still leaves only one toast.
        firstFrame.onInfo(new MediaPlayer(), MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
