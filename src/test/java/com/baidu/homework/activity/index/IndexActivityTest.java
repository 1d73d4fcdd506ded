package com.baidu.homework.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syronix.airclass.R;
import com.syronix.airclass.usercenter.UserCenterFlutterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    @Test
    public void startsOnHomeAndOpensTheUserCentreThroughFlutter() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ModifiedFragmentTabHost host = activity.findViewById(android.R.id.tabhost);
        assertEquals(3, host.getTabWidget().getTabCount());
        assertEquals("home", host.getCurrentTabTag());
        ImageView icon = host.getTabWidget().getChildTabViewAt(1).findViewById(com.dradenor.ai.R.id.icon);
        assertEquals(R.drawable.common_icon_tab_my_course, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());

        host.setCurrentTab(2);
        // Idling runs the fragment transaction that the tab change posted.
        ShadowLooper.idleMainLooper();
        Fragment my = activity.getSupportFragmentManager().findFragmentByTag("my");
        assertTrue(my instanceof UserCenterFlutterFragment);
        assertEquals("flutter://my", my.getArguments().getString("url"));
        assertEquals("flutter://my", ((TextView) my.getView()).getText().toString());
        // Home is hidden rather than removed, and the second tab's icon stays visible.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("home").isHidden());
        assertEquals(View.VISIBLE, icon.getVisibility());
    }
}
