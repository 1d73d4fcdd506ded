/*
 * Coordinates a collective-speaking session in a class room. The constructor decides once whether
 * the new stream-based flow runs. It reads a course/lesson switch, and Hx-type rooms on a
 * low-performance fast-mode device are always forced back to the old flow. Only in the new flow
 * does it build a StreamStrategy, observe the forced-finish and fast-mode LiveData, and register a
 * signal consumer. startRecord, submit and stopRecord forward to that strategy while the flag
 * holds, and StreamCallback lets the strategy toggle avatar speaking indicators. onDestroy stops
 * recording, destroys the strategy and detaches the observers and the consumer; subclasses supply
 * the start behaviour.
 */
package com.dradenor.yike.mvp.plugin.collectivespeaking.service;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.baidu.homework.livecommon.baseroom.component.service.core.ControllerProvider;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.baseroom.util.SwitchUtil;
import com.baidu.homework.livecommon.message.SignalMessage;
import com.baidu.homework.livecommon.record.RecordManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.ArcLogger;
import com.syronix.plugin.H5PluginController;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.h5.H5MessageManager;
import com.dradenor.yike.mvp.plugin.collectivespeaking.CollectiveSpeakConsumer;
import com.dradenor.yike.mvp.plugin.collectivespeaking.IStreamStrategy;
import com.dradenor.yike.mvp.plugin.collectivespeaking.StreamStrategy;
import com.dradenor.yike.mvp.students.others.hx.service.IGroupStudentsComponentService;
import com.dradenor.yike.mvp.util.deviceperformance.MvpDevPerCheckHelper;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;

