/*
 * A hand-raise card view for the mic feature. It inflates its layout into itself and attaches
 * either through the HandsUpController when there is a PPT video, or to the bottom-right of the
 * activity content otherwise, and it starts invisible. setStatus switches among five visual
 * states, and the show, showSelecting, showRaised, showConnecting and showOtherMember methods each
 * select one of them. Hand-up clicks, isRaising, showDefault, hideAndRemove, setUserPrivilege and
 * setNowStatus all go through the presenter, so setPresenter must run before any of them. A
 * separate button flips the card open or closed after a login check.
 */
package com.syronix.airclass.live.plugin.mic.micmembers.handsup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.image.loader.Transformation;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.MicMemberModel;
import com.baidu.homework.common.utils.PictureUrlUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.log.LiveLogger;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.common.report.LiveErrorLogger;
import com.syronix.airclass.live.log.LiveEventLogger;
import com.syronix.airclass.live.plugin.base.ContentType;
import com.syronix.airclass.live.plugin.mic.core.HandsUpController;
import com.syronix.airclass.live.plugin.mic.core.MicRoomInfo;
import com.baidu.homework.livecommon.helper.LiveLoginHelper;
import com.syronix.airclass.live.plugin.questioncard.util.QuestionCardUtils;

public class HandsUpView extends RelativeLayout implements View.OnClickListener {
    /**
     * A main-looper handler whose pending callbacks and messages are cleared both on detach and in
     * dismiss.
     */
    public Handler uiHandler;

    private View rootView;
    private Context context;
    private TextView contentTextView;
    private TextView handsUpTextView;
    private FrameLayout handsUpContainer;
    private RecyclingImageView teacherIconView;
    private ProgressBar progressBar;

    /**
     * When false, a hand-up click is logged as info instead of reaching the presenter; it is
     * changed only through setCanClick.
     */
    private boolean canClick = true;
    public boolean handRaised = false;

    private HandsUpPresenter presenter;
    public static ChangeQuickRedirect changeQuickRedirect;
    private FrameLayout cardLayout;
    private ImageView handButton;
    private FrameLayout bottomLayout;
    /**
     * Set to true in initViews and flipped by the toggle button; setStatus uses it to choose the
     * toggle button icon.
     */
    private boolean expanded = false;
    /**
     * A circle-crop transformation applied to every avatar loaded into teacherIconView.
     */
    private Transformation loadCallback;
    private MicRoomInfo micInfo;
    private HandsUpController handsUpController;

