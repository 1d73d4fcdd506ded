/*
 * Tests the pager-based widgets: BannerPagerView with its AutoScrollViewPager and IndicatorView,
 * NoScrollViewPager, TabIndicator and LiveHorizontalScrollView. The Pages adapter supplies blank
 * views whose count a test can change. Recorder writes every page callback into the shared heard
 * list, which tests compare as strings. Time is driven by idling Robolectric's main looper, both
 * for auto-scroll intervals and for layout passes that must finish before sizes or scroll
 * positions are read.
 */
package com.baidu.homework.common.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.activity.live.main.view.index.AutoScrollViewPager;
import com.syronix.airclass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagerWidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    /** Pages of plain views; count may change. */
    static class Pages extends PagerAdapter {
        int count;

        Pages(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages, so a changed
         * count takes effect at once.
         */
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * This is an inner class, not a static one, so it can append to this test's heard list;
     * positions and offsets are logged as given.
     */
    private class Recorder extends ViewPager.SimpleOnPageChangeListener {
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            heard.add("scrolled " + position + " " + offset);
        }

        public void onPageSelected(int position) {
            heard.add("selected " + position);
        }

        public void onPageScrollStateChanged(int state) {
            heard.add("state " + state);
        }
    }

    /**
     * Builds the banner the way inflation would, with children carrying the ids it looks up.
     * onFinishInflate is called by hand because no layout file is involved, and idling afterwards
     * lets layout and posted work run.
     */
    private BannerPagerView banner(boolean withCloseIcon) {
        BannerPagerView banner = new BannerPagerView(activity, Robolectric.buildAttributeSet().build());
        AutoScrollViewPager pager = new AutoScrollViewPager(activity);
        pager.setId(R.id.banner_view_pager);
        banner.addView(pager, new ViewGroup.LayoutParams(400, 200));
        IndicatorView indicator = new IndicatorView(activity, null);
        indicator.setId(R.id.banner_indicator);
        banner.addView(indicator, new ViewGroup.LayoutParams(-2, -2));
        if (withCloseIcon) {
            View close = new View(activity);
            close.setId(R.id.banner_close_icon);
            banner.addView(close);
        }
        banner.onFinishInflate();
        activity.setContentView(banner);
        ShadowLooper.idleMainLooper();
        return banner;
    }

    @Test
    public void bannerAutoScrollsAndShowsItsIndicatorOnlyWithSeveralPages() {
        BannerPagerView banner = banner(false);
        ViewPager pager = banner.findViewById(R.id.banner_view_pager);
        IndicatorView indicator = banner.findViewById(R.id.banner_indicator);
        banner.setOnPageChangeListener(new Recorder());
        banner.setIndicatorColor(0xFFFF0000, 0xFF0000FF);
        banner.setIndicatorScale(10);
        Pages pages = new Pages(3);
        banner.setPagerAdapter(pages);
        // With three pages the indicator shows. After one auto-scroll interval the pager has moved
        // from page 0 to page 1 and reported it.
        assertEquals(View.VISIBLE, indicator.getVisibility());
        ShadowLooper.idleMainLooper(AutoScrollViewPager.INTERVAL, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(heard.contains("selected 1"));

        // three dots of 10px, the current one in front colour
        assertEquals(50, indicator.getWidth());
        Bitmap dots = Bitmap.createBitmap(50, 10, Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(dots));
        assertEquals(0xFF0000FF, dots.getPixel(5, 5));
        assertEquals(0xFFFF0000, dots.getPixel(25, 5));

        pages.count = 1;
        pages.notifyDataSetChanged();
        // With a single page the indicator hides and auto-scroll stops: four intervals pass and
        // the pager stays on page 0.
        assertEquals(View.GONE, indicator.getVisibility());
        ShadowLooper.idleMainLooper(AutoScrollViewPager.INTERVAL * 4, TimeUnit.MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());
        // auto-scroll stopped: no turn is waiting any more
        assertEquals(Duration.ZERO, Shadows.shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        // Once hidden on request, the indicator stays gone even when the count returns to 3.
        banner.setShowIndicatorView(false);
        pages.count = 3;
        pages.notifyDataSetChanged();
        assertEquals(View.GONE, indicator.getVisibility());
    }

    @Test
    public void bannerShowsItsCloseIconAndReportsTheTap() {
        BannerPagerView banner = banner(true);
        View close = banner.findViewById(R.id.banner_close_icon);
        // The close icon starts hidden and appears only when asked for.
        assertEquals(View.GONE, close.getVisibility());
        banner.setShowCloseIcon(true, v -> heard.add("close"));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals("[close]", heard.toString());

        // without the icon nothing happens
        banner(false).setShowCloseIcon(true, v -> heard.add("close"));
    }

    /**
     * Events sit at y 50 and carry the current time; only x varies between them.
     */
    private static MotionEvent touch(int action, float x) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 50, 0);
    }

    @Test
    public void noScrollPagerIgnoresSwipesButTurnsOnRequest() {
        // canScroll=false is the attribute that turns swiping off.
        NoScrollViewPager pager = new NoScrollViewPager(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.canScroll, "false").build());
        pager.setAdapter(new Pages(3));
        activity.setContentView(pager, new FrameLayout.LayoutParams(400, 200));
        ShadowLooper.idleMainLooper();
        // Neither touch interception nor touch handling claims the gesture.
        assertFalse(pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 350)));
        assertFalse(pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 350)));
        // A drag from x 350 to 0 in 50 px steps would turn a normal pager, but this one stays on
        // page 0 with no scroll offset.
        for (float x = 350; x > 0; x -= 50) {
            pager.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x));
        }
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, pager.getScrollX());

        // Programmatic turns still work.
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void tabIndicatorFollowsThePagerAndHandsOnEveryCallback() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new Pages(3));
        // A limit of 2 keeps all three pages attached.
        pager.setOffscreenPageLimit(2);
        TabIndicator indicator = new TabIndicator(activity);
        indicator.setup(pager, new Recorder());
        android.widget.LinearLayout screen = new android.widget.LinearLayout(activity);
        screen.setOrientation(android.widget.LinearLayout.VERTICAL);
        screen.addView(indicator, new ViewGroup.LayoutParams(900, 4));
        screen.addView(pager, new ViewGroup.LayoutParams(900, 100));
        activity.setContentView(screen);
        ShadowLooper.idleMainLooper();
        // There is one indicator child per page, each 900 / 3 = 300 px wide and coloured
        // common_indicator.
        assertEquals(3, indicator.getChildCount());
        assertEquals(activity.getColor(R.color.common_indicator), ((android.graphics.drawable.ColorDrawable) indicator.getChildAt(0).getBackground()).getColor());
        assertEquals(300, indicator.getChildAt(1).getWidth());

        // Drops the callbacks from the first layout so only the drag's callbacks are compared.
        heard.clear();
        pager.beginFakeDrag();
        // Dragging left 1350 px on a 900 px pager is 1.5 pages, so position 1 at offset 0.5. The
        // indicator scrolls by -1.5 × 300 = -450 px, and both the drag state (1) and the scroll
        // reach the Recorder given to setup.
        pager.fakeDragBy(-1350);
        assertEquals(-450, indicator.getScrollX());
        assertEquals("[state 1, scrolled 1 0.5]", heard.toString());
    }

    @Test
    public void horizontalStripShowsRadioTabsAndReportsChecks() {
        LiveHorizontalScrollView strip = new LiveHorizontalScrollView(activity, Robolectric.buildAttributeSet().build());
        RadioGroup group = new RadioGroup(activity);
        group.setOrientation(RadioGroup.HORIZONTAL);
        group.setId(R.id.live_concern_radio_group);
        strip.addView(group);
        activity.setContentView(strip, new FrameLayout.LayoutParams(150, 80));
        String[] titles = {"全部", "数学", "语文"};
        // A null adapter must be accepted without effect.
        strip.setAdapter(null);
        strip.setAdapter(new LiveHorizontalScrollView.ScrollItemAdapter() {
            public int getCount() {
                return titles.length;
            }

            public String getTitle(int position) {
                return titles[position];
            }

            public void onItemChecked(CompoundButton button, boolean checked, int position) {
                heard.add(button.getText() + " " + checked + " " + position);
            }

            // Position 1 starts checked, and this is reported through onItemChecked once, as the
            // first heard entry shows.
            public int getCheckedPosition() {
                return 1;
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(3, group.getChildCount());
        assertTrue(((RadioButton) group.getChildAt(1)).isChecked());
        // The checked tab uses the pressed text colour.
        assertEquals(activity.getColor(R.color.skin_selectable_text_pressed), ((RadioButton) group.getChildAt(1)).getCurrentTextColor());
        assertEquals("[数学 true 1]", heard.toString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Checking the third tab reports it as checked first, then reports the second tab as
        // unchecked.
        group.getChildAt(2).performClick();
        assertEquals("[数学 true 1, 语文 true 2, 数学 false 1]", heard.toString());
        // After a second of idling, computeScroll applies the pending scroll, and the 150 px strip
        // has moved right toward the checked tab.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        strip.computeScroll();
        assertTrue(strip.getScrollX() > 0);
    }
}
