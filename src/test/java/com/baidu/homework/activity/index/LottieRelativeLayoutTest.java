/*
 * Robolectric tests for LottieRelativeLayout, the tab item that switches between a static icon, an
 * animated Lottie view and a back-to-top Lottie view. Each test gets a fresh tab, built in a new
 * activity, and looks up its three child views. iconRes reads the resource id that the icon's
 * drawable was created from. visibility joins the three visibilities in the order icon, lottie,
 * toTop, so one string compare checks all of them at once.
 */
package com.baidu.homework.activity.index;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.syronix.airclass.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LottieRelativeLayoutTest {
    private LottieRelativeLayout tab;
    private ImageView icon;
    private LottieAnimationView lottie;
    private LottieAnimationView toTop;

    @Before
    public void inflate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        tab = new LottieRelativeLayout(activity);
        // The icon id is taken from a different R class than the two Lottie ids.
        icon = tab.findViewById(com.dradenor.ai.R.id.icon);
        lottie = tab.findViewById(R.id.lottie);
        toTop = tab.findViewById(R.id.lottie_totop);
    }

    private int iconRes() {
        return Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private String visibility() {
        return icon.getVisibility() + "," + lottie.getVisibility() + "," + toTop.getVisibility();
    }

    @Test
    public void showsTheStaticIconOfEachTab() {
        tab.setPosition(0, false);
        assertEquals(R.drawable.common_icon_tab_entry, iconRes());
        tab.setPosition(1, false);
        assertEquals(R.drawable.common_icon_tab_my_course, iconRes());
        assertEquals("tab_study/", lottie.getImageAssetsFolder());
        // The second argument does not change the icon: position 2 shows the user icon with it set
        // to true.
        tab.setPosition(2, true);
        assertEquals(R.drawable.common_icon_tab_user, iconRes());
        // A position past the last tab, here 5, keeps the user icon.
        tab.setPosition(5, false);
        assertEquals(R.drawable.common_icon_tab_user, iconRes());
    }

    @Test
    public void keepsTheStaticIconOnSelectAndDeselect() {
        tab.setPosition(1, false);
        // Selecting and then deselecting tab 1 must leave only the static icon visible.
        tab.updateTabState(true, 1);
        tab.setSelected(false);
        assertEquals(View.VISIBLE + "," + View.GONE + "," + View.GONE, visibility());
    }

    @Test
    public void swapsToTheAnimatedIconOnRequest() {
        tab.setPosition(1, false);
        // Showing the Lottie view hides the icon and starts the animation at progress 0; hiding it
        // brings the icon back.
        tab.setLottieVisible(true);
        assertEquals(View.GONE + "," + View.VISIBLE + "," + View.GONE, visibility());
        assertEquals(0f, lottie.getProgress(), 0f);
        tab.setLottieVisible(false);
        assertEquals(View.VISIBLE + "," + View.GONE + "," + View.GONE, visibility());
    }

    @Test
    public void homeTabTurnsIntoBackToTopAndBack() {
        tab.setPosition(0, false);
        // On the home tab, slide state 0 followed by selecting tab 0 swaps in the back-to-top
        // icon. setIconSlideToTop(7) keeps that icon and 1 restores the entry icon, and
        // setSlideState maps 2 and 1 the same way.
        tab.setIconSlideToTop(0);
        tab.updateTabState(true, 0);
        assertEquals(R.drawable.common_icon_tab_slide_to_top, iconRes());
        assertEquals(View.VISIBLE + "," + View.GONE + "," + View.GONE, visibility());
        tab.setIconSlideToTop(7);
        assertEquals(R.drawable.common_icon_tab_slide_to_top, iconRes());
        tab.setIconSlideToTop(1);
        assertEquals(R.drawable.common_icon_tab_entry, iconRes());
        tab.setSlideState(2);
        assertEquals(R.drawable.common_icon_tab_slide_to_top, iconRes());
        tab.setSlideState(1);
        assertEquals(R.drawable.common_icon_tab_entry, iconRes());
        // Forcing the back-to-top view visible shows that setSlideState(0) hides it again and
        // restores the entry icon.
        toTop.setVisibility(View.VISIBLE);
        tab.setSlideState(0);
        assertEquals(View.VISIBLE + "," + View.GONE + "," + View.GONE, visibility());
        assertEquals(R.drawable.common_icon_tab_entry, iconRes());
    }
}
