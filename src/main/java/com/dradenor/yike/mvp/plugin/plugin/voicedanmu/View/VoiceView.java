/*
 * A hold-to-talk voice button. A touch view drives a small state machine of flags that moves the
 * display between idle, recording, submitting and cooldown. A long press asks for microphone
 * permission. With permission already granted and a network, it enters recording, where an 11000
 * ms countdown submits on its own when it ends. Lifting the finger either cancels (after an upward
 * slide or a very short recording) or submits, and each path updates the display before notifying
 * the IVoiceListener. isCanRecord becomes true again only through normalStatus: called directly,
 * via cancelRecord, or when the recordFinishStatus cooldown ends.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.View;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.event.EventLevel;
import com.baidu.homework.router.service.LivePermissionUtilService;
import com.baidu.homework.router.service.AudioPermissionCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.LogcatHelper;
import com.dradenor.lib_teaching_mvp_plugin.R;
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;
import com.dradenor.yike.mvp.plugin.common.util.MvpStat;
import com.dradenor.yike.mvp.plugin.plugin.base.IView;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

public class VoiceView extends FrameLayout implements IView {
    /**
     * Patch hook passed to the PatchProxy.proxy guards at the top of most methods here. When a
     * patch reports the method as supported, the guard returns before the body below it runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mVoiceTv;
    private LottieAnimationView mVoiceWaveView;
    private IVoiceListener listener;
    private TouchView touchTextView;
    /**
     * Shared by recording and cooldown. Each status method clears it and installs its own adapter,
     * so the adapter always belongs to the most recent status.
     */
    private ClockCountDownHelper downHelper;
    private VoiceNotifyView voiceNotifyView;
    private DanmuButtonImageView mVoiceButtonImg;
    private VoiceToastView toastView;
    private Context context;
    protected FrameLayout fl_danmu_voice_in;
    protected FrameLayout fl_danmu_voice_base;

    /**
     * Set only by onActionMove while recording: true after an upward slide, false otherwise. Read
     * on finger-up to choose cancel over submit, and reset on each long press.
     */
    private boolean isCancel = false;
    /**
     * Changed only by the permission callbacks. The success toast shows only on the change from
     * false to true.
     */
    private boolean hasAudioPermissions = false;
    /**
     * False during submitting and cooldown. While false, the up, move and cancel touch paths do
     * nothing, and a long press cannot start recording.
     */
    private boolean isCanRecord = true;
    //是否正在录音
    private boolean isRecord = false;
    //录音时长
    private int recodeTime = 0;
    /**
     * Sent as the interact_id value in every EventLevel report here; stays 0 until setInteractId
     * is called.
     */
    private int interactId = 0;

    /**
     * Called only after the view has already switched its own display. cancelRecord carries the
     * message to show, which is empty for gesture-cancel, pause and release. stopRecord covers
     * both manual and timed submit.
     */
    public interface IVoiceListener {
        void cancelRecord(String msg);

        void stopRecord();

        void startRecord();
    }

    /**
     * All three constructors go through initView, so inflation and touch wiring are the same
     * whether the view is built from code or from XML.
     */
    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoiceView(Context context) {
        super(context);
        initView(context);
    }

    public void setListener(IVoiceListener listener) {
        this.listener = listener;
    }

    public void setVoiceNotifyView(VoiceNotifyView voiceNotifyView) {
        this.voiceNotifyView = voiceNotifyView;
    }

    public void setToastView(VoiceToastView toastView) {
        this.toastView = toastView;
    }

    public void setInteractId(int interactId) {
        this.interactId = interactId;
    }

    /**
     * Creates the views and the countdown helper that the status methods use, and wires the touch
     * state machine.
     */
    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 44275, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.mvp_teaching_plugin_danmu_voice_layout, this);
        mVoiceTv = (TextView) findViewById(R.id.teaching_plugin_voice_tv);
        // The button image is built in code, not found in the layout. It is given the two frames
        // found below and set to Enabled before any touch arrives.
        mVoiceButtonImg = new DanmuButtonImageView(context);
        mVoiceWaveView=(LottieAnimationView) findViewById(R.id.mvp_live_plugin_danmu_voice_button_id);
        fl_danmu_voice_in = (FrameLayout) findViewById(R.id
                .mvp_live_danmu_voice_loading);
        fl_danmu_voice_base = (FrameLayout) findViewById(R.id
                .teaching_plugin_voice_frame);
        mVoiceButtonImg.addDumaLoadingButton(fl_danmu_voice_in, fl_danmu_voice_base);
        mVoiceButtonImg.setDanmuVoiceStatus(DanmuButtonImageView.DanmuVoiceStatus.DanmuVoiceStatusEnable);


        touchTextView = (TouchView) findViewById(R.id.teaching_plugin_voice_touchview);
        mVoiceTv.setVisibility(View.VISIBLE);
        mVoiceTv.setText("按住说话");
        downHelper = new ClockCountDownHelper();
        isCanRecord = true;

        // Skin override applies only when the download type is 1 and the skin path, ripple Lottie
        // name and loaded JSON are all non-empty. Otherwise, or if loading throws, the wave view
        // keeps what the layout gave it and the exception is only printed.
        if(ChangeSkinUtil.getSkinsDownloadType()==1){
            String url = ChangeSkinUtil.getInclassSkinPath();
            if(!TextUtils.isEmpty(url)){
                String lottie = ChangeSkinUtil.getInClassByJsonObject().groupAudio.groupAudioRippleLot;
                if(!TextUtils.isEmpty(lottie)){
                    String json=ChangeSkinUtil.loadLottie(url,lottie);
                    if(!TextUtils.isEmpty(json)){
                        try {
                            // Sets the image folder before the JSON so that images referenced by
                            // the animation resolve from the images asset folder.
                            mVoiceWaveView.setImageAssetsFolder("images");
                            mVoiceWaveView.setAnimationFromJson(json, null);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }

            }
        }


        touchTextView.setOnTouchCheckListener(new TouchView.OnTouchCheckListener() {
            @Override
            public void onActionUp(boolean isInView) {
                if (PatchProxy.proxy(new Object[]{new Byte(isInView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44285, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                //不可录音时return
                if (!isCanRecord) {
                    return;
                }

                if (isRecord) {
                    if (isCancel) {
                        EventLevel.report(MvpStat.YK_N294_157_4, new String[]{"interact_id", "" + interactId});
                        cancelRecord("已取消发言");
                    } else {
                        //还没有录1s，长度太短
                        if (recodeTime < 1) {
                            cancelRecord("发言太短，多说点吧");
                        } else {
                            stopRecord();
                        }
                    }
                } else {
                    normalStatus();
                }
            }

            @Override
            public void onActionMove(boolean isInView, boolean isUpSlide) {
                if (PatchProxy.proxy(new Object[]{new Byte(isInView ? (byte) 1 : (byte) 0), new Byte(isUpSlide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44286, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (!isCanRecord) {
                    return;
                }

                if (isRecord) {
                    if (isUpSlide) {
                        if (voiceNotifyView != null) {
                            voiceNotifyView.updateUpSlide();
                        }
                        isCancel = true;
                    } else {
                        if (voiceNotifyView != null) {
                            voiceNotifyView.updateRecoding();
                        }
                        isCancel = false;
                    }
                }
            }

            @Override
            public void onActionLongDown() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44287, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                /**点击长按tab埋点*/
                EventLevel.report(MvpStat.YK_N294_157_6, new String[]{"interact_id", "" + interactId});
                isCancel = false;
                //没录权限的话需要判断是否打开麦克风权限
                ARouter.getInstance().navigation(LivePermissionUtilService.class)
                        .routerApplyAudioPermission(getContext(), new AudioPermissionCallback() {
                            @Override
                            public void onPermissionSuccess() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44290, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                // The success toast appears only when permission was not
                                // previously recorded as granted, so later long presses after
                                // success stay silent.
                                if (!hasAudioPermissions) {
                                    if (toastView != null) {
                                        toastView.showToast("麦克风权限开启成功");
                                    }
                                }
                                hasAudioPermissions = true;
                            }

                            @Override
                            public void onPermissionFail() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44291, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                hasAudioPermissions = false;
                                if (toastView != null) {
                                    toastView.showToast("未开启麦克风权限");
                                }
                            }

                            @Override
                            public void onHasAlwaysDeniedPermissionFail() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44292, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                hasAudioPermissions = false;
                                if (toastView != null) {
                                    toastView.showToast("未开启麦克风权限");
                                }
                            }
                        });

                //有权限直接录音
                if (isCanRecord && hasAudioPermissions) {
                    if (NetworkUtils.isNetworkConnected()) {
                        //开始录制
                        startRecord();
                    } else {
                        if (toastView != null) {
                            toastView.showToast("网络开小差啦，请检查网络~");
                        }
                    }
                }
            }

            @Override
            public void onActionDown() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44288, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                EventLevel.report(MvpStat.YK_N294_157_2, new String[]{"interact_id", "" + interactId});
                if (isCanRecord) {
                    mVoiceButtonImg.setDanmuVoiceStatus(DanmuButtonImageView.DanmuVoiceStatus.DanmuVoiceStatusPressed);
                }
            }

            @Override
            public void onActionCancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44289, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (isCanRecord) {
                    cancelRecord("");
                    mVoiceButtonImg.setDanmuVoiceStatus(DanmuButtonImageView.DanmuVoiceStatus.DanmuVoiceStatusEnable);
                }
            }
        });
    }

    /*\
	 * 语音默认状态
	 */
    public void normalStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44276, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isRecord = false;
        isCanRecord = true;
        if (voiceNotifyView != null) {
            voiceNotifyView.dismiss();
        }
        if (mVoiceTv != null) {
            mVoiceTv.setVisibility(View.VISIBLE);
            mVoiceTv.setText("按住说话");
        }
        if (mVoiceButtonImg != null) {
            mVoiceButtonImg.setDanmuVoiceStatus(DanmuButtonImageView.DanmuVoiceStatus.DanmuVoiceStatusEnable);
            mVoiceButtonImg.hideLoading();
        }
        if (downHelper != null) {
            downHelper.clear();
        }
        if (mVoiceWaveView!=null){
            mVoiceWaveView.pauseAnimation();
            mVoiceWaveView.setVisibility(GONE);
        }
    }

    /*\
     * 录音中状态
     */
    public void recordStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44277, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isRecord = true;
        recodeTime = 0;
        if (toastView != null) {
            toastView.dismiss();
        }
        if (voiceNotifyView != null) {
            voiceNotifyView.showRecoding();
        }
        if (mVoiceTv != null) {
            mVoiceTv.setVisibility(View.INVISIBLE);
        }
        if (mVoiceButtonImg != null) {
            mVoiceButtonImg.setDanmuVoiceStatus(DanmuButtonImageView.DanmuVoiceStatus.DanmuVoiceStatusPressed);
        }
        if (mVoiceWaveView!=null){
            mVoiceWaveView.setVisibility(VISIBLE);
            mVoiceWaveView.playAnimation();
        }


        if (downHelper != null) {
            downHelper.clear();
            downHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
                @Override
                public void countDownTime(long curTime, String timeText) {
                    if (PatchProxy.proxy(new Object[]{new Long(curTime), timeText}, this, changeQuickRedirect, false, 44293, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // curTime is the remaining count reported by the helper, and 10 minus it gives
                    // the elapsed count. For example, remaining 7 gives recodeTime 3. The hint
                    // text updates only while the remaining count is above 0.
                    recodeTime = (int) (10L - curTime);
                    if (curTime > 0) {
                        voiceNotifyView.updateRecordTv(curTime + "s后自动提交");
                    }
                }

                @Override
                public void countDownFinish() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44294, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    voiceNotifyView.dismiss();
                    submitLoadingStatus();
                    if (listener != null) {
                        listener.stopRecord();
                    }
                }
            });
            downHelper.start(11000L);
        }
    }

    /*\
     * 提交loading状态
     */
    public void submitLoadingStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44278, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isRecord = false;
        isCanRecord = false;
        if (voiceNotifyView != null) {
            voiceNotifyView.dismiss();
        }
        if (mVoiceTv != null) {
            mVoiceTv.setVisibility(View.VISIBLE);
        }
        if (mVoiceButtonImg != null) {
            mVoiceButtonImg.setDanmuVoiceStatus(DanmuButtonImageView.DanmuVoiceStatus.DanmuVoiceStatusDisable);
        }
        if (downHelper != null) {
            downHelper.clear();
        }
        if (mVoiceWaveView!=null){
            mVoiceWaveView.pauseAnimation();
            mVoiceWaveView.setVisibility(GONE);
        }
    }

    /*\
     * 发言结束后倒计时恢复状态
     */
    public void recordFinishStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44279, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isRecord = false;
        isCanRecord = false;
        if (mVoiceTv != null) {
            mVoiceTv.setVisibility(View.VISIBLE);
        }
        if (mVoiceButtonImg != null) {
            mVoiceButtonImg.setDanmuVoiceStatus(DanmuButtonImageView.DanmuVoiceStatus.DanmuVoiceStatusEnable);
            mVoiceButtonImg.setShowLoading(0, 5000);
        }

        if (downHelper != null) {
            downHelper.clear();
            downHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
                @Override
                public void countDownTime(long curTime, String timeText) {
                    if (PatchProxy.proxy(new Object[]{new Long(curTime), timeText}, this, changeQuickRedirect, false, 44295, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (curTime > 0) {
                        mVoiceTv.setText(curTime + "s后可以继续发言");
                    }

                }

                @Override
                public void countDownFinish() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44296, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    normalStatus();
                }
            });
            downHelper.start(6000);
        }
        if (mVoiceWaveView!=null){
            mVoiceWaveView.pauseAnimation();
            mVoiceWaveView.setVisibility(GONE);
        }
    }

    //取消录制
    public void cancelRecord(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 44280, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        normalStatus();

        if (listener != null) {
            listener.cancelRecord(msg);
        }
    }

    //结束录制
    public void stopRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44281, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        submitLoadingStatus();

        if (listener != null) {
            listener.stopRecord();
        }
    }

    //开始录制
    public void startRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44282, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        recordStatus();

        if (listener != null) {
            listener.startRecord();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44283, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        cancelRecord("");
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44284, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            cancelRecord("");
            if (voiceNotifyView != null) {
                voiceNotifyView.dismiss();
                voiceNotifyView = null;
            }
            if (toastView != null) {
                toastView.dismiss();
                toastView = null;
            }
            if (downHelper != null) {
                downHelper.release();
                downHelper = null;
            }
        } catch (Exception e) {
            LogcatHelper.e("VoiceView release error [ " + Log.getStackTraceString(e) + " ]");
        }
    }
}