    /**
     * initViews must run before addToActivity, because addToActivity attaches the rootView that
     * initViews inflates.
     */
    public HandsUpView(MicRoomInfo micInfo, boolean hasPptVideo, HandsUpController handsUpController) {
        super(micInfo.mActivity);
        this.micInfo = micInfo;
        this.handsUpController = handsUpController;
        initViews(micInfo.mActivity);
        addToActivity(micInfo.mActivity, hasPptVideo);
        setupDefaults();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18829, new Class[0], Void.TYPE).isSupported)
            return;
        super.onDetachedFromWindow();

        if (uiHandler != null) {
            // Removes every pending callback and message so that nothing queued runs against a
            // detached view.
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18830, new Class[0], Void.TYPE).isSupported)
            return;
        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        // Detaches from whatever parent holds this view, then clears its children. After this the
        // child views looked up in initViews are no longer part of this layout.
        if (null != this.getParent()) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
        this.removeAllViews();
    }

    /**
     * 初始化
     *
     * @param context 界面
     */
    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 18831, new Class[]{Context.class}, Void.TYPE).isSupported)
            return;
        this.context = context;
        // With attachToRoot true, inflate returns the root, so rootView is this HandsUpView
        // itself, and addToActivity attaches this same view.
        rootView = LayoutInflater.from(context).inflate(R.layout.teaching_plugin_live_mic_hand, this, true);
        bottomLayout = (FrameLayout) findViewById(R.id.bottom_layout);
        cardLayout = (FrameLayout) findViewById(R.id.card_layout);
        handsUpTextView = (TextView) findViewById(R.id.tv_hands_up);
        contentTextView = (TextView) findViewById(R.id.tv_hands_content);
        teacherIconView = (RecyclingImageView) findViewById(R.id.hand_teacher_icon);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_hand);
        handButton = (ImageView) findViewById(R.id.live_lesson_hand_btn);
        handsUpContainer = (FrameLayout) findViewById(R.id.hands_up_container);
        expanded = true;
        loadCallback = new Transformation.CircleCrop();
        // These bottom-gravity params apply only in the PPT-video path; the other path's addView
        // call replaces them with its own params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        rootView.setLayoutParams(params);
        handsUpTextView.setOnClickListener(this);
        handButton.setOnClickListener(new OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18851, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                // The toggle runs inside the login-check callback, so the card flips only when
                // checkLogin calls back.
                LiveLoginHelper.checkLogin(new ResultCallback() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void callback(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 18852, new Class[]{Object.class}, Void.TYPE).isSupported)
                            return;
                        // expanded is flipped first, and toggleCard then receives the new value
                        // together with the content type.
                        expanded = !expanded;
                        QuestionCardUtils.toggleCard(bottomLayout, expanded, handButton, micInfo.mType);
                    }
                });


            }
        });
        initHandler();
        // Stays hidden until show makes it visible.
        setVisibility(View.INVISIBLE);
    }

    public void setPresenter(HandsUpPresenter presenter) {
        if (PatchProxy.proxy(new Object[]{presenter}, this, changeQuickRedirect, false, 18832, new Class[]{HandsUpPresenter.class}, Void.TYPE).isSupported)
            return;
        this.presenter = presenter;
        // The presenter is attached to this view and then given the context captured in initViews.
        presenter.attachView(this);
        this.presenter.setContext(context);
    }

    public HandsUpPresenter getPresenter() {
        return presenter;
    }

    /**
     * 显示不同状态
     * 1.举手弹框 2.选择中 3.已举手 4.连麦中 5.其他同学发言中
     *
     * @param type 状态类型 1-5
     */
    public void setStatus(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 18833, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;

        // Common state is reset first, so each status starts with the progress bar hidden, the
        // button and its container visible, and white text.
        progressBar.setVisibility(GONE);
        handsUpTextView.setVisibility(VISIBLE);
        handsUpContainer.setVisibility(VISIBLE);
        handsUpTextView.setTextColor(Color.WHITE);

        teacherIconView.setBackgroundResource(R.drawable.live_ui_handview_circle_bg);

        // Expanded always uses the same icon; the collapsed icon depends on whether the content
        // type is MATH_LIVE.
        if (expanded) {
            handButton.setImageResource(R.drawable.live_lesson_shrink_down_up);
        } else {
            if (micInfo.mType == ContentType.MATH_LIVE) {
                handButton.setImageResource(R.drawable.live_lesson_shrink_down_math);
            } else {
                handButton.setImageResource(R.drawable.live_lesson_shrink_down);
            }
        }

        switch (type) {
            case 1:
                // Card width is 350dp for states 1 to 3, 210dp for state 4 and 230dp for state 5,
                // converted to pixels through DensityUtil.
                cardLayout.getLayoutParams().width = DensityUtil.dp2px((LiveBaseActivity) context, 350.0f);
                contentTextView.setText("老师正在选同学上麦…");
                handsUpTextView.setText("举手");
                if (micInfo.mType == ContentType.MATH_LIVE) {
                    handsUpTextView.setBackgroundResource(R.drawable.mic_plugin_math_btn);
                    teacherIconView.bind(micInfo.teacherAvatar, R.drawable.teacher_default_avatar_math, R.drawable.teacher_default_avatar_math, loadCallback);
                } else {
                    handsUpTextView.setBackgroundResource(R.drawable.mic_plugin_btn);
                    teacherIconView.bind(micInfo.teacherAvatar, R.drawable.teacher_default_avatar_senior, R.drawable.teacher_default_avatar_senior, loadCallback);
                }
                break;
            // The button label is cleared and the progress bar is shown in its place. The avatar
            // is not rebound, so whatever was shown before remains.
            case 2:
                cardLayout.getLayoutParams().width = DensityUtil.dp2px((LiveBaseActivity) context, 350.0f);
                contentTextView.setText("老师正在选同学上麦…");
                handsUpTextView.setText("");
                progressBar.setVisibility(VISIBLE);
                break;
            // The raised state shows black text on the cancel background, and the teacher avatar
            // is rebound with the default avatar matching the content type.
            case 3:
                cardLayout.getLayoutParams().width = DensityUtil.dp2px((LiveBaseActivity) context, 350.0f);
                contentTextView.setText("已举手，老师正在选同学…");
                handsUpTextView.setText("取消");
                handsUpTextView.setTextColor(Color.BLACK);
                handsUpTextView.setBackgroundResource(R.drawable.mic_plugin_cancel_btn);
                if (micInfo.mType == ContentType.MATH_LIVE) {
                    teacherIconView.bind(micInfo.teacherAvatar, R.drawable.teacher_default_avatar_math, R.drawable.teacher_default_avatar_math, loadCallback);
                } else {
                    teacherIconView.bind(micInfo.teacherAvatar, R.drawable.teacher_default_avatar_senior, R.drawable.teacher_default_avatar_senior, loadCallback);
                }
                break;
            // The avatar is replaced by an animated drawable and the animation is started. The
            // cast requires both drawable resources to be AnimationDrawable, or a
            // ClassCastException is thrown.
            case 4:
                cardLayout.getLayoutParams().width = DensityUtil.dp2px((LiveBaseActivity) context, 210.0f);
                contentTextView.setText("正在连麦发言中…");
                handsUpTextView.setVisibility(GONE);
                teacherIconView.setBackgroundColor(Color.TRANSPARENT);
                if (micInfo.mType == ContentType.MATH_LIVE) {
                    teacherIconView.setImageDrawable(getResources().getDrawable(R.drawable.mic_icon_math_anim));
                } else {
                    teacherIconView.setImageDrawable(getResources().getDrawable(R.drawable.mic_icon_anim));
                }
                ((AnimationDrawable) teacherIconView.getDrawable()).start();
                break;
            // Hides the button and its container but sets no text; showOtherMember fills in the
            // text and the avatar after calling this.
            case 5:
                cardLayout.getLayoutParams().width = DensityUtil.dp2px((LiveBaseActivity) context, 230.0f);
                handsUpTextView.setVisibility(GONE);
                handsUpContainer.setVisibility(GONE);
                break;
            // Any other value applies only the common reset above.
            default:
                break;
        }
    }

    private void addToActivity(Activity act, boolean hasPptVideo) {

        if (PatchProxy.proxy(new Object[]{act, new Byte(hasPptVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18834, new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE).isSupported)
            return;

        // With a PPT video the controller places the view. Without one it goes into
        // android.R.id.content at the bottom-right, with a 12dp right margin and a 20dp bottom
        // margin.
        if (hasPptVideo) {
            handsUpController.addHandsUpView(rootView);
            LiveLogger.d("handsUp add SplitScreen view -- 添加到三分屏");
        } else {
            FrameLayout content = (FrameLayout) act.findViewById(android.R.id.content);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin12 = DensityUtil.dp2pxDefault(12.0f);
            int margin20 = DensityUtil.dp2pxDefault(20.0f);
            params.rightMargin = margin12;
            params.bottomMargin = margin20;
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            content.addView(rootView, params);
            LiveLogger.d("handsUp add no SplitScreen view -- 添加到非三分屏");
        }
        // Invisible in both paths until show is called.
        setVisibility(View.INVISIBLE);
    }

    public void show(boolean hasPptVideo) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasPptVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18835, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported)
            return;

        // Becomes visible, logs the view event and always starts in state 1.
        setVisibility(View.VISIBLE);
        LiveEventLogger.log("YK_N157_119_1");
        LiveLogger.d("hands up view  visibile and show ");
        setStatus(1);
    }

    public void showSelecting() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18836, new Class[0], Void.TYPE).isSupported)
            return;

        setStatus(2);
    }

    public void showRaised() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18837, new Class[0], Void.TYPE).isSupported)
            return;
        setStatus(3);
    }

    public void showDefault() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18838, new Class[0], Void.TYPE).isSupported)
            return;

        // Resets the view to state 1 and also sets the presenter's status back to 0.
        setStatus(1);
        presenter.setNowStatus(0);
    }

    public void hideAndRemove() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18839, new Class[0], Void.TYPE).isSupported)
            return;

        LiveLogger.d("hands up view go to remove ");
        // The controller removal runs first; the view is then set to GONE and reset to state 1,
        // with the presenter's status back at 0.
        handsUpController.removeHandsUpView();
        setVisibility(View.GONE);
        setStatus(1);
        presenter.setNowStatus(0);
    }

    public void showConnecting() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18840, new Class[0], Void.TYPE).isSupported)
            return;

        setStatus(4);
    }

    public boolean isRaising() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18841, new Class[0], Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        // Answered entirely by the presenter's isHandsUp.
        return presenter.isHandsUp();
    }

    public void showOtherMember(MicMemberModel requestModel) {
        if (PatchProxy.proxy(new Object[]{requestModel}, this, changeQuickRedirect, false, 18842, new Class[]{MicMemberModel.class}, Void.TYPE).isSupported)
            return;
        // setStatus(5) runs first because it hides the button and container. The name text and
        // avatar then come from the model, with the avatar URL passed through
        // PictureUrlUtils.getUrl.
        setStatus(5);
        contentTextView.setText(requestModel.uname + " 发言中");
        if (micInfo.mType == ContentType.MATH_LIVE) {
            teacherIconView.bind(PictureUrlUtils.getUrl(requestModel.avatar), R.drawable.mic_icon_other_math, R.drawable.mic_icon_other_math, loadCallback);
        } else {
            teacherIconView.bind(PictureUrlUtils.getUrl(requestModel.avatar), R.drawable.mic_icon_other, R.drawable.mic_icon_other, loadCallback);
        }
    }

    public void refreshStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18843, new Class[0], Void.TYPE).isSupported)
            return;

        // Chooses state 3 when the presenter reports a raised hand, and state 1 otherwise.
        if (isRaising()) {
            setStatus(3);
        } else {
            setStatus(1);
        }
    }


    public void onNowStatusChanged(int nowStatus) {
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18844, new Class[]{View.class}, Void.TYPE).isSupported)
            return;

        // Only handsUpTextView is wired to this listener; the toggle button has its own listener.
        if (canClick) {
            presenter.onHandsUpClick();
        } else {
            // msgId and signo stay 0 when there is no presenter.
            long msgId = 0;
            int signo = 0;
            if (this.presenter != null) {
                msgId = presenter.msgId;
                signo = presenter.signo;
            }
            LiveErrorLogger.reportInfo(
                    this.micInfo,
                    signo,
                    msgId,
                    "用户点击举手按钮，但是不能举手,可能正在显示连麦动画，还不让举手"
            );
        }
    }

    public void cancelHandsUp() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18845, new Class[0], Void.TYPE).isSupported)
            return;

        // context is the value stored by initViews. When it is null, an error is reported with the
        // presenter's mic info (or null without a presenter), and the controller is not called.
        if ((LiveBaseActivity) context == null) {
            int signo_temp = 0;
            long msgId_temp = 0;
            if (this.presenter != null) {
                msgId_temp = presenter.msgId;
                signo_temp = presenter.signo;
            }
            LiveErrorLogger.reportError(
                    getPresenter() == null ? null : getPresenter().getMicInfo(),
                    signo_temp,
                    msgId_temp,
                    "取消举手的时候出现错误（activity=null）",
                    true
            );
            return;
        }

        // Cancellation is left to the controller. Nothing happens when there is none, as with the
        // XML constructors, which never set it.
        if (handsUpController != null) {
            handsUpController.cancelHandsUp();
        }
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void onReset() {
    }

    public void setUserPrivilege(boolean hasPermission) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasPermission ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18846, new Class[]{boolean.class}, Void.TYPE).isSupported)
            return;
        // Privilege is stored only in the presenter; this view keeps no copy.
        presenter.setUserPrivilege(hasPermission);
    }

    public void setNowStatus(int nowStatus) {
        if (PatchProxy.proxy(new Object[]{new Integer(nowStatus)}, this, changeQuickRedirect, false, 18848, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        presenter.setNowStatus(nowStatus);
    }

    private void initHandler() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18849, new Class[0], Void.TYPE).isSupported)
            return;

        // Bound to the main looper whatever thread builds the view.
        uiHandler = new Handler(Looper.getMainLooper());
    }

    private void setupDefaults() {
    }

    public void resetState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18850, new Class[0], Void.TYPE).isSupported)
            return;

        // Returns only the visual state to state 1; unlike showDefault, it leaves the presenter's
        // status untouched.
        setStatus(1);
    }

    /**
     * micInfo and handsUpController stay null here, and the view is not attached to any activity.
     * setStatus, showOtherMember and the toggle button all read micInfo.
     */
    public HandsUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        setupDefaults();
    }

    public HandsUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        setupDefaults();
    }
}
