/*
 * Builds an OwnNameView into a FrameLayout and checks what the block shows. The name comes from
 * the stored account preferences, or from the real name when one is stored. The test also covers
 * the VIP badge and its popup, the score cap, the result Lottie animation and the inspiration
 * count. Lottie tasks run inline so animation setup finishes synchronously.
 */
package com.dradenor.yike.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieTask;
import com.baidu.homework.livecommon.LiveAccount;
import com.dradenor.lib_teaching_mvp_ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OwnNameViewTest {
    private Activity activity;
    private FrameLayout parent;

    @Before
    public void setUp() {
        LottieTask.EXECUTOR = Runnable::run;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // The account preferences hold li, the name shown when no real name is stored.
        activity.getSharedPreferences(LiveAccount.PREFERENCES, 0).edit().putString("name", "li").commit();
    }

    private OwnNameView block() {
        return new OwnNameView(activity, parent, R.layout.mvp_own_name_layout, OwnNameView.AvatarResConfig.MVP, false);
    }

    private TextView text(int id) {
        return parent.findViewById(id);
    }

    @Test
    public void theOwnBlockShowsNameScoreVipAndTheResult() {
        block();
        assertEquals("li", text(R.id.tv_name).getText().toString());
        parent.removeAllViews();
        // Once a real name is stored, a newly built block shows it instead of the account name.
        activity.getSharedPreferences("real_name", 0).edit().putString("name", "Li Lei").commit();
        OwnNameView own = block();
        assertEquals("Li Lei", text(R.id.tv_name).getText().toString());

        own.setVip(true);
        View vip = parent.findViewById(R.id.iv_own_vip);
        assertEquals(View.VISIBLE, vip.getVisibility());
        vip.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // A score of 120 is displayed as 99.
        own.updateScoreOnly(120);
        assertEquals("99", text(R.id.tv_points).getText().toString());

        LottieAnimationView lottie = parent.findViewById(R.id.lottie_view);
        // The result animation hides the name and first plays once, with a repeat count of 0.
        // After 3 s it switches to looping, and showing the same type again keeps that looping
        // count.
        own.showLottieView(LottieAnimationType.RESULT_FINISH_VIEW);
        assertEquals(View.GONE, text(R.id.tv_name).getVisibility());
        assertEquals(View.VISIBLE, lottie.getVisibility());
        assertEquals(0, lottie.getRepeatCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int looping = lottie.getRepeatCount();
        assertTrue(looping != 0);
        own.showLottieView(LottieAnimationType.RESULT_FINISH_VIEW);
        assertEquals(looping, lottie.getRepeatCount());

        // With a first argument of 2, the points show 5 with the energy icon. With 0, the text
        // stays 5, so that call changes nothing shown.
        own.updateInspiration(2, 5, activity.getResources());
        assertEquals("5", text(R.id.tv_points).getText().toString());
        assertEquals(R.drawable.mix_ava_energy, shadowOf(text(R.id.tv_points).getCompoundDrawablesRelative()[0]).getCreatedFromResId());
        own.updateInspiration(0, 9, activity.getResources());
        assertEquals("5", text(R.id.tv_points).getText().toString());
    }
}
