/*
 * Renders one classmate's tile in a mixed live class. The tile shows an avatar, name, score badge,
 * VIP mark, title label and a video-surface container, and switches between them according to an
 * OtherStuType state. initLayout inflates the layout and caches its views, and most other methods
 * use those views without null checks, so it must run first. setData and flushUserStatus feed
 * UserItem data in and pick a state through changeStatus, which sets visibilities and uses
 * showMainLayout for the name and score row. A separate track of answer-result Lottie animations
 * shares mAnimationType and the completion view with that row, and showMainLayout reads that
 * view's visibility to keep the row hidden while a result plays.
 */
package com.dradenor.yike.mvp.mix.service.group;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.common.utils.PictureUrlUtils;
import com.baidu.homework.livecommon.LiveAccount;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.baidu.homework.livecommon.util.FastClickUtil;
import com.baidu.homework.livecommon.widget.VipPopWindow;
import com.dradenor.lib_teaching_mvp_ui.R;
import com.dradenor.yike.mvp.data.UserStatusManager.UserItem;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.LottieAnimationType;
import com.dradenor.yike.mvp.view.load.OtherResultAnim;

public class MixStudentAvatarView extends BaseVideoAvatarView {
    protected int type;
    private RecyclingImageView mOtherStuIconView;
    protected RecyclingImageView mOtherStuOnStatusView;
    private TextView mOtherStuNameView;
    private TextView mOtherStuOfflineIcon;
    private View mMainLayout;
    private RecyclingImageView mIvTitle;
    /**
     * False until setData binds an avatar for the first time; together with the icon view's tag it
     * decides whether the avatar has to be rebound.
     */
    boolean hasBindImg = false;
    /**
     * Selects the score badge drawable in configInspiration: 0 hides the score text, 1, 2 and 3
     * pick different drawables, and any other value keeps the default. A value of 3 also sends
     * RESULT_FINISH_VIEW in showLottieView to showPraiseAndFinish.
     */
    public int inspirationId = 1;
    /**
     * Stored by scoreConfig; when false, updateSpeakLottieView, configInspiration and scoreShow
     * never make the score text visible.
     */
    boolean showScoreConf = true;
    private TextView mTvScore;
    private TextView mEmptyView;

    private LinearLayout mAddScoreLayout;
    private ImageView mScoreImg;
    private ImageView mScoreAddImg;
    private LottieAnimationView mAddScoreAnimView;

    private LottieAnimationView mAnimationViewCompleteState;
    /**
     * The result animation currently shown, or null after resetLottieStatus or showOutLottieView.
     * showLottieView ignores a repeat of the same type, and onPraiseSuccess and
     * showAddScoreAnimation check it before acting.
     */
    public LottieAnimationType mAnimationType;
    private LottieAnimationView lottiePraise;
    private ImageView ivUnFinishLoop;
    private ImageView mIvStudentVip;
    private VipPopWindow mVipPopWindow;
    protected LottieAnimationView mSpeakAnimationView;
    private LinearLayout mLlScore;
    private OnPraiseClickListener listener;
    /**
     * Praise-flow stage read by showPraiseAndFinish when seat is true: 0 at start, 1 once the
     * breathing praise animation runs, 2 once the praise-success animation has ended. Only stage 2
     * lets that call replay the result; resetLottieStatus does not clear it.
     */
    private int showMainTypeIfCompleteStatusChange = 0;

    /**
     * Display states of the tile; changeStatus turns each one into a set of view visibilities.
     */
    public enum OtherStuType {
        MAIN,      // 主流
        OFFLINE,   // 下课
        NO_VIDEO,  // 无视频流
        FAIL,      // 刷新
        BANNED,    //禁播
        OUT,       // 离开教室
        ON_STAGE, //上台
        DONT_WANT_SEE
    }

    public MixStudentAvatarView(Context context) {
        super(context);
    }

