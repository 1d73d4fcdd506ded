/*
 * Shows the local student's name, score count, VIP badge and answer-result animations inside a
 * host container, driven by outside calls. The constructor inflates a layout into the given parent
 * and fills in the name. Callers then use showLottieView to play a result intro, showOutLottieView
 * or resetLottieStatus to leave it, and flush, updateScoreOnly or updateInspiration to change the
 * score. The animation view's visibility and mAnimationType are shared state: a visible animation
 * hides the name and suppresses the score unless forceVisibleScore is set, and mAnimationType
 * blocks replaying the same intro until it is cleared. The AvatarResConfig picked at construction
 * chooses which animation clips play.
 */
package com.dradenor.yike.mvp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.baidu.homework.livecommon.LiveAccount;
import com.baidu.homework.livecommon.widget.VipPopWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.ArcLogger;
import com.dradenor.lib_teaching_mvp_ui.R;
import com.dradenor.yike.mvp.plugin.common.util.RealNamePerPreference;

/**
 * 个人视频 的姓名，和动画管理类
 */

public class OwnNameView {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewGroup parentView;

    private Context mContext;

    private AvatarResConfig  avataerResConfig;

    private TextView studentname;
    private TextView pointTv;

    private ImageView mIvStudentVip;

    private LottieAnimationView mAnimationView;

    /**
     * Type of the intro now playing or looping; null when no intro is active, which lets the next
     * showLottieView call play any type.
     */
    public LottieAnimationType mAnimationType;

    private VipPopWindow mVipPopWindow;
    /**
     * When true the score stays visible even while an animation is shown; fixed at construction.
     */
    private boolean forceVisibleScore;

    public ArcLogger log = new ArcLogger("OwnNameView", true);

    /**
     * Sets of raw animation resources for each display mode, with in, loop and out clips for the
     * finished and unfinished results.
     */
    public enum AvatarResConfig {
        MIX (
                R.raw.mix_other_student_finish_in,
                R.raw.mix_other_student_finish_loop,
                R.raw.mix_other_student_finish_out,
                R.raw.mix_other_student_no_finish_in,
                R.drawable.mix_other_student_no_finish_loop,
                R.raw.mix_other_student_no_finish_out
        ),
        HALF(
                R.raw.half_own_student_finish_in,
                R.raw.half_own_student_finish_loop,
                R.raw.half_own_student_finish_out,
                R.raw.half_own_student_no_finish_in,
                R.raw.half_own_student_no_finish_loop,
                R.raw.half_own_student_no_finish_out
        ),
        /**
         * MVP keeps the field initialisers below as its clips, while MIX and HALF overwrite all
         * six through the other constructor.
         */
        MVP ();

        public int finsishIn   = R.raw.mvp_own_student_finish_in ;
        public int finsishLoop = R.raw.mvp_own_student_finish_loop;
        public int finsishOut  = R.raw.mvp_own_student_finish_out;

        public int unfinsishIn   = R.raw.mvp_own_student_no_finish_in;
        public int unfinsishLoop;
        public int unfinsishOut  = R.raw.mvp_own_student_no_finish_out;

        AvatarResConfig() {
        }

        AvatarResConfig(int finsishIn, int finsishLoop, int finsishOut, int unfinsishIn, int unfinsishLoop, int unfinsishOut) {
            this.finsishIn = finsishIn;
            this.finsishLoop = finsishLoop;
            this.finsishOut = finsishOut;
            this.unfinsishIn = unfinsishIn;
            this.unfinsishLoop = unfinsishLoop;
            this.unfinsishOut = unfinsishOut;
        }
    }

    public OwnNameView(Context context, ViewGroup parentView, int layoutId, AvatarResConfig avataerResConfig, boolean forceVisibleScore) {
        this.mContext = context;
        this.parentView = parentView;
        this.avataerResConfig = avataerResConfig;
        this.forceVisibleScore = forceVisibleScore;
        init(layoutId);
    }

