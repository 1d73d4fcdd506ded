/*
 * Builds and runs a small floating video-link window pinned to the bottom-left of a host view
 * group. The constructor inflates the layout, wires two click handlers and enters the waiting
 * state. Callers then move it through connecting, success and failure with public methods. Each of
 * these goes through changeState, which chooses which child views are visible and which Lottie
 * animation plays. A main-looper Handler carries two delayed messages: one swaps the one-shot
 * waiting animation for a looping one, and one raises a displayed participant count in random
 * steps up to 36. On success the video view is moved into the video container, mini/expand
 * animations hide or restore the body, and release() detaches everything and clears pending
 * messages.
 */
package com.dradenor.yike.mvp.plugin.plugin.micing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.common.net.model.v1.MathVideoMicLcsBean;
import com.baidu.homework.livecommon.LiveAccount;
import com.baidu.homework.livecommon.event.EventLevel;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.throwscreen.control.utils.PermissionUtils;
import com.dradenor.lib_teaching_mvp_plugin.R;
import com.dradenor.yike.mvp.plugin.common.util.MvpStat;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

/**
 * 数学视频连麦小窗
 */
public class MathVideoFrame implements PermissionUtils.PermissionCallback {
    /**
     * Host callback. onPermissionClicked fires when the no-permission image is tapped. initViews
     * also fires it once, through performClick, when camera or record-audio permission is missing
     * at creation.
     */
    public interface FrameEvent {
        void onPermissionClicked();
    }

    /**
     * Passed into the PatchProxy.proxy call at the top of each method. When that call reports
     * isSupported, the method returns before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "MathVideoFrame";

    /**
     * State codes kept in status. NOPERMISSION is never stored: changeState only draws it as a
     * view of WAITING_PICK, so status stays WAITING_PICK while the no-permission image shows.
     * DEFAULT is only the starting value.
     */
    private static final int CONNECTING = 3;//准备连接
    private static final int DEFAULT = 0;//默认
    private static final int FAILED = 5;//失败
    private static final int WAITING_PICK = 1;//等待展示麦位
    private static final int SUCCESS = 4;//成功
    private static final int NOPERMISSION = - 1;//无权限

    // 所在Activity
    private Activity activity;
    /**
     * May be null; the click handler checks it before use, so a null listener makes the permission
     * tap do nothing.
     */
    private FrameEvent mListener;

    /**
     * Message codes for the handler below. MSG_PICKING_ANIM is posted by playAnim type 1, and
     * MSG_RADOM_NUMBER drives the participant count.
     */
    private static final int MSG_PICKING_ANIM = 1;//播放上麦动画
    private static final int MSG_RADOM_NUMBER = 2;//定时播放随机数字
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread, where it touches views and
     * Lottie animations.
     */
    private Handler handler;

    /**
     * Last state applied by changeState. The permission callbacks and the NOPERMISSION branch read
     * it so they only act while the window is still waiting.
     */
    private int status = DEFAULT;//状态
    /**
     * Becomes true when the shrink animator ends and false when the grow animator ends. During an
     * animation it still reflects the previous layout. mini() uses it to pick a direction, and
     * isMiniWindow returns it.
     */
    private boolean hide = false;
    /**
     * True from the start of a mini or expand animation until its animator ends. The mini button
     * ignores taps while it is set, so a shrink and a grow never run together.
     */
    private boolean mining = false;

    // 主体布局
    private RelativeLayout mMainView;
    /**
     * Host passed to the constructor. The main view is added to it in initViews and removed in
     * release. It is also used to post the outline setup in micingSuccess.
     */
    private ViewGroup parentView;
    /**
     * Count shown in tvTips. It starts at 0, is lifted to 24 when the waiting or no-permission
     * view appears, then grows in random steps of 3 to 7 until it reaches 36.
     */
    private int mCurActivePerson;
    private RelativeLayout rlContainerHidable;
    private ImageView ivLayer;
    private ImageView ivMiniBtn;
    private RelativeLayout rlTitle;
    private TextView tvTitle;
    private FrameLayout flContentContainer;
    private FrameLayout flVideoContainner;
    private LottieAnimationView laVideoTips;
    private ImageView ivNoPermisson;
    private ImageView ivNoNetwork;
    private FrameLayout flBottomContainner;
    private TextView tvTips;
    private RelativeLayout rlMicing;
    private TextView tvName;
    private TextView tvMicing;
    private LottieAnimationView laVolume;
    private FrameLayout flVolume;
    private LottieAnimationView voiceAnim;