public class AbsCollectiveSpeakComponentServiceImpl extends AbsComponentService implements ICollectiveSpeakComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final ArcLogger L = new ArcLogger("speak", true);
    protected static final String TAG = "service";
    /**
     * Null in the old flow and set back to null by onDestroy, so every use checks for null first.
     */
    protected IStreamStrategy streamStrategy;
    private UserStatusManager mUserStatusManager;
    protected long mCourseId;
    protected long mLessonId;
    /**
     * Written by the consumer's show and close callbacks and read by StreamCallback.showLoadingUi,
     * so loading indicators appear only while the interaction is on screen.
     */
    protected boolean showing = false;
    protected boolean isNewCollectiveSpeak = true; // 是否新集合发言
    /**
     * Both observers are kept as fields so onDestroy can remove the same instances it registered.
     */
    private Observer<Long> forceFinishInteract;
    private Observer<Boolean> fastModeO;
    private CollectiveSpeakConsumer speakConsumer;
    private MvpVideoPlayerPresenter mVideoPlayerPresenter;

    public AbsCollectiveSpeakComponentServiceImpl(ControllerProvider controllerProvider, MvpVideoPlayerPresenter vpPresenter,
                                              UserStatusManager manager, MvpData mvpData, long courseId, long lessonId) {
        super(controllerProvider);
        mUserStatusManager = manager;
        mVideoPlayerPresenter = vpPresenter;
        mCourseId = courseId;
        mLessonId = lessonId;
        // Only a switch value of exactly 1 selects the new flow; any other value leaves the old
        // one.
        isNewCollectiveSpeak = SwitchUtil.getSwitch(courseId, lessonId, SwitchKey.SPEAK_COLLECTION_SWITCH) == 1;
        int roomType = (int) RoomData.getRoomType(courseId, lessonId);
        L.error(TAG, "集体发言开关：" + isNewCollectiveSpeak);
        // 小英低端设备，走老的集体发言
        if (RoomData.isHxType(roomType) && MvpDevPerCheckHelper.isDevLowPerFastMode(vpPresenter.activity)) {
            L.error(TAG, "小英低端设备，走老的集体发言  ");
            isNewCollectiveSpeak = false;
        }
        // In the old flow the strategy, observers and consumer stay null, which is why onDestroy
        // returns early for that case.
        if (isNewCollectiveSpeak) {
            L.error(TAG, "新的集体发言 init  ");
            // The callback gets this service so the strategy can update avatars;
            // mvpData.teacherInfo must be non-null here.
            streamStrategy = new StreamStrategy(vpPresenter, mUserStatusManager, mvpData.teacherInfo.streamId, roomType, new StreamCallback(this), courseId, lessonId);
            LiveBaseActivity activity = (LiveBaseActivity) getControllerProvider().getActivity();
            LivingRoomViewModel viewModel = LivingRoomViewModel.get(activity);
            // A forced finish stops with a null message, so stopRecord keeps the video presenter's
            // audio callback, and then the H5 panel hidden in forceFinishNoneAnyFeedback is hidden
            // here too.
            forceFinishInteract = new Observer<Long>() {
                @Override
                public void onChanged(Long aLong) {
                    if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 42235, new Class[]{Long.class}, Void.TYPE).isSupported) return;
                    L.error(TAG,"触发强制结束互动题, 结束集体发言 ");
                    stopRecord(null);
                    // 强制关闭h5
                    if (activity != null) {
                        H5PluginController h5Controller = activity.getH5PluginController();
                        if (h5Controller != null) {
                            h5Controller.hide(112);
                        }
                    }
                }
            };
            // The activity is the lifecycle owner, and onDestroy also removes the observer
            // explicitly.
            viewModel.forceFinishInteractLiveData.observe(activity, forceFinishInteract);
            fastModeO = new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean fastMode) {
                    if (PatchProxy.proxy(new Object[]{fastMode}, this, changeQuickRedirect, false, 42237, new Class[]{Boolean.class}, Void.TYPE).isSupported) return;
                    L.error(TAG,"极速模式变化 " + (fastMode?" 开启 ":" 关闭 "));
                    // The null check covers changes delivered after onDestroy has cleared the
                    // strategy.
                    if (streamStrategy != null) {
                        streamStrategy.updateFastMode(fastMode);
                    }
                }
            };
            viewModel.fastModeLiveData.observe(activity, fastModeO);
            // The consumer routes an end signal to stopRecord with that message and tracks whether
            // the interaction is shown.
            speakConsumer = new CollectiveSpeakConsumer(new CollectiveSpeakConsumer.ICloseCallback() {
                @Override
                public void stopSpeak(SignalMessage msg) {
                    if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 42239, new Class[]{SignalMessage.class}, Void.TYPE).isSupported) return;
                    L.error(TAG,"收到结束信令, 结束集体发言 ");
                    stopRecord(msg);
                }

                @Override
                public void onInteractShow() {
                    showing = true;
                }

                @Override
                public void onInteractClose() {
                    showing = false;
                }
            });
            // This is the only registration; onDestroy unregisters it.
            speakConsumer.register();
        }
    }

    @Override
    public void startRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42226, new Class[0], Void.TYPE).isSupported) return;

        // Marks the service active; stopRecord and forceFinishNoneAnyFeedback set the status back
        // to 0, and subclasses start the actual recording.
        setServiceStatus(1);
    }

    @Override
    public void submit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42227, new Class[0], Void.TYPE).isSupported) return;

        // In the old flow nothing is submitted from here.
        if (!isNewCollectiveSpeak) {
            L.error(TAG, "submit 开始老的集体发言 return ");
            return;
        }
        L.error(TAG,"==================== 2、submit 提交新的集体发言 ====================");
        if (streamStrategy != null) {
            streamStrategy.submit();
        }
    }

    @Override
    public void stopRecord(SignalMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 42228, new Class[]{SignalMessage.class}, Void.TYPE).isSupported) return;

        // The status is reset before the flag check, so the old flow is also marked inactive.
        setServiceStatus(0);
        if (!isNewCollectiveSpeak) {
            L.error(TAG, "stopRecord 结束老的集体发言 return ");
            return;
        }
        L.error(TAG,"==================== 3、stopRecord 结束新的集体发言 ====================");
        if (streamStrategy != null) {
            streamStrategy.stopRecord(msg);
        }
        // The audio callback is removed only when the stop came from a signal message; stops with
        // a null message leave it registered.
        if (mVideoPlayerPresenter != null && msg != null) {
            // 移除监听
            mVideoPlayerPresenter.removeAudioCallBack();
        }
        // Every other user's indicator is cleared, not just those the strategy lit, so none stays
        // on. mUserStatusManager is null after onDestroy.
        if (mUserStatusManager != null) {
            for (UserStatusManager.UserItem userItem : mUserStatusManager.getOtherUserInfo()) {
                BaseAvatarView bav = getAvatarView(userItem.uid);
                if (bav != null) {
                    bav.updateSpeakState(false);
                }
            }
        }
    }

    @Override
    public void forceFinishNoneAnyFeedback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42229, new Class[0], Void.TYPE).isSupported) return;

        // Returns without doing anything unless the service is active; because stopRecord sets
        // status 0, a second call returns here.
        if (!isServiceActive()) {
            return;
        }
        setServiceStatus(0);
        stopRecord(null);
        // The remaining steps run in both flows: hide the H5 panel, stop the record manager, then
        // stop and remove the presenter's audio listeners.
        H5MessageManager.getInstance().getH5Controller().hide(112);
        RecordManager.getInstance().stop();
        if (mVideoPlayerPresenter!=null) {
            mVideoPlayerPresenter.stopAudioListener(MvpController.publishVoice);
            mVideoPlayerPresenter.removeListernr(6);
        }
    }

    @Override
    public boolean isCollectiveSpeaking() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42230, new Class[0], Boolean.TYPE);
        if (result.isSupported) return (Boolean) result.result;

        // Returns false in the old flow and after onDestroy.
        if (streamStrategy != null) {
            return streamStrategy.isCollectiveSpeaking();
        }
        return false;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 42231, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) return;

        super.onDestroy(owner);
        if (!isNewCollectiveSpeak) {
            L.error(TAG, "onDestroy 结束老的集体发言 return ");
            return;
        }
        L.error(TAG,"==================== 4、onDestroy 结束新的集体发言  ====================");
        // Recording stops while the strategy still exists, so its stopRecord can run; overriding
        // subclass stopRecord methods run here too.
        stopRecord(null);
        if (streamStrategy != null) {
            streamStrategy.onDestroy();
            streamStrategy = null;
        }
        // Looking up the activity and view model may throw; the exception is only logged, so
        // unregistering the consumer and clearing fields still happen.
        try {
            LiveBaseActivity liveBaseActivity = (LiveBaseActivity) getControllerProvider().getActivity();
            LivingRoomViewModel viewModel = LivingRoomViewModel.get(liveBaseActivity);
            if (viewModel != null) {
                viewModel.fastModeLiveData.removeObserver(fastModeO);
                viewModel.forceFinishInteractLiveData.removeObserver(forceFinishInteract);
            }
        } catch (Exception e) {
            L.error(TAG, Log.getStackTraceString(e));
        }
        if (speakConsumer != null) {
            speakConsumer.unregister();
        }
        speakConsumer = null;
        mUserStatusManager = null;
    }

    /**
     * A static nested class that holds the service passed to its private constructor, so only the
     * outer class creates it.
     */
    public static class StreamCallback implements IStreamStrategy.IStreamCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private AbsCollectiveSpeakComponentServiceImpl componentService;

        private StreamCallback(AbsCollectiveSpeakComponentServiceImpl componentService) {
            this.componentService = componentService;
        }

        @Override
        public void showLoadingUi(String uid) {
            if (PatchProxy.proxy(new Object[]{uid}, this, changeQuickRedirect, false, 42240, new Class[]{String.class}, Void.TYPE).isSupported) return;

            // Only showing the indicator is gated on the shown flag; hiding always runs so
            // indicators can be cleared.
            if (!componentService.showing) return;
            BaseAvatarView bav = componentService.getAvatarView(uid);
            if (bav != null) {
                bav.updateSpeakState(true);
            }
        }

        @Override
        public void hideLoadingUi(String uid) {
            if (PatchProxy.proxy(new Object[]{uid}, this, changeQuickRedirect, false, 42241, new Class[]{String.class}, Void.TYPE).isSupported) return;

            BaseAvatarView bav = componentService.getAvatarView(uid);
            if (bav != null) {
                bav.updateSpeakState(false);
            }
        }
    }

    /**
     * Looks up the group-students service on each call and returns null when it is absent.
     * stopRecord uses this long overload for other users, and StreamCallback uses the String
     * overload below.
     */
    private BaseAvatarView getAvatarView(long uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 42232, new Class[]{Long.TYPE}, BaseAvatarView.class);
        if (result.isSupported) {
            return (BaseAvatarView) result.result;
        }
        IGroupStudentsComponentService service = ComponentServiceManager.getInstance().getService(IGroupStudentsComponentService.class);
        return service == null ? null : service.queryUserAvatarView(uid);
    }

    private BaseAvatarView getAvatarView(String s) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 42233, new Class[]{String.class}, BaseAvatarView.class);
        if (result.isSupported) {
            return (BaseAvatarView) result.result;
        }
        IGroupStudentsComponentService service = ComponentServiceManager.getInstance().getService(IGroupStudentsComponentService.class);
        return service == null ? null : service.queryUserAvatarView(s);
    }

}
