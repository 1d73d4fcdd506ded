/*
 * Robolectric checks of the live-common widgets: the sticky header layout, the switch, the
 * icon-font text views, the badge text view and the list that loads at its top. Views are built in
 * code with fixed pixel sizes so positions and scroll offsets are exact; show attaches a view to a
 * 1000-px-high frame and lays it out twice, and drag replays a down-move-up gesture and then lets
 * the settle animation finish. Every listener appends to the per-instance heard list, and each
 * test compares its toString, so order of events matters.
 */
package com.baidu.homework.livecommon.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.baidu.homework_livecommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LiveWidgetsTest {
    /**
     * JUnit makes a new instance for each test, so each one gets its own activity and an empty
     * heard list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    /**
     * Down time and event time are both now, with no meta state; only action and position vary.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * Header 200 px, tabs 100 px below it, pager filling below the tabs; onFinishInflate is called
     * by hand because the children are added in code and found by their ids.
     */
    private StickyNavLayoutCopy sticky() {
        StickyNavLayoutCopy layout = new StickyNavLayoutCopy(activity);
        View header = new View(activity);
        header.setId(R.id.id_stickynavlayout_topview);
        layout.addView(header, new RelativeLayout.LayoutParams(-1, 200));
        View tabs = new View(activity);
        tabs.setId(R.id.tabs);
        RelativeLayout.LayoutParams below = new RelativeLayout.LayoutParams(-1, 100);
        below.addRule(RelativeLayout.BELOW, R.id.id_stickynavlayout_topview);
        layout.addView(tabs, below);
        View pager = new View(activity);
        pager.setId(R.id.pager);
        RelativeLayout.LayoutParams belowTabs = new RelativeLayout.LayoutParams(-1, -1);
        belowTabs.addRule(RelativeLayout.BELOW, R.id.tabs);
        layout.addView(pager, belowTabs);
        layout.onFinishInflate();
        // Logs each scroll as "old>new" so the collapse steps can be read back.
        layout.setOnScrollChanged((left, top, oldLeft, oldTop) -> heard.add(oldTop + ">" + top));
        return layout;
    }

    private void show(View view) {
        FrameLayout screen = new FrameLayout(activity);
        screen.addView(view, new FrameLayout.LayoutParams(-1, 1000));
        activity.setContentView(screen);
        ShadowLooper.idleMainLooper();
        // A second pass after the first measure lets sizes derived from it, such as the pager
        // height, settle.
        view.requestLayout();
        ShadowLooper.idleMainLooper();
    }

    private void drag(View view, float fromY, float toY) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, fromY));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, toY));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, toY));
        // Advancing the clock 300 ms runs the settle animation, and computeScroll applies its
        // final position.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        view.computeScroll();
    }

    @Test
    public void stickyHeaderCollapsesBeforeThePagerScrolls() {
        StickyNavLayoutCopy layout = sticky();
        show(layout);
        // The layout measures taller than the frame by the header: 1000 + 200 = 1200, leaving the
        // pager 1000 − 100 tabs = 900.
        assertEquals(1200, layout.getMeasuredHeight());
        assertEquals(900, layout.findViewById(R.id.pager).getHeight());

        // Dragging up 150 px scrolls to 150, then the release settles to 200, fully collapsing the
        // 200-px header.
        drag(layout, 600, 450);
        assertEquals(200, layout.getScrollY());
        assertEquals("[0>150, 150>200]", heard.toString());
        // A small downward drag from the collapsed state settles back to 0, so the header reopens.
        drag(layout, 450, 500);
        assertEquals(0, layout.getScrollY());
    }

    @Test
    public void stickyHeaderCollapsesOrHidesOnRequest() {
        StickyNavLayoutCopy early = sticky();
        // Asked before layout there is nothing to collapse; setNoScorll instead defers collapsing
        // until the first layout.
        early.setNoScrollByCall();
        assertEquals(0, early.getScrollY());
        early.setNoScorll();
        show(early);
        assertEquals(200, early.getScrollY());

        StickyNavLayoutCopy late = sticky();
        show(late);
        // After layout the same call collapses at once to the header height.
        late.setNoScrollByCall();
        assertEquals(200, late.getScrollY());

        late.setHasHeader(false);
        assertEquals(View.GONE, late.findViewById(R.id.id_stickynavlayout_topview).getVisibility());
        // Without a header the layout hides it and pads its top by 44 px.
        assertEquals(44, late.getPaddingTop());
    }

    private SwitchButton switchButton(boolean on) {
        // Track 200 × 48 with 4 px padding and a 60 × 40 cursor; the state is set before the
        // listener, so the initial state is never heard.
        SwitchButton button = new SwitchButton(activity);
        View container = button.findViewById(R.id.container);
        container.setLayoutParams(new FrameLayout.LayoutParams(200, 48));
        container.setPadding(4, 4, 4, 4);
        button.findViewById(R.id.cursor).setLayoutParams(new RelativeLayout.LayoutParams(60, 40));
        button.setChecked(on);
        button.setOnCheckedChangeListener(checked -> heard.add("checked " + checked));
        activity.setContentView(button);
        ShadowLooper.idleMainLooper();
        return button;
    }

    private static int background(SwitchButton button) {
        // The container background's source resource tells on from off.
        return Shadows.shadowOf(button.findViewById(R.id.container).getBackground()).getCreatedFromResId();
    }

    @Test
    public void switchFlipsOnTapAndDragAndPlacesItsCursor() {
        SwitchButton on = switchButton(true);
        View cursor = on.findViewById(R.id.cursor);
        // Checked, the cursor sits against the right padding: 200 − 4 = 196, left 196 − 60 = 136.
        assertEquals("136..196", cursor.getLeft() + ".." + cursor.getRight());
        on.performClick();
        assertFalse(on.isChecked());
        assertEquals("[checked false]", heard.toString());
        assertEquals(R.drawable.common_switch_button_bg_off, background(on));
        // Setting the state in code swaps the background but is not reported to the listener.
        on.setChecked(true);
        assertEquals(R.drawable.switch_btn_open_bg, background(on));
        assertEquals("[checked false]", heard.toString());

        // dragged past the middle: the state follows, and the listener hears it
        cursor.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 160, 20));
        // Moving 100 px left across the middle of the 200-px track flips the switch off on
        // release, and that change is reported.
        cursor.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 20));
        cursor.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 20));
        assertFalse(on.isChecked());
        assertEquals("[checked false, checked false]", heard.toString());

        SwitchButton off = switchButton(false);
        cursor = off.findViewById(R.id.cursor);
        // Unchecked, the cursor sits against the left padding: 4..64.
        assertEquals("4..64", cursor.getLeft() + ".." + cursor.getRight());
    }

    @Test
    public void switchSettlesASlowShortDragByPosition() {
        SwitchButton off = switchButton(false);
        View cursor = off.findViewById(R.id.cursor);
        // A 22-px drag (30 to 52) keeps the cursor in the left half, so it settles back off and
        // nothing is reported.
        cursor.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 30, 20));
        cursor.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 20));
        cursor.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 20));
        cursor.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 52, 20));
        assertFalse(off.isChecked());
        assertEquals("[]", heard.toString());
    }

    @Test
    public void textLoadsItsIconFonts() {
        TextViewWithFont icon = new TextViewWithFont(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textStyle, "bold").build());
        icon.onFinishInflate();
        // The icon typeface is held statically, so every view with this font shares one instance.
        assertNotNull(TextViewWithFont.iconTypeface);
        assertSame(ResourcesCompat.getFont(activity, R.font.iconfont), TextViewWithFont.iconTypeface);
        assertEquals(Typeface.BOLD, icon.getTypeface().getStyle());
        icon.setText("（a）");
        // Full-width parentheses are rewritten as ASCII ones on setText.
        assertEquals("(a)", icon.getText().toString());

        TextViewWithIcomoonFont icomoon = new TextViewWithIcomoonFont(activity, Robolectric.buildAttributeSet().build());
        icomoon.onFinishInflate();
        assertSame(ResourcesCompat.getFont(activity, R.font.icomoon), icomoon.getTypeface());
    }

    @Test
    public void iconFontTextIsClearedByNull() {
        TextViewWithFont icon = new TextViewWithFont(activity);
        icon.setText("（a）");
        icon.setText(null);
        // Null text is accepted and leaves the view empty.
        assertEquals("", icon.getText().toString());
    }

    @Test
    public void pointShowsRedDotNewMarkAndCountBadge() {
        TextViewWithPoint point = new TextViewWithPoint(activity);
        activity.setContentView(point);
        View dot = point.findViewById(R.id.tv_notice);
        point.setRedPoint(true);
        assertEquals(View.VISIBLE, dot.getVisibility());
        point.setRedPoint(false);
        // Turning the red dot off makes it INVISIBLE, not GONE, so it keeps its space.
        assertEquals(View.INVISIBLE, dot.getVisibility());
        point.setNewPoint(true);
        assertEquals(View.VISIBLE, point.findViewById(R.id.iv_new).getVisibility());

        TextView badge = point.findViewById(R.id.tv_number);
        point.setNumberShow(true, 5);
        assertEquals("5 " + View.VISIBLE, badge.getText() + " " + badge.getVisibility());
        point.setNumberShow(true, 120);
        // Counts above 99 are capped at "99+".
        assertEquals("99+", badge.getText().toString());
        point.setNumberShow(true, 0);
        // A count of 0 leaves the previous text and visibility as they were.
        assertEquals("99+ " + View.VISIBLE, badge.getText() + " " + badge.getVisibility());
        point.setNumberShow(false, 5);
        // Hiding the badge makes it GONE whatever the count.
        assertEquals(View.GONE, badge.getVisibility());
    }

    private ArrayAdapter<String> items() {
        // A mutable copy is needed because ArrayAdapter.add fails on the fixed-size list nCopies
        // returns.
        return new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(Collections.nCopies(20, "item")));
    }

    /** The state layout shown over the list, or null. */
    private static View stateLayout(TopLoadListView list) {
        // Child 0 is the inner list; a second child exists only while a loading or error state is
        // shown.
        return list.getChildCount() > 1 ? list.getChildAt(1) : null;
    }

    @Test
    public void listLoadsFirstAndRetriesFromItsErrorLayout() {
        TopLoadListView list = new TopLoadListView(activity);
        show(list);
        ViewGroup inner = (ViewGroup) list.getChildAt(0);
        list.setUpdateListener(first -> heard.add("update " + first));
        ArrayAdapter<String> items = items();
        // With a listener set, setting the adapter starts a first load: the list hides, the
        // loading text shows, and update(true) is called.
        list.setAdapter(items);
        assertEquals(View.GONE, inner.getVisibility());
        assertEquals("正在加载…", ((TextView) stateLayout(list)).getText().toString());
        assertEquals("[update true]", heard.toString());

        // State 1 is expected to be the error layout, whose click retries the first load.
        list.showState(1);
        stateLayout(list).performClick();
        assertEquals("[update true, update true]", heard.toString());
        assertEquals("正在加载…", ((TextView) stateLayout(list)).getText().toString());

        // the items arrive: the list shows again
        items.notifyDataSetChanged();
        // New data ends the load, showing the list again and removing the state layout.
        assertEquals(View.VISIBLE, inner.getVisibility());
        assertEquals(null, stateLayout(list));

        // without an update listener there is nothing to load
        TopLoadListView quiet = new TopLoadListView(activity);
        quiet.setAdapter(items());
        // Without an update listener there is nothing to load, so no state layout appears.
        assertEquals(null, stateLayout(quiet));
    }

    @Test
    public void listAsksForOlderItemsAtTheTopOncePerLoad() {
        TopLoadListView list = new TopLoadListView(activity);
        ArrayAdapter<String> items = items();
        list.setAdapter(items);
        // The listener is set after the adapter, so no first load is triggered.
        list.setUpdateListener(first -> heard.add("update " + first));
        show(list);
        list.getChildAt(0).requestLayout();
        ShadowLooper.idleMainLooper();
        // Laid out at the top, the list asks once for older items with update(false).
        assertEquals("[update false]", heard.toString());

        // New data ends that load, so the next layout at the top may ask again.
        items.add("older");
        ShadowLooper.idleMainLooper();
        assertEquals("[update false, update false]", heard.toString());
    }
}