    /**
     * May be null. The name then falls back to the default text, the volume animation stays
     * hidden, and setTipText keeps the count text.
     */
    private MathVideoMicLcsBean userInfo;
    /**
     * Set when the shrink animation ends and cleared when the grow animation starts.
     * checkSurfaceViewVisible reads it so a video view attached while minimized stays hidden.
     */
    private boolean miniState = false;

    /**
     * Replaces the user shown on success. interactId changes only for a non-null user, so passing
     * null keeps the previous id for the stats event.
     */
    public void setUser(MathVideoMicLcsBean user) {
        userInfo = user;
        if (userInfo != null) {
            this.interactId = userInfo.interactId;
        }
    }

    /**
     * Shows the connecting animation. Through playAnim type 3 this also drops every pending
     * handler message.
     */
    public void showConnectingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43815, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        changeState(CONNECTING);
    }

    /**
     * Duration in milliseconds shared by the scale animation and the margin animator in miniView
     * and expendView, so the body and the button finish together.
     */
    long animDuration = 500;

    /**
     * Toggles on hide. The mini button calls this only after its mining guard; a direct call skips
     * that guard.
     */
    public void mini() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43816, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (hide) {
            expendView();
        } else {
            miniView();
        }
    }

    /**
     * Sent with the stats event in miniView; 0 when the constructor receives no user.
     */
    private long interactId;

    /**
     * The handler must exist before initViews runs. initViews calls changeState(WAITING_PICK),
     * which may post MSG_RADOM_NUMBER and start animation type 1, and type 1 posts
     * MSG_PICKING_ANIM.
     */
    public MathVideoFrame(
            Activity activity, ViewGroup parentView, FrameLayout.LayoutParams params, MathVideoMicLcsBean userInfo, FrameEvent listener) {
        this.activity = activity;
        mListener = listener;
        this.userInfo = userInfo;
        interactId = (userInfo != null) ? userInfo.interactId : 0;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 43841, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                switch (msg.what) {
                    // Sent by playAnim type 1 once the one-shot waiting animation has run its
                    // length; it switches the same view to the looping type 2.
                    case MSG_PICKING_ANIM:
                        playAnim(laVideoTips, 2);
                        break;
                    case MSG_RADOM_NUMBER:
                        // Math.random() lies in [0,1), so 3 + it * 5 lies in [3,8) and the int
                        // cast gives 3 to 7. For example, 24 plus a draw of 5 gives 29, which is
                        // below 36, so the message is posted again; a later 29 plus 7 gives 36 and
                        // the chain stops.
                        if (mCurActivePerson <= 36) {
                            // 3~7,随机概率
                            int radom = (int) (3 + Math.random() * (7 - 3 + 1));
                            mCurActivePerson = mCurActivePerson + radom;
                            // The clamp keeps the text at exactly 36. Because no new message is
                            // posted at the cap, the chain ends there.
                            if (mCurActivePerson >= 36) {
                                mCurActivePerson = 36;
                            } else {
                                // 1秒后再触发
                                handler.sendEmptyMessageDelayed(MSG_RADOM_NUMBER, 1000);
                            }
                            setTipText();
                        }
                        break;
                }
            }
        };
        if (interactId != 0) {
            this.interactId = interactId;
        }
        initViews(parentView, params);
        initData();
    }

    /**
     * 麦位展示成功
     */
    public void micingSuccess(View videoView, boolean succeessRenderd) {
        // Attaches the rendered video view and shows the success state when succeessRenderd is
        // true and a view is present; otherwise it falls back to connecting.
        if (PatchProxy.proxy(new Object[]{videoView, new Byte(succeessRenderd ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 43817, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)
                .isSupported) {
            return;
        }

        MathVideoMicPlugin.L.debug("micingSuccess", " succeessRenderd=" + succeessRenderd + "videoview:" + videoView);
        if (videoView != null && flVideoContainner != null) {
            MathVideoMicPlugin.L.d("micingSuccess",
                    "videoview:" + videoView + ",mStudentView:" + mStudentView + ",mIsViewSufraceDestory:" + mIsViewSufraceDestory);

            // The view is moved in only when it differs from the current one or the current
            // surface was destroyed. Handing in the same live view again only re-runs the outline
            // setup and the state change.
            if (videoView != mStudentView || mIsViewSufraceDestory) {
                videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // addView throws IllegalStateException for a view that already has a parent, so
                // the view is first detached from wherever it sits.
                ViewGroup oldViewGroup = (ViewGroup) videoView.getParent();
                if (oldViewGroup != null) {
                    oldViewGroup.removeView(videoView);//先从父类容器中移除
                }
                // Clears the container so it holds at most one video child.
                flVideoContainner.removeAllViews();//将stuVideoView的父控件清空

                // Takes the holder callback off the outgoing surface, so that surface's later
                // surfaceDestroyed cannot set the flag for the new view.
                if (mStudentView != null && mStudentView instanceof SurfaceView) {
                    ((SurfaceView) mStudentView).getHolder().removeCallback(mListenerSurfaceHolder);
                }
                mStudentView = videoView;
                // Surface layering depends on the API level: 25 and below use setZOrderOnTop,
                // newer levels use setZOrderMediaOverlay. removeSurfaceView undoes it with the
                // same split.
                if (mStudentView instanceof SurfaceView) {
                    if (Build.VERSION.SDK_INT <= 25) {
                        ((SurfaceView) mStudentView).setZOrderOnTop(true);
                    } else {
                        ((SurfaceView) mStudentView).setZOrderMediaOverlay(true);
                    }
                }
                // mStudentView was just set to a non-null view, which is what
                // checkSurfaceViewVisible needs. This keeps the view hidden when attached while
                // minimized.
                checkSurfaceViewVisible();
                flVideoContainner.addView(mStudentView);
                // Reset here, and the callback is added after. A later surfaceDestroyed then sets
                // the flag again, which forces the next call to re-attach even the same view.
                mIsViewSufraceDestory = false;

                if (mStudentView != null && mStudentView instanceof SurfaceView) {
                    ((SurfaceView) mStudentView).getHolder().addCallback(mListenerSurfaceHolder);
                }
            }
            // Outline clipping needs API 21. The setup is posted to the parent so it runs on a
            // later pass of the UI thread, and it re-reads miniState at that point.
            if (Build.VERSION.SDK_INT >= 21) {
                parentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43847, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (mStudentView != null) {
                            checkSurfaceViewVisible();
                            // Passes 10dp, converted to pixels, to the outline provider and turns
                            // on clipping to that outline.
                            mStudentView.setOutlineProvider(new TextureVideoViewOutlineProvider(DensityUtil.dp2px(10.0f)));
                            mStudentView.setClipToOutline(true);
                        }
                    }
                });
            }
        }
        // For example, a null videoView with no earlier view leaves mStudentView null, so even a
        // true flag gives CONNECTING.
        if (succeessRenderd && mStudentView != null) {
            changeState(SUCCESS);
        } else {
            changeState(CONNECTING);
        }
    }

    /**
     * Needs mStudentView to be non-null. Both callers make sure of that: one right after assigning
     * a non-null view, the posted runnable by checking first.
     */
    private void checkSurfaceViewVisible() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43818, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (miniState) {
            mStudentView.setVisibility(View.GONE);
        } else {
            mStudentView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the no-network image. FAILED keeps the name row visible.
     */
    public void netError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43819, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        changeState(FAILED);
    }

    /**
     * 缩小
     */
    private void miniView() {
        // Shrinks the body with a view animation while a ValueAnimator slides the toggle button;
        // mining, hide and miniState change only in the end callbacks.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43820, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mining = true;
        // Scales from full size to zero around pivot fractions of the container's own size.
        // expendView uses the same pivot, so the body grows back from the point it shrank to.
        // setFillAfter keeps the zero scale until the container goes GONE.
        ScaleAnimation animation = new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.06666667f, Animation.RELATIVE_TO_SELF, 0.9402985f);
        animation.setDuration(animDuration);
        animation.setFillAfter(true);
        animation.setRepeatCount(0);
        rlContainerHidable.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 43848, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Once shrunk, the container becomes GONE and the video view is hidden on its own
                // as well. checkSurfaceViewVisible later reads miniState to keep a newly attached
                // view hidden.
                rlContainerHidable.setVisibility(View.GONE);
                miniState = true;
                if (mStudentView != null) {
                    mStudentView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The same params object is changed on every frame and set again, so the button moves with
        // the animator.
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ivMiniBtn.getLayoutParams();

        // Runs 1 to 0, with left = v * 124dp and top = (1 - v) * 141.5dp. At v = 0.5 the button
        // sits at left 62dp and top about 70.75dp; it ends at left 0 and top 141.5dp.
        ValueAnimator bgAnimator = ValueAnimator.ofFloat(1F, 0);
        bgAnimator.setDuration(animDuration);
        final int margintop =
                DensityUtil.dp2px(141.5f);
        final int marginleft = DensityUtil.dp2px(124f);
        bgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 43849, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                lp.leftMargin = (int) ((Float) animation.getAnimatedValue() * marginleft);
                lp.topMargin = (int) ((1 - (Float) animation.getAnimatedValue()) * margintop);
                ivMiniBtn.setLayoutParams(lp);
            }
        });
        bgAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 43850, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
                lp.topMargin = margintop;
                lp.leftMargin = 0;
                ivMiniBtn.setLayoutParams(lp);
                // mining clears and hide flips only here, so the button stays locked and
                // isMiniWindow keeps returning false for the whole shrink.
                mining = false;
                hide = true;
            }
        });

        // The button shows the "maximize" image while minimized; expendView puts back the
        // "minimize" image.
        ivMiniBtn.setImageResource(R.drawable.mvp_math_video_mic_max_btn);

        bgAnimator.start();
        // The stats event carries the interact id and is sent only on minimize, never on expand.
        EventLevel.report(MvpStat.YK_N358_0_2, new String[]{"interact_id", interactId + ""});
    }

    /**
     * 展开
     */
    private void expendView() {
        // The reverse of miniView. The grow animation shares its pivot, and the margin animator
        // runs 0 to 1.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43821, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mining = true;

        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.06666667f, Animation.RELATIVE_TO_SELF, 0.9402985f);
        animation.setDuration(animDuration);
        animation.setFillAfter(true);
        animation.setRepeatCount(0);
        rlContainerHidable.startAnimation(animation);
        // Visibility comes back in onAnimationStart rather than at the end, because a GONE
        // container would not draw the grow; miniState is cleared at the same moment.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 43851, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }
                rlContainerHidable.setVisibility(View.VISIBLE);
                miniState = false;
                if (mStudentView != null) {
                    mStudentView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ivMiniBtn.getLayoutParams();

        // Runs 0 to 1: left moves from 0 to 124dp and top from 141.5dp to 0, so the button returns
        // to where miniView took it from.
        ValueAnimator bgAnimator = ValueAnimator.ofFloat(0F, 1);
        bgAnimator.setDuration(animDuration);
        final int margintop =
                DensityUtil.dp2px(141.5f);
        final int marginleft = DensityUtil.dp2px(124f);
        bgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 43852, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                lp.leftMargin = (int) ((Float) animation.getAnimatedValue() * marginleft);
                lp.topMargin = (int) ((1 - (Float) animation.getAnimatedValue()) * margintop);
                ivMiniBtn.setLayoutParams(lp);
            }
        });
        bgAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 43853, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
                // Pins the expanded resting position: top 0, left 124dp. hide turns false only
                // now, so a tap during the grow is still refused through mining.
                lp.topMargin = 0;
                lp.leftMargin = marginleft;
                ivMiniBtn.setLayoutParams(lp);
                mining = false;
                hide = false;
            }
        });

        ivMiniBtn.setImageResource(R.drawable.mvp_math_video_mic_mini_btn);

        bgAnimator.start();
    }

    /**
     * Inflates with a null root so the params handed in here apply when the view is added. params
     * must be non-null, and the caller's object is changed.
     */
    private void initViews(final ViewGroup parentView, FrameLayout.LayoutParams params) {
        if (PatchProxy.proxy(new Object[]{parentView, params}, this, changeQuickRedirect, false, 43822,
                new Class[]{ViewGroup.class, FrameLayout.LayoutParams.class}, Void.TYPE).isSupported) {
            return;
        }
        mMainView =
                (RelativeLayout) View.inflate(parentView.getContext(), R.layout.mvp_math_video_mic_layout, null);
        // 记录parent
        this.parentView = parentView;

        rlContainerHidable = mMainView.findViewById(R.id.rl_container_hidable);
        ivLayer = mMainView.findViewById(R.id.iv_layer);
        rlTitle = mMainView.findViewById(R.id.rl_title);
        tvTitle = mMainView.findViewById(R.id.tv_title);
        flContentContainer = mMainView.findViewById(R.id.fl_content_container);
        flVideoContainner = mMainView.findViewById(R.id.fl_video_containner);
        laVideoTips = mMainView.findViewById(R.id.la_video_tips);
        ivNoPermisson = mMainView.findViewById(R.id.iv_no_permisson);
        ivNoNetwork = mMainView.findViewById(R.id.iv_no_network);
        flBottomContainner = mMainView.findViewById(R.id.fl_bottom_containner);
        tvTips = mMainView.findViewById(R.id.tv_tips);
        rlMicing = mMainView.findViewById(R.id.rl_micing);
        tvName = mMainView.findViewById(R.id.tv_name);
        flVolume = mMainView.findViewById(R.id.fl_volume);
        tvMicing = mMainView.findViewById(R.id.tv_micing);
        laVolume = mMainView.findViewById(R.id.la_volume);
        ivMiniBtn = mMainView.findViewById(R.id.iv_mini_btn);

        ivNoPermisson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 43842, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (mListener != null) {
                    mListener.onPermissionClicked();
                }
            }
        });

        ivMiniBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 43843, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (mining) {
                    MathVideoMicPlugin.L.debug(TAG, "正在动画过程中，不能点击");
                    return;
                }
                mini();
            }
        });

        // Overwrites any gravity and bottom/left margins in the caller's params: bottom-left,
        // 7.5dp in from each edge.
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        params.bottomMargin = params.leftMargin = DensityUtil.dp2px(7.5f);
        this.parentView.addView(mMainView, params);

        // The waiting state is applied first. With a permission missing, changeState has already
        // switched to the no-permission view before the click below asks the host to act.
        changeState(WAITING_PICK);

        if (!PermissionUtils.hasRecordAudioPermission(activity)
                || !PermissionUtils.hasCameraPermission(activity)) {
            // performClick runs the same listener as a user tap; with a null mListener nothing
            // happens.
            ivNoPermisson.performClick();
        }

    }

    /**
     * Single place that maps a state code to view visibility, backgrounds and animations.
     * NOPERMISSION is drawn only while status is WAITING_PICK and never stored. Any other state
     * code is stored before it is drawn.
     */
    private void changeState(int state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 43823, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        MathVideoMicPlugin.L.debug(TAG, "changeStatus, curStatus: " + status + ", state: " + state);
        if (state == NOPERMISSION) {
            if (status == WAITING_PICK) {
                flContentContainer.setBackgroundResource(R.drawable.mvp_math_video_mic_video_bg);
                // Camera permission is checked first, so when both permissions are missing the
                // camera image is shown.
                if (!PermissionUtils.hasCameraPermission(activity)) {
                    ivNoPermisson.setImageResource(R.drawable.mvp_math_video_mic_no_camera);
                } else {
                    ivNoPermisson.setImageResource(R.drawable.mvp_math_video_mic_no_mic);
                }
                laVideoTips.setVisibility(View.GONE);
                stopAnim(laVideoTips);
                ivLayer.setVisibility(View.VISIBLE);
                ivNoNetwork.setVisibility(View.GONE);
                ivNoPermisson.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                rlMicing.setVisibility(View.GONE);

                // The count is only lifted when it is 24 or less. At 30, for example, coming back
                // to this view leaves both the count and any running chain alone.
                if (mCurActivePerson <= 24) {
                    mCurActivePerson = 24;
                    setTipText();
                    handler.sendEmptyMessageDelayed(MSG_RADOM_NUMBER, 1000);
                }
            } else {
                MathVideoMicPlugin.L.debug(TAG, "changeState，显示无权限视图，但是状态不对，status: " + status);
            }
        } else {
            switch (state) {
                case WAITING_PICK:
                    // status is set before the permission check, so the recursive NOPERMISSION
                    // call passes its WAITING_PICK guard.
                    status = WAITING_PICK;
                    if (!PermissionUtils.hasRecordAudioPermission(activity)
                            || !PermissionUtils.hasCameraPermission(activity)) {
                        changeState(NOPERMISSION);
                    } else {
                        flContentContainer.setBackgroundResource(R.drawable.mvp_math_video_mic_anim_bg);
                        laVideoTips.setVisibility(View.VISIBLE);
                        // Stopping before playing type 1 restarts the one-shot animation from a
                        // known point, and type 1 removes any pending switch to type 2.
                        stopAnim(laVideoTips);
                        playAnim(laVideoTips, 1);
                        ivNoNetwork.setVisibility(View.GONE);
                        ivNoPermisson.setVisibility(View.GONE);
                        tvTips.setVisibility(View.VISIBLE);
                        rlMicing.setVisibility(View.GONE);
                        ivLayer.setVisibility(View.GONE);

                        if (mCurActivePerson <= 24) {
                            mCurActivePerson = 24;
                            setTipText();
                            handler.sendEmptyMessageDelayed(MSG_RADOM_NUMBER, 1000);
                        }
                    }
                    break;
                case CONNECTING:
                    status = CONNECTING;
                    flContentContainer.setBackgroundResource(R.drawable.mvp_math_video_mic_video_bg);
                    laVideoTips.setVisibility(View.VISIBLE);
                    // Type 3 calls removeCallbacksAndMessages(null), which stops both the count
                    // chain and any pending switch to the picking loop.
                    playAnim(laVideoTips, 3);
                    ivNoNetwork.setVisibility(View.GONE);
                    ivNoPermisson.setVisibility(View.GONE);
                    tvTips.setVisibility(View.VISIBLE);
                    ivLayer.setVisibility(View.VISIBLE);

                    rlMicing.setVisibility(View.GONE);
                    tvMicing.setVisibility(View.VISIBLE);
                    laVolume.setVisibility(View.GONE);
                    stopAnim(laVolume);
                    break;
                case SUCCESS:
                    // The name falls back to the default text when userInfo is null or has an
                    // empty studentName.
                    status = SUCCESS;
                    flContentContainer.setBackgroundResource(R.drawable.mvp_math_video_mic_success_bg);
                    laVideoTips.setVisibility(View.GONE);
                    stopAnim(laVideoTips);
                    ivLayer.setVisibility(View.GONE);
                    ivNoNetwork.setVisibility(View.GONE);
                    ivNoPermisson.setVisibility(View.GONE);
                    tvTips.setVisibility(View.GONE);
                    rlMicing.setVisibility(View.VISIBLE);
                    if (userInfo != null) {
                        tvName.setText(
                                !TextUtils.isEmpty(userInfo.studentName) ? userInfo.studentName : "帮帮学员");
                    } else {
                        tvName.setText("帮帮学员");
                    }

                    // The volume animation is shown only when studentUid equals
                    // LiveAccount.getInstance().getUid(). For any other student, the text tvMicing is shown
                    // instead.
                    if (userInfo != null && userInfo.studentUid == LiveAccount.getInstance().getUid()) {
                        laVolume.setVisibility(View.VISIBLE);
                        playVolumeAnim();
                        tvMicing.setVisibility(View.GONE);
                    } else {
                        laVolume.setVisibility(View.GONE);
                        tvMicing.setVisibility(View.VISIBLE);
                    }
                    break;
                case FAILED:
                    // FAILED shows the name row but leaves laVolume and tvMicing as the last state
                    // set them.
                    status = FAILED;
                    flContentContainer.setBackgroundResource(R.drawable.mvp_math_video_mic_video_bg);
                    laVideoTips.setVisibility(View.GONE);
                    stopAnim(laVideoTips);
                    ivLayer.setVisibility(View.VISIBLE);
                    ivNoNetwork.setVisibility(View.VISIBLE);
                    ivNoPermisson.setVisibility(View.GONE);
                    tvTips.setVisibility(View.GONE);
                    rlMicing.setVisibility(View.VISIBLE);
                    if (userInfo != null) {
                        tvName.setText(
                                !TextUtils.isEmpty(userInfo.studentName) ? userInfo.studentName : "帮帮学员");
                    } else {
                        tvName.setText("帮帮学员");
                    }

                    break;
                default:
                    // DEFAULT and unknown codes are only logged; status and views do not change.
                    MathVideoMicPlugin.L.debug(TAG, "changeStatus false status: " + state);
                    break;
            }
        }
    }

    /**
     * The count is filled into the tip, so 29 gives "- 29名同学参与举手 -". When
     * userInfo.isZgkMathVideo() is true the loading text replaces it, whatever the count.
     */
    private void setTipText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43824, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String tip = String.format("- %s名同学参与举手 -", mCurActivePerson + "");
        if (userInfo != null && userInfo.isZgkMathVideo()) {
            tip = "加载中，请稍后";
        }
        tvTips.setText(tip);
    }

    /**
     * The images folder is set before the animation is loaded, and the animation loops until
     * paused through stopAnim or replaced.
     */
    private void playVolumeAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43825, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        laVolume.setImageAssetsFolder("micing_volume/");
        laVolume.setAnimation(R.raw.mvp_math_video_mic_volume);
        laVolume.setRepeatCount(ValueAnimator.INFINITE);
        laVolume.playAnimation();
    }

    /**
     * type picks the gravity, the skin loader and the repeat mode for the view; values other than
     * 1, 2 and 3 do nothing.
     */
    private void playAnim(LottieAnimationView animationView, int type) {
        if (PatchProxy.proxy(new Object[]{animationView, new Integer(type)}, this, changeQuickRedirect, false, 43826,
                new Class[]{LottieAnimationView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) animationView.getLayoutParams());
        switch (type) {
            // Type 1 plays once, with repeat count 0. It then posts MSG_PICKING_ANIM with a delay
            // taken from animationView.getDuration(), and that message switches the same view to the looping
            // type 2. Removing the pending message first keeps repeated calls from stacking two
            // switches.
            case 1://闪光等待动画
                handler.removeMessages(MSG_PICKING_ANIM);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                animationView.setLayoutParams(layoutParams);
                changeSkin1(animationView);
                animationView.setRepeatCount(0);
                animationView.playAnimation();
                handler.sendEmptyMessageDelayed(MSG_PICKING_ANIM, animationView.getDuration());
                break;
            case 2://正在上麦动画
                // Clears a pending switch that could otherwise restart this loop later.
                handler.removeMessages(MSG_PICKING_ANIM);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                animationView.setLayoutParams(layoutParams);
                changeSkin2(animationView);
                animationView.setRepeatCount(ValueAnimator.INFINITE);
                animationView.playAnimation();
                break;
            case 3://连接中动画
                // Clears every pending message on this handler, not just MSG_PICKING_ANIM.
                handler.removeCallbacksAndMessages(null);
                layoutParams.gravity = Gravity.CENTER;
                animationView.setLayoutParams(layoutParams);
                changeSkin3(animationView);
                animationView.setRepeatCount(ValueAnimator.INFINITE);
                animationView.playAnimation();
                break;
        }
    }

    private void initData() {
    }

    /**
     * Uses the downloaded skin's linkLot JSON only when the download type is 1, the skin path is
     * non-empty and linkLot is non-empty. Otherwise it loads the bundled default. A skin animation
     * takes its images from the "images" folder.
     */
    private void changeSkin1(LottieAnimationView animationView) {
        if (PatchProxy.proxy(new Object[]{animationView}, this, changeQuickRedirect, false, 43827,
                new Class[]{LottieAnimationView.class}, Void.TYPE).isSupported) {
            return;
        }
        int inclassSkins = ChangeSkinUtil.getSkinsDownloadType();
        String inclassSkinPath = ChangeSkinUtil.getInclassSkinPath();
        if (inclassSkins == 1 && !TextUtils.isEmpty(inclassSkinPath)) {
            String linkLot = ChangeSkinUtil.getInClassByJsonObject().linkMic.linkLot;
            if (!TextUtils.isEmpty(linkLot)) {
                String load = ChangeSkinUtil.loadLottie(inclassSkinPath, linkLot);
                animationView.setImageAssetsFolder("images");
                animationView.setAnimationFromJson(load, null);
            } else {
                animationView.setAnimation(R.raw.mvp_math_video_mic_picking1_default);
            }
        } else {
            animationView.setAnimation(R.raw.mvp_math_video_mic_picking1_default);
        }
    }

    /**
     * Same skin checks, linkLot field and bundled fallback as changeSkin1.
     */
    private void changeSkin2(LottieAnimationView animationView) {
        if (PatchProxy.proxy(new Object[]{animationView}, this, changeQuickRedirect, false, 43828,
                new Class[]{LottieAnimationView.class}, Void.TYPE).isSupported) {
            return;
        }
        int inclassSkins = ChangeSkinUtil.getSkinsDownloadType();
        String inclassSkinPath = ChangeSkinUtil.getInclassSkinPath();
        if (inclassSkins == 1 && !TextUtils.isEmpty(inclassSkinPath)) {
            String linkLot = ChangeSkinUtil.getInClassByJsonObject().linkMic.linkLot;
            if (!TextUtils.isEmpty(linkLot)) {
                String load = ChangeSkinUtil.loadLottie(inclassSkinPath, linkLot);
                animationView.setImageAssetsFolder("images");
                animationView.setAnimationFromJson(load, null);
            } else {
                animationView.setAnimation(R.raw.mvp_math_video_mic_picking1_default);
            }
        } else {
            animationView.setAnimation(R.raw.mvp_math_video_mic_picking1_default);
        }
    }

    /**
     * Same checks as changeSkin1, but reads randomLinkLot and falls back to the bundled connecting
     * animation.
     */
    private void changeSkin3(LottieAnimationView animationView) {
        if (PatchProxy.proxy(new Object[]{animationView}, this, changeQuickRedirect, false, 43829,
                new Class[]{LottieAnimationView.class}, Void.TYPE).isSupported) {
            return;
        }
        int inclassSkins = ChangeSkinUtil.getSkinsDownloadType();
        String inclassSkinPath = ChangeSkinUtil.getInclassSkinPath();
        if (inclassSkins == 1 && !TextUtils.isEmpty(inclassSkinPath)) {
            String linkLot = ChangeSkinUtil.getInClassByJsonObject().linkMic.randomLinkLot;
            if (!TextUtils.isEmpty(linkLot)) {
                String load = ChangeSkinUtil.loadLottie(inclassSkinPath, linkLot);
                animationView.setImageAssetsFolder("images");
                animationView.setAnimationFromJson(load, null);
            } else {
                animationView.setAnimation(R.raw.mvp_math_video_mic_connecting2);
            }
        } else {
            animationView.setAnimation(R.raw.mvp_math_video_mic_connecting2);
        }
    }

    /**
     * Pauses rather than cancels, so the view keeps its current frame; a null view is ignored.
     */
    private void stopAnim(LottieAnimationView animationView) {
        if (PatchProxy.proxy(new Object[]{animationView}, this, changeQuickRedirect, false, 43830,
                new Class[]{LottieAnimationView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (animationView != null) {
            animationView.pauseAnimation();
        }
    }

    /**
     * Only surfaceDestroyed changes state here; the other two callbacks only log. It is added to
     * and removed from the holder in micingSuccess.
     */
    private SurfaceHolder.Callback mListenerSurfaceHolder = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 43844,
                    new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
                return;
            }
            MathVideoMicPlugin.L.d("micingSuccess", "surfaceCreated");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (PatchProxy.proxy(
                    new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)},
                    this, changeQuickRedirect, false, 43845,
                    new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                    Void.TYPE).isSupported) {
                return;
            }
            MathVideoMicPlugin.L.d("micingSuccess", "surfaceChanged width:" + width + ",height:" + height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 43846,
                    new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
                return;
            }
            MathVideoMicPlugin.L.d("micingSuccess", "surfaceDestroyed");
            // Marks the attached surface as gone, so the next micingSuccess re-attaches even the
            // same view object.
            mIsViewSufraceDestory = true;
        }
    };

    /**
     * Starts true and is set false each time micingSuccess attaches a view.
     */
    private boolean mIsViewSufraceDestory = true;

    /**
     * The video view currently inside flVideoContainner, or null before the first attach and after
     * removeSurfaceView.
     */
    private View mStudentView;// 视频视图

    /**
     * Removes the window from its host, drops the user, clears every pending message (both the
     * count chain and the picking switch) and detaches the video view.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43831, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (parentView != null) {
            parentView.removeView(mMainView);
        }
        userInfo = null;
        handler.removeCallbacksAndMessages(null);
        removeSurfaceView();
    }

    // 权限
    @Override
    public void onPermissionSuccess() {
        // Redraws only while still waiting. Re-running WAITING_PICK checks the permissions again
        // and shows either the waiting animation or the no-permission image; in any other state
        // the result is ignored.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43832, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (status == WAITING_PICK) {
            changeState(WAITING_PICK);
        }
    }

    /**
     * Same handling as a success: the permission check inside changeState decides which view
     * appears.
     */
    @Override
    public void onPermissionFail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43833, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (status == WAITING_PICK) {
            changeState(WAITING_PICK);
        }
    }

    /**
     * Same handling again; a lasting denial also ends in the no-permission view through
     * changeState.
     */
    @Override
    public void onHasAlwaysDeniedPermissionFail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43834, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (status == WAITING_PICK) {
            changeState(WAITING_PICK);
        }
    }

    /**
     * Sets the title text directly, whatever the current state.
     */
    public void updateTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 43835, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        tvTitle.setText(title);
    }

    /**
     * Goes back to waiting, which redraws from the current permission state and the count.
     */
    public void showWaitingConnectView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43836, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        changeState(WAITING_PICK);
    }

    /**
     * Reverses micingSuccess: removes the view from the container, resets its surface layering
     * with the same API-level split, then clears the reference. The next micingSuccess then treats
     * any view as new.
     */
    public void removeSurfaceView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43837, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MathVideoMicPlugin.L.d(TAG, "removeSurfaceView");
        if (flVideoContainner != null) {
            flVideoContainner.removeView(mStudentView);
        }

        if (mStudentView != null && mStudentView instanceof SurfaceView) {
            if (Build.VERSION.SDK_INT <= 25) {
                ((SurfaceView) mStudentView).setZOrderOnTop(false);
            } else {
                ((SurfaceView) mStudentView).setZOrderMediaOverlay(false);
            }
        }
        mStudentView = null;
    }

    /**
     * Reflects the finished layout only: hide flips when the mini or expand animator ends, not
     * when it starts.
     */
    public boolean isMiniWindow() {
        return hide;
    }
}