    public MixStudentAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void initLayout() {
        // Inflated without a parent, so the root's own layout params are not applied; addView
        // below gives it MATCH_PARENT params instead.
        View rlayoutMain = LayoutInflater.from(mContext).inflate(configLayoutId(), null, false);
        mMainLayout = rlayoutMain.findViewById(R.id.avatar_main_layout);

        mOtherStuIconView = (RecyclingImageView) rlayoutMain.findViewById(R.id.iv_other_student_icon);
        mOtherStuOnStatusView = (RecyclingImageView) rlayoutMain.findViewById(R.id.iv_other_student_status);
        mOtherStuNameView = (TextView) rlayoutMain.findViewById(R.id.tv_other_student_name);
        mOtherStuOfflineIcon = (TextView) rlayoutMain.findViewById(R.id.tv_other_offline_icon);
        mTvScore = (TextView) rlayoutMain.findViewById(R.id.tv_bottom_score);

        //加分动画
        mAddScoreAnimView = (LottieAnimationView) rlayoutMain.findViewById(R.id.mix_add_score_view);
        mAddScoreLayout = (LinearLayout) rlayoutMain.findViewById(R.id.mix_add_score_layout);
        mScoreImg = (ImageView) rlayoutMain.findViewById(R.id.mix_add_score_iv);
        mScoreAddImg = (ImageView) rlayoutMain.findViewById(R.id.mix_add_iv);

        mLlScore = rlayoutMain.findViewById(R.id.ll_score);

        //作答结果动画
        mAnimationViewCompleteState = rlayoutMain.findViewById(R.id.lottieCompleteState);
        lottiePraise = rlayoutMain.findViewById(R.id.lottiePraise);
        ivUnFinishLoop = rlayoutMain.findViewById(R.id.iv_unfinish_loop);
        mIvTitle = rlayoutMain.findViewById(R.id.iv_tag);

        mEmptyView = rlayoutMain.findViewById(R.id.tv_empty_view);

        mIvStudentVip = rlayoutMain.findViewById(R.id.iv_student_vip);
        mSpeakAnimationView = rlayoutMain.findViewById(R.id.lottie_math_speak_view);

        //视频流容器
        mSurfaceLayout = new FrameLayout(mContext);

        addView(rlayoutMain, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The praise view may be missing from an overriding layout, hence the null check. Taps are
        // throttled by FastClickUtil and then ask the listener to praise this tile's uid.
        if (lottiePraise != null) {
            lottiePraise.setImageAssetsFolder("mix_sign_in_result/");
            lottiePraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }
                    if (listener != null) {
                        listener.requestPraise(uid);
                    }
                }
            });
        }

        // The status icon works as a retry button only in FAIL. The clicked view carries the
        // stream id in its tag so the refresh listener knows which stream to reload.
        mOtherStuOnStatusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentType == OtherStuType.FAIL) {
                    if (onRefreshClickListener != null) {
                        v.setTag(userItem.streamId);
                        onRefreshClickListener.onClick(v);
                    }
                }
            }
        });
    }

    /**
     * Makes the avatar, and the optional offline-initial view, square with side imageHeight.
     */
    @Override
    public void setImageHeight(int imageHeight) {
        ViewGroup.LayoutParams lp = mOtherStuIconView.getLayoutParams();
        lp.height = imageHeight;
        lp.width = imageHeight;
        mOtherStuIconView.setLayoutParams(lp);
        if (mOtherStuOfflineIcon != null) {
            ViewGroup.LayoutParams lpt = mOtherStuOfflineIcon.getLayoutParams();
            lpt.height = imageHeight;
            lpt.width = imageHeight;
            mOtherStuOfflineIcon.setLayoutParams(lpt);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stores the item and refreshes the avatar, name, score badge and VIP mark; a null item
     * changes nothing. uid is taken from the item only while it is still 0, so once set it stays
     * for the life of the tile.
     */
    @Override
    public void setData(UserItem item) {
        if (item == null) {
            return;
        }

        userItem = item;
        if (uid == 0) {
            this.uid = item.uid;
        }
        streamId = item.streamId;
        log.d("setData", "count");

        // The tag holds the avatar key last bound (null for the default image). The image is
        // rebound only on the first call or when the new key differs, so repeated refreshes do not
        // reload it.
        if (!hasBindImg || !TextUtils.equals((String) mOtherStuIconView.getTag(), item.avatar)) {
            int defaultDrawable = configDefaultAvatarDrawable();
            if (!TextUtils.isEmpty(item.avatar)) {
                mOtherStuIconView.bind(PictureUrlUtils.getUrl(item.avatar), defaultDrawable, defaultDrawable);
                mOtherStuIconView.setTag(item.avatar);
            } else {
                mOtherStuIconView.setImageResource(defaultDrawable);
                mOtherStuIconView.setTag(null);
            }
            hasBindImg = true;
        }

        if (!TextUtils.isEmpty(item.nickName)) {
            mOtherStuNameView.setText(item.nickName);
        } else {
            // An empty nickname falls back to a fixed default name.
            mOtherStuNameView.setText("帮帮");
        }
        configInspiration();

        setStudentVip();
        if (mOtherStuOfflineIcon != null) {
            // Shows the last character of the nickname, e.g. "Lily" gives "y"; an empty nickname
            // gives empty text.
            mOtherStuOfflineIcon.setText(!TextUtils.isEmpty(item.nickName) ? item.nickName.substring(item.nickName.length() - 1) : "");
        }
    }

    @Override
    public boolean isShowing() {
        return currentType == OtherStuType.MAIN;
    }


    /**
     * Ignores null and unchanged targets. First it resets the shared views for the target
     * (surface, empty view, status icon, title and VIP), then the switch adds what each state
     * needs.
     */
    public void changeStatus(OtherStuType desType) {
        if (desType == null) {
            return;
        }

        log.d("changeStatus", "MixStudentAvatarView curStatus: " + currentType + ", desStatus: " + desType + ", uid:" + uid);
        if (currentType == desType) {
            return;
        }

        // While isStudentMicING() is true and the tile is ON_STAGE, every other target is refused,
        // so the mic state has to end before the tile can leave the stage.
        if (isStudentMicING()) {
            if (currentType == OtherStuType.ON_STAGE) {
                log.d("changeStatus", "学生区域当前正在上台，不改变状态：" + desType);
                return;
            }
        }

        // Updated before showMainLayout runs, because showMainLayout branches on currentType.
        currentType = desType;
        if (desType != OtherStuType.MAIN) {
            mSurfaceLayout.setVisibility(GONE);
        }
        if (desType != OtherStuType.OFFLINE) {
            mEmptyView.setVisibility(GONE);
            mMainLayout.setVisibility(VISIBLE);
        }

        if (desType != OtherStuType.FAIL && desType != OtherStuType.ON_STAGE) {
            mOtherStuOnStatusView.setVisibility(GONE);
        }
        // Title and VIP mark appear only in MAIN, NO_VIDEO and OUT.
        if (desType == OtherStuType.MAIN || desType == OtherStuType.NO_VIDEO || desType == OtherStuType.OUT) {
            mIvTitle.setVisibility(VISIBLE);
            setStudentVip();
        } else {
            mIvStudentVip.setVisibility(GONE);
            mIvTitle.setVisibility(GONE);
        }
        switch (desType) {
            case MAIN:
                mSurfaceLayout.setVisibility(VISIBLE);
                showMainLayout(true);
                break;
            case OUT:
                showMainLayout(true);
                break;
            case OFFLINE:
                mMainLayout.setVisibility(GONE);
                mEmptyView.setVisibility(VISIBLE);
                break;
            case FAIL:
                showMainLayout(true);
                mOtherStuOnStatusView.setImageResource(configRefreshIcon());
                mOtherStuOnStatusView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                mOtherStuOnStatusView.setVisibility(VISIBLE);
                break;
            case ON_STAGE:
                // On stage the avatar, name and score are hidden. The status view shows the skin's
                // avatar image when an online skin has both a path and an avatarImg, and a bundled
                // default icon otherwise.
                showMainLayout(false);
                mOtherStuIconView.setVisibility(GONE);
                String inclassSkinPath = ChangeSkinUtil.getInclassSkinPath();
                if (ChangeSkinUtil.isOnlineSkinType() && !TextUtils.isEmpty(inclassSkinPath)) {
                    String alttarImg = ChangeSkinUtil.getInClassByJsonObject().myView.avatarImg;
                    if (!TextUtils.isEmpty(alttarImg)) {
                        // The file path is the skin folder, a slash, the image name and ".png",
                        // e.g. "dir" and "av" give "dir/av.png".
                        Bitmap oListBitmap = ChangeSkinUtil.loadPic(inclassSkinPath + "/" + alttarImg + ".png");
                        ImageLoader.with(mOtherStuOnStatusView.getContext())
                                .load(oListBitmap)
                                .into(mOtherStuOnStatusView);
                    } else {
                        mOtherStuOnStatusView.setImageResource(R.drawable.mix_other_default_icon);
                    }
                } else {
                    mOtherStuOnStatusView.setImageResource(R.drawable.mix_other_default_icon);
                }
                mOtherStuOnStatusView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                mOtherStuOnStatusView.setVisibility(VISIBLE);

                break;
            // NO_VIDEO and BANNED both show the main layout; falling through into default only
            // breaks.
            case NO_VIDEO:
            case BANNED:
                showMainLayout(true);
            default:
                break;
        }
    }


    /**
     * After the base class records the status, a micingStatus of 1 detaches the video surface and
     * forces ON_STAGE; other values leave the tile as it is.
     */
    @Override
    public void setMicingStatus(int status) {
        super.setMicingStatus(status);
        if (micingStatus == 1) {
            removeSurfaceView();
            changeStatus(OtherStuType.ON_STAGE);
        }
    }

    /**
     * Shows the VIP badge only when isVip is 1. The popup is created on the first tap, reused
     * afterwards and not reopened while it is showing. Does nothing before setData has supplied
     * userItem.
     */
    private void setStudentVip() {
        if (mIvStudentVip != null && userItem != null) {
            if (userItem.isVip == 1) {
                mIvStudentVip.setVisibility(View.VISIBLE);
                mIvStudentVip.setOnClickListener(view -> {
                    if (mVipPopWindow == null) {
                        mVipPopWindow = new VipPopWindow(getContext());
                    }
                    if (!mVipPopWindow.isShowing()) {
                        mVipPopWindow.show(mIvStudentVip, 1);
                    }
                });
            } else {
                mIvStudentVip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Speaking swaps the score text for a looping speaking animation. Stopping hides and resets
     * the animation and brings the score back only if scoreConfig allowed it.
     */
    @Override
    public void updateSpeakLottieView(boolean isSpeaking) {
        log.d("updateSpeakLottieView", "集体发言动效" + isSpeaking);
        if (isSpeaking) {
            mTvScore.setVisibility(View.GONE);
            mSpeakAnimationView.setVisibility(View.VISIBLE);
            mSpeakAnimationView.setAnimation(R.raw.collective_speaking);
            mSpeakAnimationView.setVisibility(View.VISIBLE);
            mSpeakAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            mSpeakAnimationView.playAnimation();
        } else {
            if (showScoreConf) {
                mTvScore.setVisibility(View.VISIBLE);
            }
            mSpeakAnimationView.setVisibility(View.GONE);
            mSpeakAnimationView.clearAnimation();
            mSpeakAnimationView.cancelAnimation();
            mSpeakAnimationView.setRepeatCount(0);
            mSpeakAnimationView.removeAllAnimatorListeners();
        }
    }

    public void setOnPraiseListener(OnPraiseClickListener listener) {
        this.listener = listener;
    }

    /**
     * Acts only while the finished-result animation is active. It disables taps and plays the
     * success animation once; when that ends, the praise view is hidden, and if the type is still
     * unchanged the name and score row stays hidden and stage 2 is recorded.
     */
    public void onPraiseSuccess() {
        if (mAnimationType != LottieAnimationType.RESULT_FINISH_VIEW) {
            return;
        }
        lottiePraise.setClickable(false);
        lottiePraise.cancelAnimation();
        lottiePraise.clearAnimation();
        lottiePraise.setAnimation(R.raw.mix_praise_other_p_success);
        lottiePraise.setRepeatCount(0);
        lottiePraise.playAnimation();
        lottiePraise.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lottiePraise.cancelAnimation();
                lottiePraise.removeAllAnimatorListeners();
                lottiePraise.clearAnimation();
                lottiePraise.setVisibility(View.GONE);
                // Checked again because resetLottieStatus or showLottieView may change the type
                // while the success animation plays.
                if (mAnimationType != LottieAnimationType.RESULT_FINISH_VIEW) {
                    return;
                }
                showMainLayout(false);
                showMainTypeIfCompleteStatusChange = 2;
            }
        });
    }

    /**
     * Plays the answer-result animation for type and hides the name and score row. For
     * RESULT_FINISH_VIEW the intro is followed by an endless finish loop; any other type plays its
     * intro once and stops there.
     */
    public void showLottieView(final LottieAnimationType type) {
        log.d("showLottieView", "LottieAnimationType 显示作答动效 " + type.name());
        if (type == mAnimationType) {
            return;
        }
        this.mAnimationType = type;
        // Resources come from configAnswerResultAnimRes so an overriding class can supply its own
        // set.
        final OtherResultAnim sarr = configAnswerResultAnimRes();
        int scoreResId = sarr.unfinishIn;
        String assetFolder = sarr.finishInAssetFolder;
        // Captured as final so the end callback can tell whether to start the finish loop.
        final LottieAnimationType animationType = type;

        if (type == LottieAnimationType.RESULT_FINISH_VIEW) {
            scoreResId = sarr.finishIn;
            assetFolder = sarr.finishInAssetFolder;
            if (inspirationId == 3) { //点赞模式
                showPraiseAndFinish(scoreResId, assetFolder, false);
                return;
            }
        }

        showMainLayout(false);
        // Stops the previous animation and removes its listeners, so an older end callback cannot
        // start a loop on top of the new animation.
        mAnimationViewCompleteState.clearAnimation();
        mAnimationViewCompleteState.cancelAnimation();
        mAnimationViewCompleteState.setRepeatCount(0);
        mAnimationViewCompleteState.removeAllAnimatorListeners();
        mAnimationViewCompleteState.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animationType == LottieAnimationType.RESULT_FINISH_VIEW) {//结束循环
                    mAnimationViewCompleteState.cancelAnimation();
                    mAnimationViewCompleteState.removeAllAnimatorListeners();
                    mAnimationViewCompleteState.clearAnimation();
                    mAnimationViewCompleteState.setAnimation(sarr.finishLoop);
                    mAnimationViewCompleteState.setRepeatCount(ValueAnimator.INFINITE);
                    mAnimationViewCompleteState.setImageAssetsFolder(sarr.finishLoopAssetFolder);
                    mAnimationViewCompleteState.playAnimation();
                }
            }
        });

        mAnimationViewCompleteState.setAnimation(scoreResId);
        mAnimationViewCompleteState.setImageAssetsFolder(assetFolder);
        mAnimationViewCompleteState.playAnimation();
        mAnimationViewCompleteState.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a one-digit score image with a one-shot add animation, and hides all of it again when
     * the animation ends. Scores above 9 are ignored, and so is any score while an
     * unfinished-result animation is visible.
     */
    public void showAddScoreAnimation(int score) {
        if (score > 9) {
            return;
        }
        if (mAnimationType == LottieAnimationType.RESULT_NO_FINISH_VIEW &&
                mAnimationViewCompleteState.getVisibility() == View.VISIBLE) {
            return;
        }

        mAddScoreLayout.setVisibility(View.VISIBLE);
        mScoreImg.setVisibility(View.VISIBLE);
        mScoreAddImg.setVisibility(View.VISIBLE);
        int addScoreAnimResId;
        int scoreImgResId = R.drawable.lianmai_score_0;
        // Scores 1 to 9 pick their digit drawable; 0 and negative scores keep the 0 drawable, e.g.
        // -2 displays 0.
        switch (score) {
            case 1:
                scoreImgResId = R.drawable.lianmai_score_1;
                break;
            case 2:
                scoreImgResId = R.drawable.lianmai_score_2;
                break;
            case 3:
                scoreImgResId = R.drawable.lianmai_score_3;
                break;
            case 4:
                scoreImgResId = R.drawable.lianmai_score_4;
                break;
            case 5:
                scoreImgResId = R.drawable.lianmai_score_5;
                break;
            case 6:
                scoreImgResId = R.drawable.lianmai_score_6;
                break;
            case 7:
                scoreImgResId = R.drawable.lianmai_score_7;
                break;
            case 8:
                scoreImgResId = R.drawable.lianmai_score_8;
                break;
            case 9:
                scoreImgResId = R.drawable.lianmai_score_9;
                break;
        }
        mScoreImg.setImageResource(scoreImgResId);

        addScoreAnimResId = R.raw.mix_student_add_score;
        // Clears the previous run and its listeners so an earlier end callback cannot hide the new
        // one early.
        mAddScoreAnimView.clearAnimation();
        mAddScoreAnimView.cancelAnimation();
        mAddScoreAnimView.setRepeatCount(0);
        mAddScoreAnimView.removeAllAnimatorListeners();
        mAddScoreAnimView.setAnimation(addScoreAnimResId);
        mAddScoreAnimView.setVisibility(View.VISIBLE);
        mAddScoreAnimView.playAnimation();
        mAddScoreAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAddScoreLayout.setVisibility(View.GONE);
                mScoreImg.setVisibility(View.GONE);
                mScoreAddImg.setVisibility(View.GONE);
                mAddScoreAnimView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * When seat is false, it places the breathing praise button over the avatar, hides the main
     * layout, sets stage 1, then plays the finish intro followed by its loop. When seat is true,
     * it replays only at stage 2, hiding the praise view first; stages 0 and 1 return with no
     * change.
     */
    private void showPraiseAndFinish(int scoreResId, String assetFolder, boolean seat) {
        final OtherResultAnim sarr = configAnswerResultAnimRes();
        if (!seat) {//第一次显示分数再出现赞
            //调整位置
            float x;
            // The casts require the avatar's parent to be a ConstraintLayout and the praise view
            // to sit in a RelativeLayout; any other layout throws ClassCastException.
            x = ((ConstraintLayout) mOtherStuIconView.getParent()).getX();
            ViewGroup.LayoutParams iconParams = mOtherStuIconView.getLayoutParams();

            RelativeLayout.LayoutParams praiseParams = (RelativeLayout.LayoutParams) lottiePraise.getLayoutParams();
            // Centres the 67dp praise view on the avatar: the parent's x minus half the width
            // difference. Example: if 67dp is 200px, the icon is 150px wide and x is 30, the
            // margin is 30 - 25 = 5.
            praiseParams.leftMargin = (int) (x - (DensityUtil.dp2px(67.0F) - iconParams.width) / 2);
            lottiePraise.setLayoutParams(praiseParams);

            lottiePraise.setClickable(true);
            lottiePraise.cancelAnimation();
            lottiePraise.clearAnimation();
            lottiePraise.setAnimation(R.raw.mix_praise_other_p_breath);
            lottiePraise.setRepeatCount(ValueAnimator.INFINITE);
            lottiePraise.setVisibility(View.VISIBLE);
            lottiePraise.playAnimation();
            mMainLayout.setVisibility(GONE);
            showMainTypeIfCompleteStatusChange = 1;
        } else {
            if (showMainTypeIfCompleteStatusChange == 1) {
                return;
            } else if (showMainTypeIfCompleteStatusChange == 2) {
                lottiePraise.setVisibility(View.GONE);
                showMainLayout(false);
            } else {
                return;
            }
        }
        mAnimationViewCompleteState.clearAnimation();
        mAnimationViewCompleteState.cancelAnimation();
        mAnimationViewCompleteState.setRepeatCount(0);
        mAnimationViewCompleteState.removeAllAnimatorListeners();
        // Once the intro ends, the same view switches to the finish loop with its own asset folder
        // and repeats forever until cancelled.
        mAnimationViewCompleteState.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAnimationViewCompleteState.cancelAnimation();
                mAnimationViewCompleteState.removeAllAnimatorListeners();
                mAnimationViewCompleteState.clearAnimation();
                mAnimationViewCompleteState.setAnimation(sarr.finishLoop);
                mAnimationViewCompleteState.setRepeatCount(ValueAnimator.INFINITE);
                mAnimationViewCompleteState.setImageAssetsFolder(sarr.finishLoopAssetFolder);
                mAnimationViewCompleteState.playAnimation();
            }
        });
        mAnimationViewCompleteState.setAnimation(scoreResId);
        mAnimationViewCompleteState.setImageAssetsFolder(assetFolder);
        mAnimationViewCompleteState.playAnimation();
        mAnimationViewCompleteState.setVisibility(View.VISIBLE);
    }

    /**
     * With true, the avatar is hidden in MAIN and FAIL and otherwise follows forceShowIconView.
     * The name and score row stay hidden while the result animation is visible; otherwise they are
     * shown, with title and VIP per state. With false, VIP, score and name are hidden. In both
     * cases the main layout ends up visible, which undoes OFFLINE's hiding of it.
     */
    private void showMainLayout(boolean show) {
        if (show) {
            if (currentType == OtherStuType.MAIN || currentType == OtherStuType.FAIL) {
                mOtherStuIconView.setVisibility(GONE);
            } else {
                if (forceShowIconView()) {
                    mOtherStuIconView.setVisibility(VISIBLE);
                } else {
                    mOtherStuIconView.setVisibility(GONE);
                }
            }

            if (mAnimationViewCompleteState != null && mAnimationViewCompleteState.getVisibility() == VISIBLE) {
                mLlScore.setVisibility(GONE);
                mOtherStuNameView.setVisibility(GONE);
            } else {
                if (currentType == OtherStuType.MAIN || currentType == OtherStuType.NO_VIDEO || currentType == OtherStuType.OUT) {
                    mIvTitle.setVisibility(VISIBLE);
                    setStudentVip();
                } else {
                    mIvStudentVip.setVisibility(GONE);
                    mIvTitle.setVisibility(GONE);
                }
                log.d("showMainLayout", "mLlScore visible");
                mLlScore.setVisibility(VISIBLE);
                mOtherStuNameView.setVisibility(VISIBLE);
            }
        } else {
            mIvStudentVip.setVisibility(GONE);
            mLlScore.setVisibility(GONE);
            mOtherStuNameView.setVisibility(GONE);
        }
        mMainLayout.setVisibility(VISIBLE);
    }

    /**
     * Hides every result and praise view and clears mAnimationType, so the next showLottieView
     * runs for any type, then restores the main layout. The null checks cover layouts that lack
     * these views.
     */
    public void resetLottieStatus() {
        log.d("resetLottieStatus", "LottieAnimationType 重置作答动效 ");
        if (mAnimationViewCompleteState != null && GONE != mAnimationViewCompleteState.getVisibility()) {
            mAnimationViewCompleteState.setVisibility(GONE);
            mAnimationViewCompleteState.cancelAnimation();
        }
        if (lottiePraise != null && GONE != lottiePraise.getVisibility()) {
            lottiePraise.setVisibility(GONE);
            lottiePraise.cancelAnimation();
        }
        if (this.ivUnFinishLoop != null && GONE != this.ivUnFinishLoop.getVisibility()) {
            this.ivUnFinishLoop.setVisibility(GONE);
        }

        this.mAnimationType = null;
        showMainLayout(true);

    }

    /**
     * Unlike resetLottieStatus it leaves the praise view alone. It removes listeners so a pending
     * finish loop cannot start; type is used only in the log.
     */
    public void showOutLottieView(LottieAnimationType type) {
        log.d("showOutLottieView", "LottieAnimationType 结束作答动效 " + type.name());
        mAnimationViewCompleteState.cancelAnimation();
        mAnimationViewCompleteState.removeAllAnimatorListeners();
        mAnimationViewCompleteState.setVisibility(View.GONE);
        mAnimationType = null;
        showMainLayout(true);
    }

    /**
     * Hides the title when the user is offline, has labelId 0 or has no header URL. Otherwise it
     * binds the URL with getDefaultLabelId as placeholder and error image. A null model leaves the
     * label as it is.
     */
    @Override
    public void showTitle(UserItem model, String headerUrl) {
        if (model != null) {
            if (model.onlineStatus == 0 || model.labelId == 0 || TextUtils.isEmpty(headerUrl)) {
                mIvTitle.setVisibility(View.GONE);
                log.d("showTitle", "隐藏");
                return;
            }
            mIvTitle.bind(headerUrl, getDefaultLabelId(model.labelId), getDefaultLabelId(model.labelId));
            mIvTitle.setScaleTypes(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_XY);
            mIvTitle.setVisibility(View.VISIBLE);
            log.d("showTitle", "显示");
        }
    }

    private View.OnClickListener onRefreshClickListener;

    public void setOnRefreshClickListener(View.OnClickListener onRefreshClickListener) {
        this.onRefreshClickListener = onRefreshClickListener;
    }

    /**
     * Refreshes the data and then picks a state. A null model gives OFFLINE, and onlineStatus 0
     * gives OUT. Outside MAIN, dataSource decides which branch chooses the new state.
     */
    public void flushUserStatus(UserItem model, boolean dataSource, String headerUrl) {
        if (model != null) {
            setData(model);
            if (model.onlineStatus == 0) {
                changeStatus(OtherStuType.OUT);
            } else if (!isShowing()) {
                if (dataSource) {
                    changeStatus(OtherStuType.NO_VIDEO);
                } else {
                    if (model.streamStatus != 0 && isShowing()) {
                        changeStatus(OtherStuType.MAIN);
                        log.d("updateOtherUserStatus", "MAIN " + model.nickName);
                    } else {
                        changeStatus(OtherStuType.NO_VIDEO);
                        log.d("updateOtherUserStatus", "NO_VIDEO " + model.nickName);
                    }
                }
            } else {
                // Compared against the logged-in account's uid, so in MAIN the local user's own
                // tile is never moved to NO_VIDEO here; other users drop to NO_VIDEO when their
                // video or stream status is 0.
                if (model.uid != LiveAccount.getInstance().getUid() && (model.videoStatus == 0 || model.streamStatus == 0)) {
                    changeStatus(OtherStuType.NO_VIDEO);
                }
            }

            log.d("updateOtherUserStatus", "item: " + model);
            showTitle(model, headerUrl);
        } else {
            changeStatus(OtherStuType.OFFLINE);
        }
    }

    /**
     * Entry point from the base class; the argument must be an OtherStuType or null, and anything
     * else throws ClassCastException.
     */
    @Override
    public void changeStatus(Object currentType) {
        changeStatus((OtherStuType) currentType);
    }


    @Override
    public void addSurfaceView(SurfaceView surfaceView) {
        super.addSurfaceView(surfaceView);
    }

    /**
     * Detaches the current surface and clears the reference, so a second call does nothing.
     */
    @Override
    public void removeSurfaceView() {
        if (surfaceView != null) {
            removeChildView(surfaceView);
            surfaceView = null;
        }
    }


    /**
     * Stops the result animation and puts the default avatar back; the praise animation and the
     * stored state are left as they are.
     */
    @Override
    public void release() {
        if (mAnimationViewCompleteState != null) {
            mAnimationViewCompleteState.cancelAnimation();
        }
        if (mOtherStuIconView != null) {
            mOtherStuIconView.setImageResource(configDefaultAvatarDrawable());
        }

    }


    /**
     * Override points for the layout, default avatar, refresh icon, result-animation set and
     * corner radius.
     */
    public int configLayoutId() {
        return R.layout.mix_mvp_live_other_student_layout;
    }

    public int configDefaultAvatarDrawable() {
        return R.drawable.half_mvp_live_other_stu_avatar;
    }

    public int configRefreshIcon() {
        return R.drawable.mix_stu_status_error;
    }

    public OtherResultAnim configAnswerResultAnimRes() {
        return OtherResultAnim.MIX;
    }

    public int configRadiusDp() {
        return 8;
    }

    /**
     * Caps the displayed score at 99, e.g. 150 shows "99" and 42 shows "42"; looks the view up
     * again if it was not cached.
     */
    public void updateScore() {
        if (userItem == null) {
            return;
        }
        if (mTvScore == null) {
            mTvScore = (TextView) findViewById(R.id.tv_bottom_score);
        }
        mTvScore.setText(userItem.score > 99 ? "99" : userItem.score + "");
    }

    /**
     * Sets the badge drawable for inspirationId at the start side and writes the score capped at
     * 99. Mode 0 hides the score and returns before the text is updated.
     */
    public void configInspiration() {
        if (userItem == null) {
            return;
        }
        if (mTvScore == null) {
            mTvScore = (TextView) findViewById(R.id.tv_bottom_score);
        }
        int gravityRes = R.drawable.rcd_bottom_gold_icon;
        switch (inspirationId) {
            case 0:
                mTvScore.setVisibility(GONE);
                return;
            case 1:
                gravityRes = R.drawable.rcd_bottom_gold_icon;
                break;
            case 2:
                gravityRes = R.drawable.mix_ava_energy;
                break;
            case 3:
                gravityRes = com.dradenor.lib_teaching_mvp_ui.R.drawable.mvp_own_ava_praise;
                break;
            default:
                break;
        }
        mTvScore.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(gravityRes), null, null, null);
        mTvScore.setText(userItem.score > 99 ? "99" : userItem.score + "");

        log.d("configInspiration", "设置学分" + speakAnimatorIsShow);
        // The score stays hidden while the speaking animation is on, so the microphone is not
        // covered.
        if (!speakAnimatorIsShow && showScoreConf) {
            mTvScore.setVisibility(VISIBLE);
        }
    }

    /**
     * Ignored while the speaking animation is shown, and has no effect when scoreConfig turned the
     * score off.
     */
    public void scoreShow(boolean show) {
        if (speakAnimatorIsShow) {
            log.d("configInspiration", "集体发言话筒防止遮挡");
            return;
        }
        if (showScoreConf) {
            mTvScore.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Looked up on every call rather than cached; returns null if the layout has no such
     * container.
     */
    public FrameLayout getAnimContainer() {
        return findViewById(R.id.fl_score_anim);
    }

    /**
     * Always true here, so showMainLayout(true) shows the avatar in every state except MAIN and
     * FAIL; an override returning false hides it there too.
     */
    public boolean forceShowIconView() {
        return true;
    }

    /**
     * Unlike scoreShow, this stores the flag and sets the visibility even while the speaking
     * animation is shown.
     */
    public void scoreConfig(boolean show) {
        showScoreConf = show;
        if (mTvScore != null) {
            mTvScore.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Returns -1 for every label id; showTitle passes it as both the placeholder and the error
     * image.
     */
    private int getDefaultLabelId(int labelId) {
        return -1;
    }
}
