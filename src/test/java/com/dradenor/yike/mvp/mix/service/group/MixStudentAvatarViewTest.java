/*
 * Drives MixStudentAvatarView, a tile showing one student's name, score, VIP mark, avatar and
 * stream, inside a 300 by 300 frame of a real activity, reading its child views by id.
 * flushUserStatus and setData bind a UserItem, and changeStatus and setMicingStatus switch the
 * stream state. The lottie and add-score methods play timed animations, which the tests move
 * forward by idling the main looper.
 */
package com.dradenor.yike.mvp.mix.service.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieTask;
import com.dradenor.lib_teaching_mvp_ui.R;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.view.LottieAnimationType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MixStudentAvatarViewTest {
    private MixStudentAvatarView tile;

    @Before
    public void setUp() {
        // Runs Lottie's loading tasks on the calling thread, so compositions are ready before the
        // asserts read the views.
        LottieTask.EXECUTOR = Runnable::run;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        tile = new MixStudentAvatarView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(tile, new FrameLayout.LayoutParams(300, 300));
        activity.setContentView(root);
    }

    /**
     * Sample user: score 120 is later shown as 99, VIP 1 shows the VIP mark, and onlineStatus 0
     * shows the offline label.
     */
    private static UserStatusManager.UserItem tom() {
        UserStatusManager.UserItem item = new UserStatusManager.UserItem();
        item.uid = 8;
        item.streamId = "sT";
        item.nickName = "Tom";
        item.score = 120;
        item.isVip = 1;
        item.avatar = "a1";
        item.onlineStatus = 0;
        return item;
    }

    private int visibility(int id) {
        return tile.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherStudentsTileShowsNameScoreVipAndLeaving() {
        tile.flushUserStatus(tom(), false, null);
        tile.updateScore();
        assertEquals("Tom", text(R.id.tv_other_student_name));
        assertEquals("m", text(R.id.tv_other_offline_icon));
        assertEquals("99", text(R.id.tv_bottom_score));
        assertEquals(View.VISIBLE, visibility(R.id.iv_student_vip));
        assertEquals(View.VISIBLE, visibility(R.id.avatar_main_layout));
        assertEquals(View.GONE, visibility(R.id.tv_empty_view));
        assertEquals(View.VISIBLE, visibility(R.id.iv_other_student_icon));
        // Clicking the VIP mark opens a popup window.
        tile.findViewById(R.id.iv_student_vip).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // A null user swaps the tile to its empty view and hides the main layout.
        tile.flushUserStatus(null, false, null);
        assertEquals(View.VISIBLE, visibility(R.id.tv_empty_view));
        assertEquals(View.GONE, visibility(R.id.avatar_main_layout));
        // An empty nickname falls back to a fixed default name.
        UserStatusManager.UserItem nameless = tom();
        nameless.nickName = "";
        tile.setData(nameless);
        assertEquals("帮帮", text(R.id.tv_other_student_name));
    }

    @Test
    public void harmlessCallsChangeNothingAndALaterAvatarIsBound() {
        UserStatusManager.UserItem item = tom();
        item.avatar = null;
        // With null data, a null status or an avatar of null, nothing is bound; the add-score
        // layout stays hidden and the icon gets no tag.
        tile.setData(item);
        tile.setData(null);
        tile.changeStatus((Object) null);
        tile.showAddScoreAnimation(10);
        assertEquals(View.GONE, visibility(R.id.mix_add_score_layout));
        assertNull(tile.findViewById(R.id.iv_other_student_icon).getTag());
        item.avatar = "a1";
        // A later setData with an avatar binds it, kept as the icon view's tag.
        tile.setData(item);
        assertEquals("a1", tile.findViewById(R.id.iv_other_student_icon).getTag());
        // changeStatus takes an Object but casts it, so a String throws ClassCastException.
        try {
            tile.changeStatus("x");
            throw new AssertionError("no ClassCastException");
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void aFailedStreamOffersRefreshAndTheMicPutsTheStudentOnStage() {
        tile.flushUserStatus(tom(), false, null);
        View[] refreshed = new View[1];
        tile.setOnRefreshClickListener(v -> refreshed[0] = v);
        // FAIL shows the status icon. Clicking it calls the refresh listener with a view tagged
        // with the student's stream id.
        tile.changeStatus(MixStudentAvatarView.OtherStuType.FAIL);
        View status = tile.findViewById(R.id.iv_other_student_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        status.performClick();
        assertEquals("sT", refreshed[0].getTag());

        SurfaceView video = new SurfaceView(tile.getContext());
        // Going on the mic with status 1 detaches the added SurfaceView, hides the avatar icon and
        // shows the default icon in the status view.
        tile.addSurfaceView(video);
        tile.setMicingStatus(1);
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(R.drawable.mix_other_default_icon, shadowOf(((ImageView) status).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, visibility(R.id.iv_other_student_icon));
    }

    @Test
    public void resultScoreAndPraiseAnimationsPlayOnTheTile() {
        tile.flushUserStatus(tom(), false, null);
        LottieAnimationView result = tile.findViewById(R.id.lottieCompleteState);
        // The result animation hides the name and score and starts with no repeats. After three
        // seconds of looper time it has switched to a repeating loop.
        tile.showLottieView(LottieAnimationType.RESULT_FINISH_VIEW);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(View.GONE, visibility(R.id.tv_other_student_name));
        assertEquals(View.GONE, visibility(R.id.ll_score));
        assertEquals(0, result.getRepeatCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the loop that follows repeats (Robolectric plays an endless repeat as a few)
        assertTrue(result.getRepeatCount() != 0);

        // Adding 3 shows the drawable for that digit, and the layout hides again within three
        // seconds.
        tile.showAddScoreAnimation(3);
        assertEquals(View.VISIBLE, visibility(R.id.mix_add_score_layout));
        ImageView digit = tile.findViewById(R.id.mix_add_score_iv);
        assertEquals(R.drawable.lianmai_score_3, shadowOf(digit.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, visibility(R.id.mix_add_score_layout));

        long[] praised = new long[1];
        tile.setOnPraiseListener(uid -> praised[0] = uid);
        // After a reset, a set inspirationId makes the same call show the repeating praise
        // animation. Clicking it after a second reports uid 8 to the praise listener.
        tile.resetLottieStatus();
        tile.inspirationId = 3;
        tile.showLottieView(LottieAnimationType.RESULT_FINISH_VIEW);
        LottieAnimationView praise = tile.findViewById(R.id.lottiePraise);
        assertEquals(View.VISIBLE, praise.getVisibility());
        assertTrue(praise.getRepeatCount() != 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        praise.performClick();
        assertEquals(8, praised[0]);
    }
}
