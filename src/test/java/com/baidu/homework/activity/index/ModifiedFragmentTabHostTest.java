/*
 * Robolectric tests for ModifiedFragmentTabHost inside a FragmentActivity. host() builds a host
 * and calls the three-argument setup with the activity's FragmentManager and CONTAINER. addTabs
 * registers tabs "a" and "b", backed by two empty fragment classes. The tests cover the view tree
 * that setup builds and the errors from the wrong setup calls. They also check that switching tabs
 * hides fragments instead of removing them, that a fragment already in the manager is reattached,
 * and that the user-centre fragment takes its own path. The last two cover listener calls on an
 * unattached host and saving the current tab.
 */
package com.baidu.homework.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.syronix.airclass.usercenter.UserCenterFlutterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModifiedFragmentTabHostTest {
    /**
     * Container id handed to setup; the layout test finds it on the weighted third child.
     */
    private static final int CONTAINER = 0x7f0a0001;

    /**
     * Public, static and with the implicit no-argument constructor, so the FragmentManager can
     * create them from the class given to addTabWithFragment.
     */
    public static class FragA extends Fragment {
    }

    public static class FragB extends Fragment {
    }

    private FragmentActivity activity;
    private FragmentManager fm;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fm = activity.getSupportFragmentManager();
    }

    private ModifiedFragmentTabHost host() {
        ModifiedFragmentTabHost host = new ModifiedFragmentTabHost(activity);
        host.setup(activity, fm, CONTAINER);
        return host;
    }

    private static void addTabs(ModifiedFragmentTabHost host) {
        host.addTabWithFragment(host.newTabSpec("a").setIndicator("A"), FragA.class, null);
        host.addTabWithFragment(host.newTabSpec("b").setIndicator("B"), FragB.class, null);
    }

    @Test
    public void setupBuildsTheTabLayout() {
        ModifiedFragmentTabHost host = host();
        // setup builds one LinearLayout child holding the TabWidget, a zero-height tabcontent
        // frame and the container, which takes the remaining space through its weight of 1.
        LinearLayout column = (LinearLayout) host.getChildAt(0);
        assertTrue(column.getChildAt(0) instanceof TabWidget);
        assertEquals(android.R.id.tabs, column.getChildAt(0).getId());
        assertEquals(android.R.id.tabcontent, column.getChildAt(1).getId());
        assertEquals(0, column.getChildAt(1).getLayoutParams().height);
        assertEquals(CONTAINER, column.getChildAt(2).getId());
        assertEquals(1f, ((LinearLayout.LayoutParams) column.getChildAt(2).getLayoutParams()).weight, 0f);
        assertEquals(android.R.id.tabhost, host.getId());
    }

    @Test
    public void setupNeedsAFragmentManagerAndAContainer() {
        ModifiedFragmentTabHost host = new ModifiedFragmentTabHost(activity);
        // The no-argument setup inherited from TabHost is refused, so a caller cannot skip the
        // FragmentManager.
        try {
            host.setup();
            throw new AssertionError("plain setup() passed");
        } catch (IllegalStateException e) {
            assertEquals("Must call setup() that takes a Context and FragmentManager", e.getMessage());
        }
        // Adding tabs and tabcontent by hand lets the two-argument setup pass TabHost's own
        // checks. It then fails only for lacking a container, and the message shows that id as 0.
        TabWidget tabs = new TabWidget(activity);
        tabs.setId(android.R.id.tabs);
        host.addView(tabs);
        FrameLayout content = new FrameLayout(activity);
        content.setId(android.R.id.tabcontent);
        host.addView(content);
        try {
            host.setup(activity, fm);
            throw new AssertionError("setup without container passed");
        } catch (IllegalStateException e) {
            assertEquals("No tab content FrameLayout found for id 0", e.getMessage());
        }
    }

    @Test
    public void hidesTheOldTabInsteadOfDestroyingIt() {
        ModifiedFragmentTabHost host = host();
        activity.setContentView(host);
        addTabs(host);
        // Idling runs the posted work, so the first tab's fragment is actually added.
        ShadowLooper.idleMainLooper();
        Fragment a = fm.findFragmentByTag("a");
        assertTrue(a instanceof FragA);
        host.setCurrentTabByTag("b");
        fm.executePendingTransactions();
        Fragment b = fm.findFragmentByTag("b");
        assertTrue(a.isHidden());
        assertTrue(b instanceof FragB);
        host.setCurrentTabByTag("a");
        fm.executePendingTransactions();
        // Returning to "a" brings back the same instance, so its state survives the switch.
        assertSame(a, fm.findFragmentByTag("a"));
        assertFalse(a.isHidden());
        assertTrue(b.isHidden());
    }

    @Test
    public void reattachesAFragmentItFoundDetached() {
        ModifiedFragmentTabHost host = host();
        activity.setContentView(host);
        FragB old = new FragB();
        // A fragment tagged "b" is present before the tabs are added. Since "b" is not the current
        // tab, the host detaches it, and selecting "b" later attaches and shows that same object.
        fm.beginTransaction().add(CONTAINER, old, "b").commitNow();
        addTabs(host);
        ShadowLooper.idleMainLooper();
        assertTrue(old.isDetached());
        host.setCurrentTabByTag("b");
        fm.executePendingTransactions();
        assertFalse(old.isDetached());
        assertFalse(old.isHidden());
    }

    @Test
    public void buildsTheUserCentreThroughTheFlutterFactory() {
        ModifiedFragmentTabHost host = host();
        activity.setContentView(host);
        Bundle args = new Bundle();
        args.putString("k", "v");
        host.addTabWithFragment(host.newTabSpec("my").setIndicator("My"), UserCenterFlutterFragment.class, args);
        ShadowLooper.idleMainLooper();
        Fragment my = fm.findFragmentByTag("my");
        assertTrue(my instanceof UserCenterFlutterFragment);
        assertEquals("flutter://my", my.getArguments().getString("url"));
        assertEquals("v", my.getArguments().getString("k"));
    }

    @Test
    public void reportsTabChangesAttachedOrNot() {
        List<String> seen = new ArrayList<>();
        // This host is never put in a window. The listener still fires once per change, in order,
        // and no fragment reaches the manager.
        ModifiedFragmentTabHost detached = host();
        addTabs(detached);
        detached.setOnTabChangedListener(seen::add);
        detached.setCurrentTabByTag("b");
        detached.setCurrentTabByTag("a");
        assertEquals(List.of("b", "a"), seen);
        assertEquals(0, fm.getFragments().size());
    }

    @Test
    public void restoresTheCurrentTab() {
        ModifiedFragmentTabHost host = host();
        addTabs(host);
        host.setCurrentTabByTag("b");
        Parcelable state = host.onSaveInstanceState();
        assertTrue(state.toString().contains("curTab=b"));
        // A second host is given the same tabs first, then takes the saved state and selects "b"
        // again.
        ModifiedFragmentTabHost again = host();
        addTabs(again);
        again.onRestoreInstanceState(state);
        assertEquals("b", again.getCurrentTabTag());
    }
}