    private void init(int layoutId) {

        // When the redirect hook reports the call as handled, the body is skipped; every method
        // here except the constructor opens with the same guard.
        if (PatchProxy.proxy(new Object[]{layoutId}, this, changeQuickRedirect, false, 47414, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Inflated without a parent so the layout params set at addView below take effect.
        View rootV =  LayoutInflater.from(mContext).inflate(layoutId, null);

        studentname= (TextView) rootV.findViewById(R.id.tv_name);
        pointTv = (TextView) rootV.findViewById(R.id.tv_points);
        // The rest of this class assumes this view, the name view and the score view exist in the
        // layout, since they are used without null checks.
        mAnimationView = rootV.findViewById(R.id.lottie_view);
        mIvStudentVip = rootV.findViewById(R.id.iv_own_vip);
        mAnimationView.setImageAssetsFolder("mvp_other_student_finish/");
        // Starts hidden so that scoreShow is not held back by an animation before the first
        // showLottieView call.
        mAnimationView.setVisibility(View.GONE);

        updateName();

        // Fills the whole parent regardless of the sizes declared in the inflated layout.
        parentView.addView(rootV, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        studentname.setVisibility(View.VISIBLE);
    }

    public void updateName () {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47415, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The stored real name wins; only when it is null or empty does the account user name
        // show.
        String name = TextUtils.isEmpty(RealNamePerPreference.getRealname()) ?
                LiveAccount.getInstance().getUserName() : RealNamePerPreference.getRealname();

        studentname.setText(name);
    }

    public void scoreShow (boolean show) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47416, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        /**
         * 1，动画显示的时候，分数默认隐藏
         * 2，forceVisibleScore 时始终显示分数
         * */
        show = mAnimationView.getVisibility() == View.VISIBLE ? false : show;

        if (pointTv != null) {
            // forceVisibleScore keeps the score visible even when the animation has hidden it
            // above.
            pointTv.setVisibility((show || forceVisibleScore) ? View.VISIBLE : View.GONE);
        }

    }

    public void setVip(boolean isVip) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isVip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47417, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        if (mIvStudentVip == null) {
            return;
        }

        // Passing false only hides the badge; a click listener set by an earlier true call stays
        // attached but cannot be reached while the view is GONE.
        mIvStudentVip.setVisibility(isVip ? View.VISIBLE : View.GONE);
        if (isVip) {
            mIvStudentVip.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47425, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The popup is built on the first click and then reused, and is not opened again
                // while already showing.
                if (mVipPopWindow == null) {
                    mVipPopWindow = new VipPopWindow(mContext);
                }
                if (!mVipPopWindow.isShowing()) {
                    mVipPopWindow.show(mIvStudentVip, 2);
                }
            });
        }
    }


    /**
     * 动画显示
     * */
    public void showLottieView(LottieAnimationType animationType) {
        if (PatchProxy.proxy(new Object[]{animationType}, this, changeQuickRedirect, false, 47418, new Class[]{LottieAnimationType.class}, Void.TYPE).isSupported) {
            return;
        }

        log.error("showLottieView", "LottieAnimationType 显示作答动效 " + animationType.name());

        // Repeated calls with the same type do nothing, so the intro is not restarted; the type is
        // cleared by resetLottieStatus or either showOutLottieView.
        if (animationType == mAnimationType) {
            return;
        }
        mAnimationType = animationType;

        int resId = animationType == LottieAnimationType.RESULT_FINISH_VIEW ? avataerResConfig.finsishIn : avataerResConfig.unfinsishIn;

        // Stops whatever is playing and drops old listeners, so an earlier end listener, such as
        // the one from the out animation that hides this view, cannot act on the new playback.
        mAnimationView.clearAnimation();
        mAnimationView.cancelAnimation();
        mAnimationView.setRepeatCount(0);
        mAnimationView.removeAllAnimatorListeners();
        mAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 47426, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }

                super.onAnimationEnd(animation);
                // Only the finished intro chains into a loop; the unfinished intro plays once and
                // the view stays visible afterwards.
                if (animationType == LottieAnimationType.RESULT_FINISH_VIEW) {
                    mAnimationView.cancelAnimation();
                    // Removing listeners first keeps this end handler from firing again when the
                    // looping clip is later cancelled.
                    mAnimationView.removeAllAnimatorListeners();
                    mAnimationView.clearAnimation();
                    mAnimationView.setAnimation(avataerResConfig.finsishLoop);
                    // 无限循环
                    mAnimationView.setRepeatCount(LottieDrawable.INFINITE);
                    mAnimationView.playAnimation();
                }
            }
        });
        mAnimationView.setAnimation(resId);
        mAnimationView.setVisibility(View.VISIBLE);
        mAnimationView.playAnimation();

        // The name is hidden while the animation covers it, and comes back in the reset and out
        // paths.
        studentname.setVisibility(View.GONE);
    }

    public void resetLottieStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47419, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        log.error("resetLottieStatus", "LottieAnimationType 重置作答动效 ");
        // Cancels only if the animation is still visible; the name and the cleared type are
        // restored in either case.
        if (mAnimationView != null && View.GONE != mAnimationView.getVisibility()) {
            mAnimationView.setVisibility(View.GONE);
            mAnimationView.cancelAnimation();
        }
        studentname.setVisibility(View.VISIBLE);
        mAnimationType = null;
    }

    /**
     * 隐藏
     * */
    public void showOutLottieView() {
        // Hides the animation at once without playing an out clip, unlike the overload that takes
        // a type.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47420, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        log.error("showOutLottieView", "隐藏动画");

        mAnimationView.cancelAnimation();
        mAnimationView.setRepeatCount(0);
        mAnimationView.removeAllAnimatorListeners();
        mAnimationView.setVisibility(View.GONE);
        studentname.setVisibility(View.VISIBLE);
        mAnimationType = null;
        // With the animation now GONE, scoreShow(true) shows the score.
        scoreShow(true);
    }


    /**
     * 动画隐藏
     * */
    public void showOutLottieView(LottieAnimationType animationType) {
        if (PatchProxy.proxy(new Object[]{animationType}, this, changeQuickRedirect, false, 47421, new Class[]{LottieAnimationType.class}, Void.TYPE).isSupported) {
            return;
        }

        log.error("showOutLottieView", "LottieAnimationType 结束作答动效 " + animationType.name());

        // The out clip is chosen by the type passed in, not by mAnimationType.
        int resId = animationType == LottieAnimationType.RESULT_FINISH_VIEW ? avataerResConfig.finsishOut : avataerResConfig.unfinsishOut;
        mAnimationView.cancelAnimation();
        mAnimationView.setRepeatCount(0);
        mAnimationView.removeAllAnimatorListeners();
        mAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 47427, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }

                super.onAnimationEnd(animation);
                log.error("showOutLottieView", "onAnimationEnd");
                // The check skips the work if resetLottieStatus or the no-argument
                // showOutLottieView already hid the view while the out clip was playing.
                if (mAnimationView.getVisibility() != View.GONE) {
                    mAnimationView.setVisibility(View.GONE);
                    mAnimationView.cancelAnimation();
                    // Runs after the view is GONE, so the score is shown once the out clip ends.
                    scoreShow(true);
                }
            }
        });
        mAnimationView.setAnimation(resId);
        mAnimationView.setVisibility(View.VISIBLE);
        mAnimationView.playAnimation();
        studentname.setVisibility(View.VISIBLE);
        // Cleared right away rather than at the clip's end, so a new showLottieView can start
        // during the out clip; its own setup removes this end listener.
        mAnimationType = null;
    }


    /**
     *
     * 1，更新分数的显示状态
     * 2，更新分数
     * */
    public void flush(boolean isFinish, int doubtCount) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isFinish ? (byte) 1 : (byte) 0), new Integer(doubtCount)}, this, changeQuickRedirect, false, 47422, new Class[]{boolean.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        if (pointTv == null) {
            return;
        }
        // Sets visibility from the finish flag before the count text; scoreShow still hides the
        // score while an animation shows.
        scoreShow(isFinish);
        updateScoreOnly(doubtCount);
    }

    /**
     * 根据新的点数更新显示的点数，超过99时显示99
     * */
    public void updateScoreOnly(int doubtCount) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(doubtCount)}, this, changeQuickRedirect, false, 47423, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (pointTv == null) {
            return;
        }
        // Values above 99 show as 99, so 150 shows "99" while 42 shows "42"; smaller values,
        // negatives included, show unchanged.
        pointTv.setText(doubtCount > 99 ? "99" :  doubtCount + "");
    }

    /**
     * 变更灵感值
     * @param inspriationType
     * @param inspiringCount
     */
    public void updateInspiration(int inspriationType, int inspiringCount, Resources res) {
//        通用灵感值: 0;
//        灵感点灵感值: 1;
//        正能量灵感值: 2;
//        夸夸灵感值: 3;
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(inspriationType), Integer.valueOf(inspiringCount), res}, this, changeQuickRedirect, false, 47424, new Class[]{Integer.TYPE, Integer.TYPE, Resources.class}, Void.TYPE).isSupported) {
            return;
        }

        int gradeId = R.drawable.rcd_bottom_gold_icon;
        // Type 0 returns before the icon or the count changes; any type other than 0 to 3 keeps
        // the default gold icon and still updates the count.
        switch (inspriationType) {
            case 0:
                return;
            case 1:
                gradeId = R.drawable.rcd_bottom_gold_icon;
                break;
            case 2:
                gradeId = R.drawable.mix_ava_energy;
                break;
            case 3:
                gradeId = R.drawable.mvp_own_ava_praise;
                break;
        }

        if (pointTv != null) {
            // The icon is set at the start side of the score text at its own size, replacing any
            // earlier icon.
            pointTv.setCompoundDrawablesRelativeWithIntrinsicBounds(res.getDrawable(gradeId), null, null, null);
        }
        updateScoreOnly(inspiringCount);
    }

}
