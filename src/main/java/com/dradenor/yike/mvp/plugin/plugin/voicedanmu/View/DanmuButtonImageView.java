/*
 * Shows a voice danmu button inside a given parent view, with a countdown ring stacked over it,
 * and swaps the button image by status. addDumaLoadingButton must run first: it sizes both child
 * views from the parent and adds them. setDanmuVoiceStatus picks the image from the downloaded
 * skin files when they are all present, or else from bundled drawables. setShowLoading starts the
 * DanmuCountLoadingView countdown, and this class, as that view's animator listener, disables the
 * touch view while it runs and restores both views at its end.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.View;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.homework.common.net.img.ImageLoader;
import com.dradenor.lib_teaching_mvp_plugin.R;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.io.File;

/**
 * @Description: 弹幕语音按钮
 */
public class DanmuButtonImageView implements Animator.AnimatorListener {

    private ImageView showView;             //显示按钮
    private DanmuCountLoadingView loadingView;  //loading动画
    private Context context;
    /**
     * Size given to both child views, taken from the parent's layout params or, when their height
     * is 0, from an unspecified measure of the parent.
     */
    private int parentWidth;
    private int parentHeight;
    private View clickView;                 //触摸的view
    private ViewGroup parentView;           //整体布局

    public enum DanmuVoiceStatus{
        DanmuVoiceStatusEnable, //正常
        DanmuVoiceStatusPressed,//按下
        DanmuVoiceStatusDisable, //禁用
    }

    /**
     * No views are made here, so addDumaLoadingButton must run before the status and loading
     * methods, which all read showView or loadingView.
     */
    public DanmuButtonImageView(Context context){
        this.context = context;
    }

    /**
     * 把按钮添加到布局中，以及计时动画
     * @param parentView
     * @param clickView
     *
     */
    public void addDumaLoadingButton(ViewGroup parentView,View clickView){

        this.clickView = clickView;
        this.parentView = parentView;

        // The parent must already have layout params. A non-zero height means the layout fixed its
        // size, so both values are copied as they are, including special constants such as
        // MATCH_PARENT.
        if (parentView.getLayoutParams().height != 0){
            parentWidth = parentView.getLayoutParams().width;
            parentHeight = parentView.getLayoutParams().height;
        }else {
            // measure(0, 0) passes UNSPECIFIED specs, so the parent reports the size it wants with
            // no limit.
            this.parentView.measure(0, 0);
            parentWidth = this.parentView.getMeasuredWidth();
            parentHeight = this.parentView.getMeasuredHeight();
        }

        showView = getEnableBtn();
        loadingView = getLoadingBtn();

        // The loading view is added last, so while visible it draws above the button image.
        parentView.addView(showView);
        parentView.addView(loadingView);
    }

    /**
     * 设置语音按钮状态
     * @param status    状态
     */
    public void setDanmuVoiceStatus(DanmuVoiceStatus status) {

        // Skin images are used only when the skin type is 1, a local skin path exists and all
        // three image names are set; any miss falls through to the bundled drawables below.
        if (ChangeSkinUtil.getSkinsDownloadType() == 1){
            final String localSkinPath = ChangeSkinUtil.getInclassSkinPath();
            if (!TextUtils.isEmpty(localSkinPath)) {
                String talkNormalImg = ChangeSkinUtil.getInClassByJsonObject().groupAudio.talkNormalImg;
                String talkHeightImg = ChangeSkinUtil.getInClassByJsonObject().groupAudio.talkHeightImg;
                String talkEnableImg = ChangeSkinUtil.getInClassByJsonObject().groupAudio.talkEnableImg;

                if (!TextUtils.isEmpty(talkNormalImg) && !TextUtils.isEmpty(talkHeightImg) && !TextUtils.isEmpty(talkEnableImg)) {

                    // Each path is the skin folder, the separator, the name and ".png"; for
                    // example folder /s and name n give /s/n.png. All three bitmaps are loaded on
                    // every call, though only one is shown.
                    Bitmap normalDrawable = ChangeSkinUtil.loadPic(localSkinPath + File.separator + talkNormalImg + ".png");
                    Bitmap pressedDrawable = ChangeSkinUtil.loadPic(localSkinPath + File.separator + talkHeightImg + ".png");
                    Bitmap disenableDrawable = ChangeSkinUtil.loadPic(localSkinPath + File.separator + talkEnableImg + ".png");

                    switch (status){

                        case DanmuVoiceStatusEnable:
                            ImageLoader.with(context).load(normalDrawable).into(showView);;
                            break;
                        case DanmuVoiceStatusPressed:
                            ImageLoader.with(context).load(pressedDrawable).into(showView);;
                            break;
                        case DanmuVoiceStatusDisable:
                            ImageLoader.with(context).load(disenableDrawable).into(showView);;
                            break;
                        default:
                            ImageLoader.with(context).load(normalDrawable).into(showView);;
                            break;
                    }
                    // Returns so the bundled drawables below do not replace the skin image.
                    return;
                }
            }
        }

        switch (status){

            case DanmuVoiceStatusEnable:
                showView.setImageResource(R.drawable.mvp_teaching_plugin_danmu_voice_normal);
                break;
            case DanmuVoiceStatusPressed:
                showView.setImageResource(R.drawable.mvp_teaching_plugin_danmu_voice_check);
                break;
            case DanmuVoiceStatusDisable:
                showView.setImageResource(R.drawable.mvp_teaching_plugin_danmu_voice_hui);
                break;
            default:
                showView.setImageResource(R.drawable.mvp_teaching_plugin_danmu_voice_normal);
                break;
        }
    }

    /**
     * 设置计时动画
     * @param vis
     */
    public void setShowLoading(int vis,long duration) {

        // A call while the countdown runs is ignored entirely, so neither visibility nor duration
        // changes mid-run.
        if (!loadingView.isRunning()){
            loadingView.setVisibility(vis);
            loadingView.setAnimatorDuration(duration);
            loadingView.start();
        }
    }

    /**
     * Only hides the ring; the animator keeps running and still reaches onAnimationEnd.
     */
    public void hideLoading(){
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Fills the parent size and starts on the normal drawable, before any status is set.
     */
    private ImageView getEnableBtn(){

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(parentWidth, parentHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.mvp_teaching_plugin_danmu_voice_normal);
        return imageView;
    }

    /**
     * 获取loading动画
     *
     */
    private DanmuCountLoadingView getLoadingBtn() {

        DanmuCountLoadingView loadingView = new DanmuCountLoadingView(context);
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(parentWidth, parentHeight));
        loadingView.setVisibility(View.GONE);
        // Registers this object so the countdown's start and end toggle clickView and the views'
        // visibility.
        loadingView.addListener(this);
        return loadingView;
    }

    /**
     * 计数loading动画开始
     * @param animation
     */
    @Override
    public void onAnimationStart(Animator animation) {
        // Blocks further presses for the whole countdown.
        clickView.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Runs on a natural end and also after stop, since ValueAnimator.cancel calls the end
        // callback too; this is the only place clickView is enabled again.
        clickView.setEnabled(true);
        loadingView.setVisibility(View.GONE);
        showView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
