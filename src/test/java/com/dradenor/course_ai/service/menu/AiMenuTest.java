/*
 * Tests the AI lesson's directory menu: AiMenuAdapter renders directory items as rows, and
 * AiMenuServiceImpl shows that list in a container and reports picks. setUp builds three parts: a
 * key frame already lit, a locked quiz at 65 s and an unlocked recap at 120 s. It loads them into
 * AISignalDirectoryManager, and the adapter test also passes the same list straight in. Assertions
 * read those item objects afterwards, since a pick changes their isLight fields in place.
 */
package com.dradenor.course_ai.service.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.dradenor.course_ai.signal.AISignalDirectoryManager;
import com.dradenor.lib_teaching_course_ai.R;
import com.dradenor.yike.mvp.ContainerTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AiMenuTest {
    private LiveBaseActivity activity;
    private List<LiveAiRoomInfo.VideoDirectoryItem> items;

    @Before
    public void setUp() {
        ContainerTests.reset();
        activity = ContainerTests.activity();
        // Binds services to this activity before any menu service is made.
        ComponentServiceManager.getInstance().attach(activity);
        items = new ArrayList<>();
        items.add(item("Intro", LiveAiRoomInfo.VideoDirectoryItem.KEY_FRAME_TYPE, 1, 1, 0));
        items.add(item("Quiz", 2, 0, 0, 65));
        items.add(item("Recap", 2, 0, 1, 120));
        LiveAiRoomInfo info = new LiveAiRoomInfo();
        info.videoDirectory = items;
        AISignalDirectoryManager.INSTANCE.load(info);
    }

    private static LiveAiRoomInfo.VideoDirectoryItem item(String name, int anchorType, int isLight, int isUnlock, long start) {
        LiveAiRoomInfo.VideoDirectoryItem item = new LiveAiRoomInfo.VideoDirectoryItem();
        item.name = name;
        item.anchorType = anchorType;
        item.isLight = isLight;
        item.isUnlock = isUnlock;
        item.startTime = start;
        return item;
    }

    private static void layout(View view) {
        // Lays the view out at 480x800 without a window, so RecyclerView creates its rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static boolean shown(View row, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsTheDirectory() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        AiMenuAdapter adapter = new AiMenuAdapter();
        List<LiveAiRoomInfo.VideoDirectoryItem> clicked = new ArrayList<>();
        // Collects the items passed to the click listener.
        adapter.setOnItemClickListener(clicked::add);
        list.setAdapter(adapter);
        adapter.setData(items);
        activity.mBaseRootView.addView(list);
        layout(list);
        // Three items give four rows: index 0 is an extra row before the items, so Intro is at 1.
        assertEquals(4, list.getChildCount());
        View intro = list.getChildAt(1);
        assertEquals(Typeface.BOLD, ((TextView) intro.findViewById(R.id.menu_item_title)).getTypeface().getStyle());
        // The lit key frame shows the living animation in its status frame and no status text.
        assertTrue(shown(intro, R.id.lav_living) && shown(intro, R.id.fl_status) && !shown(intro, R.id.menu_item_status));
        View quiz = list.getChildAt(2);
        // The locked Quiz is covered and shows its status text, without the animation.
        assertTrue(shown(quiz, R.id.menu_item_status_cover) && shown(quiz, R.id.menu_item_status) && !shown(quiz, R.id.lav_living));
        View recap = list.getChildAt(3);
        // The unlocked Recap shows neither the cover nor the status frame.
        assertFalse(shown(recap, R.id.menu_item_status_cover) || shown(recap, R.id.fl_status));
        recap.performClick();
        assertEquals(List.of(items.get(2)), clicked);
    }

    /** A locked part only says why; another lights, is reported and closes the menu; a tap outside closes it. */
    @Test
    public void menuShowsHidesAndPicks() {
        FrameLayout container = new FrameLayout(activity);
        activity.mBaseRootView.addView(container);
        AiMenuServiceImpl menu = new AiMenuServiceImpl(ComponentServiceManager.getInstance(), 12, 345, 1, container);
        // Before the menu has ever been shown, hiding it and unlocking an interaction add no view
        // to the container.
        menu.showMenu(false);
        menu.unlockInteract(1);
        assertEquals(0, container.getChildCount());
        menu.showMenu(true);
        assertTrue(menu.isShowing());
        // Showing the menu inflates its content as the container's first child.
        ViewGroup content = (ViewGroup) container.getChildAt(0);
        RecyclerView list = content.findViewById(R.id.rc_menu);
        layout(content);
        // Rows follow the same order as in the adapter test; index 2 is the locked Quiz, which
        // only toasts and leaves the menu open.
        list.getChildAt(2).performClick();
        assertEquals("完成前面的学习才可以解锁哦～", ShadowToast.getTextOfLatestToast());
        assertTrue(menu.isShowing());
        list.getChildAt(3).performClick();
        // Picking Recap lights it and unlights Intro, logs a progress jump to its 120 s, and hides
        // the content.
        assertEquals(LiveAiRoomInfo.VideoDirectoryItem.LIGHT_YES, items.get(2).isLight);
        assertEquals(0, items.get(0).isLight);
        assertTrue(ContainerTests.log("event_PROGRESS_TRACK").contains("from=-1, to=120, source=目录点击"));
        assertEquals(View.GONE, content.getVisibility());
        assertFalse(menu.isShowing());
        menu.showMenu(true);
        // The content view from the first show still serves the second show, so clicking it closes
        // the menu.
        content.performClick();
        assertFalse(menu.isShowing());
    }
}
