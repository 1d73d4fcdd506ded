/*
 * Robolectric tests for the home banner's parts: the image page, the static video manager, the
 * video page, the auto-scrolling pager, the strip that hosts them, and the recommend card. Helpers
 * build banner items, serve a picture from a local BackendServer, wait for pictures to load, and
 * turn "nlog" log lines into short event strings. The main looper is advanced by hand, so every
 * timing below is in looper milliseconds. The manager is released after each test because its
 * shared view and playing flag are static.
 */
package com.baidu.homework.activity.live.main.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.baidu.homework.activity.Pages;
import com.baidu.homework.common.net.model.v1.GoodsVideoInfo;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;
import com.google.gson.Gson;
import com.syronix.airclass.sale.R;

import backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The pixel sizes asserted below, such as 455, 522 and the tab-strip insets, depend on this fixed
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BannerTest {
    /**
     * JUnit makes a new instance per test, so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);

    @After
    public void release() {
        BannerVideoManager.release();
    }

    static Indexoperatedata.BannerListItem banner(int tagId, int skipType) {
        Indexoperatedata.BannerListItem item = new Indexoperatedata.BannerListItem();
        item.tagId = tagId;
        item.skipType = skipType;
        item.bannerImage = "";
        item.shortVideoUrl = "https://h/v" + tagId + ".mp4";
        return item;
    }

    /**
     * The result is 0 for a drawable that was not made from a resource, which is how a loaded
     * bitmap is told apart from a placeholder.
     */
    static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Marks the active network as connected, either as Wi-Fi or as mobile.
     */
    private void wifi(boolean on) {
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Serves a 40 px square picture of one colour; returns its URL. */
    static String picture(BackendServer server) {
        // The colour 0xFF336699 is checked later at the centre of the round avatar.
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF336699);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        return server.putFile("p.png", png.toByteArray());
    }

    /**
     * The loop polls up to 300 times at 10 ms each, letting the loader's thread work and then
     * running what it posted to the main looper. If the picture never arrives, the cast or a later
     * assertion fails the test.
     */
    static Bitmap loaded(ImageView image) throws InterruptedException {
        for (int i = 0; i < 300 && resId(image.getDrawable()) != 0; i++) {
            Thread.sleep(10);
            idle(0);
        }
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * Keeps the lines that start with the event id and a space, and reduces each to "tagId
     * position". For example "...tagId,12,position,2..." becomes "12 2", and a line with no
     * position becomes "11" once trimmed.
     */
    private List<String> events(String id) {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("nlog")) {
            if (item.msg.startsWith(id + " ")) {
                events.add(item.msg.replaceAll(".*tagId,(\\d+)(,position,(\\d+))?.*", "$1 $3").trim());
            }
        }
        return events;
    }

    @Test
    public void imagePageLoadsItsPictureInARoundedFrame() throws Exception {
        BannerImageView page = new BannerImageView(activity);
        ImageView image = page.findViewById(R.id.banner_image_view);
        try (BackendServer server = new BackendServer()) {
            Indexoperatedata.BannerListItem item = banner(1, 1);
            item.bannerImage = picture(server);
            page.setData(item);
            // Before the download finishes, the page shows the default banner drawable.
            assertEquals(R.drawable.live_main_banner_default, resId(image.getDrawable()));
            assertEquals(40, loaded(image).getWidth());
        }
        View frame = page.findViewById(R.id.banner_round_fl);
        // The frame needs bounds before its outline provider can give a radius.
        frame.layout(0, 0, 100, 50);
        Outline outline = new Outline();
        frame.getOutlineProvider().getOutline(frame, outline);
        assertEquals(12, outline.getRadius(), 0);
    }

    @Test
    public void videoManagerSharesOneViewAndKnowsWifi() {
        VideoView view = BannerVideoManager.getSharedVideoView(activity);
        // Until release, every call returns the same view. Release clears the playing flag, and
        // the next call builds a new view.
        assertSame(view, BannerVideoManager.getSharedVideoView(activity));
        BannerVideoManager.playing = true;
        BannerVideoManager.release();
        assertFalse(BannerVideoManager.playing);
        assertNotSame(view, BannerVideoManager.getSharedVideoView(activity));

        wifi(true);
        boolean onWifi = BannerVideoManager.isWifiConnected(activity);
        wifi(false);
        boolean onMobile = BannerVideoManager.isWifiConnected(activity);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Only an active Wi-Fi network reads true; mobile, no network and a null context all read
        // false.
        assertEquals("true false false false", onWifi + " " + onMobile + " " + BannerVideoManager.isWifiConnected(activity) + " " + BannerVideoManager.isWifiConnected(null));
    }

    @Test
    public void videoPagePlaysWithItsSoundToggleAndMovesOnAtTheEnd() {
        BannerViewPager pager = pager(10, 5);
        pager.startAutoScroll(3000);
        BannerVideoView page = new BannerVideoView(activity);
        page.setData(banner(1, 4));
        page.setViewPager(pager);
        activity.setContentView(page);
        ImageView cover = page.findViewById(R.id.banner_first_frame);
        View toggle = page.findViewById(R.id.view_banner_video_voice_tg);
        // The cover shows the live_main_banner drawable scaled with CENTER_CROP, and the video
        // container is 455 px high on this screen.
        assertEquals(R.drawable.live_main_banner + " CENTER_CROP 455", resId(cover.getDrawable()) + " " + cover.getScaleType()
                + " " + page.findViewById(R.id.banner_surface_view_container).getLayoutParams().height);

        VideoView video = BannerVideoManager.getSharedVideoView(activity);
        page.playVideo(video);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("https://h/v1.mp4 " + ShadowVideoView.START, shadow.getVideoPath() + " " + shadow.getCurrentVideoState());
        MediaPlayer player = new MediaPlayer();
        // Once the player is prepared it starts muted. Each tap on the toggle flips the volume
        // between 0 and 1, and by then the manager's playing flag is set.
        shadow.getOnPreparedListener().onPrepared(player);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
        toggle.performClick();
        assertTrue(BannerVideoManager.playing);
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0);
        toggle.performClick();
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
        // Auto scroll every 3000 ms would have moved the pager twice in 6000 ms, but the pager
        // stays at 5 while the video plays.
        idle(6000);
        assertEquals(5, pager.getCurrentItem());

        // Info code 3 is MediaPlayer's rendering-start signal. The cover is still up 900 ms later
        // and gone by 1100 ms, and the sound toggle is visible by then.
        shadowOf(player).invokeInfoListener(3, 0);
        idle(900);
        assertEquals(View.VISIBLE, cover.getVisibility());
        idle(200);
        assertEquals(View.GONE + " " + View.VISIBLE, cover.getVisibility() + " " + toggle.getVisibility());
        // Completion brings the cover back and moves the pager from 5 to 6. The error listener
        // returns true and moves it on once more, to 7.
        shadow.getOnCompletionListener().onCompletion(player);
        assertEquals(View.VISIBLE + " 6", cover.getVisibility() + " " + pager.getCurrentItem());
        assertTrue(shadow.getOnErrorListener().onError(player, 1, 0));
        assertEquals(7, pager.getCurrentItem());
    }

    /**
     * The pager gets count pages and jumps to item without animation.
     */
    private BannerViewPager pager(int count, int item) {
        BannerViewPager pager = new BannerViewPager(activity);
        pager.setAdapter(new Pages(count));
        pager.setCurrentItem(item, false);
        return pager;
    }

    /**
     * Sends a down, a move of dx px and, after millis of real time, an up whose event time is
     * millis after the down. It returns what the pager answers to the up.
     */
    private static boolean press(BannerViewPager pager, float dx, long millis) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
        Thread.sleep(millis);
        return pager.onTouchEvent(MotionEvent.obtain(now, now + millis, MotionEvent.ACTION_UP, 100 + dx, 100, 0));
    }

    @Test
    public void pagerReportsQuickTapsOnly() throws Exception {
        List<String> clicks = new ArrayList<>();
        BannerViewPager pager = pager(10, 7);
        pager.setDataCount(3);
        pager.setOnPageClickListener((p, position) -> clicks.add(position + " " + (p == pager)));
        activity.setContentView(pager);
        // Running the looper once lets the layout settle before any touch arrives.
        idle(0);
        press(pager, 0, 50);
        press(pager, 60, 50);
        press(pager, 0, 300);
        assertEquals("[1 true]", clicks.toString());
    }

    @Test
    public void pagerScrollsOnItsOwnUntilStopped() {
        BannerViewPager pager = pager(5, 0);
        pager.startAutoScroll(3000);
        idle(6000);
        // Two 3000 ms steps take item 0 to 2. After stopAutoScroll it stays at 2 for 6000 ms, and
        // only the manual scrollToNext moves it to 3.
        assertEquals(2, pager.getCurrentItem());
        pager.stopAutoScroll();
        idle(6000);
        pager.scrollToNext();
        assertEquals(3, pager.getCurrentItem());

        BannerViewPager fresh = pager(5, 0);
        // resumeAutoScroll works without an earlier start; the first step comes after 4900 ms and
        // by 5100 ms.
        fresh.resumeAutoScroll();
        idle(4900);
        assertEquals(0, fresh.getCurrentItem());
        idle(200);
        assertEquals(1, fresh.getCurrentItem());

        BannerViewPager single = pager(1, 0);
        single.startAutoScroll(3000);
        idle(6000);
        // A pager with a single page never scrolls on its own.
        assertEquals(0, single.getCurrentItem());
    }

    @Test
    public void stripShowsPagesCounterAndReportsExposures() {
        HomePageBannerView strip = new HomePageBannerView(activity);
        activity.setContentView(strip);
        View container = strip.findViewById(R.id.home_banner_container);
        BannerViewPager pager = strip.findViewById(R.id.viewpager);
        TextView counter = strip.findViewById(R.id.banner_number_tv);
        strip.setBannerData(new ArrayList<>());
        // An empty list hides the container and sets no adapter.
        assertEquals(View.GONE + " null", container.getVisibility() + " " + pager.getAdapter());

        strip.setParentFragment(new Fragment());
        strip.setBannerData(Arrays.asList(banner(11, 1), banner(12, 1), banner(13, 4)));
        idle(0);
        // With three banners the container is 522 px high, and the pager starts at item 16383,
        // which the counter shows as 1/3. The page tagged 16385 is the video page made from the
        // third banner, and no page is tagged 16384.
        assertEquals(View.VISIBLE + " 522 16383 1/3", container.getVisibility() + " " + container.getLayoutParams().height + " "
                + pager.getCurrentItem() + " " + counter.getText());
        assertTrue(pager.findViewWithTag(16385) instanceof BannerVideoView);
        assertNull(pager.findViewWithTag(16384));
        // N1_7_1 logs the tag id of every banner once when data is set. N1_7_3 logs the shown page
        // as "tagId position", with the first page counted as 1.
        assertEquals("[11, 12, 13]", events("N1_7_1").toString());
        assertEquals("[11 1]", events("N1_7_3").toString());

        pager.setCurrentItem(16384, false);
        // Moving one item on shows 2/3 and logs the second banner once.
        assertEquals("2/3", counter.getText().toString());
        assertEquals("[11 1, 12 2]", events("N1_7_3").toString());

        // new data: only the new list counts and reports (index 1 was reported already)
        strip.setBannerData(Arrays.asList(banner(21, 1), banner(22, 1)));
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        assertEquals("2/2", counter.getText().toString());
        assertEquals("[11 1, 12 2, 21 1]", events("N1_7_3").toString());

        strip.setBannerData(Arrays.asList(banner(31, 1)));
        // With a single banner the adapter holds exactly one page.
        assertEquals("1 1/1", pager.getAdapter().getCount() + " " + counter.getText());
    }

    @Test
    public void stripPausesAndResumesTheStartVideo() {
        wifi(true);
        HomePageBannerView strip = new HomePageBannerView(activity);
        activity.setContentView(strip);
        strip.setBannerData(Arrays.asList(banner(11, 4), banner(12, 1)));
        // paused before its video starts: the start stays away
        idle(200);
        // A pause that comes 200 ms after the data keeps the shared video view detached even 1000
        // ms later.
        strip.pauseBanner();
        idle(1000);
        VideoView video = BannerVideoManager.getSharedVideoView(activity);
        assertNull(video.getParent());
        strip.resume();
        idle(1000);
        BannerViewPager pager = strip.findViewById(R.id.viewpager);
        BannerVideoView page = pager.findViewWithTag(16382);
        // After resume, the video view is attached within 1000 ms, three parent levels below the
        // page tagged 16382.
        assertSame(page, video.getParent().getParent().getParent());

        strip.pauseBanner();
        // A pause brings the cover back and pauses the video at once, detaches the view within 100
        // ms, and keeps the pager at 16382 through 6000 ms.
        assertEquals(View.VISIBLE + " " + ShadowVideoView.PAUSE, page.findViewById(R.id.banner_first_frame).getVisibility() + " " + shadowOf(video).getCurrentVideoState());
        idle(100);
        assertNull(video.getParent());
        idle(6000);
        assertEquals(16382, pager.getCurrentItem());

        strip.resume();
        idle(400);
        // A second resume leaves the view detached at 400 ms and has it attached and started by
        // 600 ms. Within the next 5000 ms the pager moves on to 16383.
        assertNull(video.getParent());
        idle(200);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertSame(page, video.getParent().getParent().getParent());
        idle(5000);
        assertEquals(16383, pager.getCurrentItem());
    }

    @Test
    public void recommendCardShowsTheOfferAndReportsTaps() throws Exception {
        RecommendClassView card = new RecommendClassView(activity);
        activity.setContentView(card);
        TextView remain = card.findViewById(R.id.recommend_remain_time);
        String before = remain.getText().toString();
        GoodsVideoInfo info = new GoodsVideoInfo();
        card.setData(info);
        card.setData(null);
        // An empty offer and a null offer both leave the remaining-time text as it was.
        assertEquals(before, remain.getText().toString());
        info = new Gson().fromJson("{skuInfo:{subject:'数学',skuName:'秋季班',skuStrategyInfo:{preText:'仅剩',timeUnit:3},teacherInfo:{}}}", GoodsVideoInfo.class);
        ImageView avatar = card.findViewById(R.id.recommend_teacher_icon_iv);
        try (BackendServer server = new BackendServer()) {
            info.skuInfo.teacherInfo.teacherAvatar = picture(server);
            card.setData(info);
            assertEquals(R.drawable.user_default_portrait_male_26, resId(avatar.getDrawable()));
            // a circle of the picture: its corners are clear
            Bitmap shown = loaded(avatar);
            // The loaded avatar is cut to a circle: a corner pixel has zero alpha, while the
            // centre keeps the served colour.
            assertEquals(0, shown.getPixel(0, 0) >>> 24);
            assertEquals(0xFF336699, shown.getPixel(20, 20));
            // The avatar is cleared before the server closes, so later setData calls don't load
            // from it.
            info.skuInfo.teacherInfo.teacherAvatar = "";
        }
        assertEquals("数学 秋季班 仅剩3天", ((TextView) card.findViewById(R.id.recommend_class_subject_tv)).getText() + " "
                + ((TextView) card.findViewById(R.id.recommend_class_name)).getText() + " " + remain.getText());
        // Characters 0 and 1 of the remaining text are the preText, and the number 3 at index 2 is
        // coloured 0xFFFB7F2D.
        ForegroundColorSpan[] spans = ((Spanned) remain.getText()).getSpans(2, 3, ForegroundColorSpan.class);
        assertEquals(0xFFFB7F2D, spans[0].getForegroundColor());

        info.skuInfo.skuStrategyInfo.timeUnit = 0;
        // A timeUnit of 0 with an end time 90 s ahead gives a ticking countdown. The pattern
        // allows 00:01:20 to 00:01:39 to cover the time the test itself takes.
        info.skuInfo.skuStrategyInfo.oriCountDownTime = System.currentTimeMillis() / 1000 + 90;
        card.setData(info);
        idle(1000);
        assertEquals(View.VISIBLE, remain.getVisibility());
        assertTrue(remain.getText().toString(), remain.getText().toString().matches("仅剩00:01:[23]\\d"));
        info.skuInfo.skuStrategyInfo.oriCountDownTime = System.currentTimeMillis() / 1000 - 10;
        // An end time already past hides the remaining-time text.
        card.setData(info);
        assertEquals(View.GONE, remain.getVisibility());

        List<String> taps = new ArrayList<>();
        // A tap before any listener is set records nothing and does not throw.
        card.findViewById(R.id.close_iv).performClick();
        card.setOnRecommendViewClickListener(new RecommendClassView.OnRecommendViewClickListener() {
            public void onCloseClick() {
                taps.add("close");
            }

            public void onItemClick() {
                taps.add("item");
            }
        });
        card.findViewById(R.id.close_iv).performClick();
        card.findViewById(R.id.recommend_left_rl).performClick();
        assertEquals("[close, item]", taps.toString());
    }
}
