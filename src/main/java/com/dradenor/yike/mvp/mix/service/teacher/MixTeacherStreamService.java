/*
 * Subscribes to the teacher's video stream in a mixed room and hands the resulting SurfaceViews to
 * listeners registered by key. The constructor captures the teacher stream id and parses the split
 * layout config and definition list from the preloading cache. It then registers a player
 * callback, which pulls the stream when the room is live, when the teacher publishes, or when the
 * teacher's connection state changes. A split layout yields two surfaces stored under keys 1 and
 * 2; a plain layout yields one surface under key 3. switchDefinition throttles requests, resets
 * the teacher views and re-pulls the stream; the play callbacks then finish the switch, and
 * onDestroy unregisters everything.
 */
package com.dradenor.yike.mvp.mix.service.teacher;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.baidu.homework.livecommon.baseroom.component.service.core.ControllerProvider;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.syronix.common.logger.ArcLogger;
import com.syronix.player.split.SplitContent;
import com.dradenor.lib_teaching_mvp_ui.R;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.teacher.service.ITeacherAvatarComponentService;
import com.dradenor.yike.mvp.mix.service.ICourseAreaStreamService;
import com.dradenor.yike.mvp.mix.service.half.entity.DefinitionInfo;
import com.dradenor.yike.mvp.plugin.bar.service.IControlBarComponentService;
import com.dradenor.yike.mvp.plugin.net.service.INetCheckerComponentService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoListenerImpl;
import com.dradenor.yike.mvp.video.message.RoomStatusConstant;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

import java.util.HashMap;

/**
 * 融合老师流处理服务.
 */
public class MixTeacherStreamService extends AbsComponentService implements IMixTeacherStreamService {

    /**
     * Shared static logger; instances also use it under tag names other than TAG.
     */
    public static final ArcLogger L = new ArcLogger("teacherStream", true);
    private static final String TAG = "MixTeacherStreamService";

    /**
     * Negated hash of the runtime class name, so every instance of the same class gets the same
     * value; it is the key passed to addListeners here and to removeListernr in onDestroy.
     */
    private final int key = -MixTeacherStreamService.this.getClass().getName().hashCode();

    /**
     * Parsed server layout config; its isSplit flag decides whether a pull produces two surfaces
     * or one.
     */
    private SplitContent splitContent;

    /**
     * 老师流Id.
     */
    private String teacherStreamId;

    /**
     * surface 列表.
     */
    private HashMap<Integer, SurfaceView> surfaces = new HashMap<>(2);

    /**
     * 老师流通知事件.
     */
    private HashMap<Integer, StreamEventListener> listeners = new HashMap<>(2);

    protected MvpVideoPlayerPresenter videoPlayerPresenter;

    /**
     * 当前用户状态数据
     */
    protected UserStatusManager userStatusManager;

    /**
     * Together with lessonId, this is the key for both PreloadingCache lookups in initParam.
     */
    protected long courseId;

    protected long lessonId;

    /**
     * 老师信息
     */
    private UserStatusManager.TeacherInfo teacherInfo;

    /**
     * Kept so the registered callback can be dropped in onDestroy.
     */
    private VideoListenerImpl listener;


    /**
     * Stays null when the cache has no definition string; pulls then use the overloads without a
     * definition type, and switchDefinition does nothing.
     */
    private DefinitionInfo definitionInfo;

    /**
     * 清晰度切换标志，true-发生切换 , false-正常状态
     */
    private boolean definitionSwitchTag = false;

    /**
     * 清晰度切换响应时间
     */
    private long lastChangeDEFTime = 0L;

    public MixTeacherStreamService(ControllerProvider controllerProvider,
                                   UserStatusManager userStatusManager,
                                   MvpVideoPlayerPresenter videoPlayerPresenter,
                                   long courseId,
                                   long lessonId) {
        super(controllerProvider);
        this.videoPlayerPresenter = videoPlayerPresenter;
        this.userStatusManager = userStatusManager;
        // The stream id is captured once here, and validateTeacherStream compares against this
        // copy for the life of the service.
        this.teacherInfo = userStatusManager.getTeacherInfo();
        this.teacherStreamId = teacherInfo.streamId;
        this.courseId = courseId;
        this.lessonId = lessonId;
        // The order matters: splitContent must be parsed before the player callback is registered,
        // because callbacks reach pullUserStream, which dereferences splitContent.
        prepareHandler();
        initParam();
        initListener();
    }

    private void initParam() {
        // The split config comes from transparentJson; when mixRoomVideoInfo is absent, null is
        // handed to SplitContent.parse.
        TeachingPreloading value = PreloadingCache.getInstance().getValueForce(courseId, lessonId);
        String s = value.mixRoomVideoInfo != null ? value.mixRoomVideoInfo.transparentJson : null;
        L.error(TAG, "serverConfig = " + s);
        splitContent = SplitContent.parse(s);
        // This second lookup uses getValue and is null-checked, unlike the one above.
        TeachingPreloading value_2 = PreloadingCache.getInstance().getValue(courseId, lessonId);

        if (value_2 != null
                && value_2.mixRoomVideoInfo != null
                && !TextUtils.isEmpty(value_2.mixRoomVideoInfo.definition)) {
            definitionInfo = DefinitionInfo.getDefinitionInfo(value_2.mixRoomVideoInfo.definition);
            if (definitionInfo != null) {
                // A missing default definition is only logged; definitionInfo is still kept and
                // used.
                if (definitionInfo.findDefaultType() == null) {
                    L.error("initParam", "异常！！！！！ 默认的清晰度获取不到");
                }
                // Pushes the current definition title to the control bar, retrying if the bar
                // isn't ready yet.
                updateControlBarDefinitionTag();
            }
        }
    }


    private void initListener() {
        videoPlayerPresenter.addListeners(key, listener = new VideoListenerImpl() {

            @Override
            public void onInitSuccess() {
                super.onInitSuccess();
                // Online status 1 is the only status that triggers a pull, here and in
                // onRestoreStudentState.
                int onlineStatus = RoomStatusConstant.convertRoomStatusToOnlineStatus(userStatusManager.liveStatus);
                if (onlineStatus == 1) {
                    ComponentLogger.log(TAG, "onInitSuccess");
                    pullUserStream(teacherStreamId);
                }
            }

            @Override
            public void onRemoteUserPublish(String userId) {
                super.onRemoteUserPublish(userId);
                // Publishes by other users are ignored.
                if (TextUtils.equals(teacherStreamId, userId)) pullTeacherStream();
            }

            @Override
            public void onRestoreStudentState() {
                super.onRestoreStudentState();
                int onlineStatus = RoomStatusConstant.convertRoomStatusToOnlineStatus(userStatusManager.liveStatus);
                if (onlineStatus == 1) {
                    pullUserStream(teacherStreamId);
                }
            }

            @Override
            public void onLcsStateChanged(String userId, int state) {
                super.onLcsStateChanged(userId, state);
                // The stale subscription is dropped before re-subscribing, so the teacher stream
                // is not subscribed twice.
                if (validateTeacherStream(userId)) {
                    videoPlayerPresenter.unsubscribeStreamId(userId);
                    pullUserStream(userId);
                }
            }

            @Override
            public void onPlaySuccess(String userId) {
                super.onPlaySuccess(userId);
                if (validateTeacherStream(userId)) {
                    ComponentLogger.log(TAG, "课件-拉流成功 : " + userId);
                    // The success toast and label update happen only after a definition switch;
                    // the flag is cleared on any successful teacher play.
                    if (definitionSwitchTag) {
                        ComponentLogger.log(TAG, "课件-拉流成功 currentThread : " + Thread.currentThread().getName());
                        ToastUtil2.showToast("清晰度切换成功~");
                        updateControlBarDefinitionTag();
                    }
                    definitionSwitchTag = false;
                }
            }

            @Override
            public void onPlayFail(int errCode, String userId) {
                super.onPlayFail(errCode, userId);
                if (validateTeacherStream(userId)) {
                    ComponentLogger.log(TAG, "课件-拉流失败 : " + userId + " , code: " + errCode);

                    // A failure during a definition switch clears the flag and asks the net
                    // checker for its dialog; a failure outside a switch is only logged.
                    if (definitionSwitchTag) {
                        definitionSwitchTag = false;
                        INetCheckerComponentService iNetCheckerComponentService =
                                controllerProvider.getService(INetCheckerComponentService.class);
                        if (iNetCheckerComponentService != null) {
                            iNetCheckerComponentService.showNetFailDialog();
                        } else {
                            ComponentLogger.log(TAG, "网络监测服务未初始化，无法显示弹窗");
                        }
                    }
                }
            }

            @Override
            public void onRoomConnectStateChange(int state) {
                super.onRoomConnectStateChange(state);
                ComponentLogger.log(TAG, "课件-RoomConnectStateChange : " + state);
            }

            @Override
            public void onTeacherCamerStatChange(boolean open) {
                super.onTeacherCamerStatChange(open);
                ComponentLogger.log(TAG, "课件-TeacherCameraState : " + open);
            }

            @Override
            public void onFirstFrame(String userId) {
                super.onFirstFrame(userId);
                // Only the teacher's first frame is reported to enter-room statistics.
                if (TextUtils.equals(teacherStreamId, userId)) {
                    if (videoPlayerPresenter != null) {
                        EnterRoomStatistics.report(videoPlayerPresenter.getCourseId(),
                                videoPlayerPresenter.getLessonId(),
                                1, "融合老师头像拉流");
                    }
                }
            }

            @Override
            public void netIsBadToast() {
                super.netIsBadToast();
                // The hint is shown only when the control bar service exists and its definition
                // button is visible.
                IControlBarComponentService iControlBarComponentService;
                if ((iControlBarComponentService = ComponentServiceManager.getInstance().getService(IControlBarComponentService.class)) == null) {
                    ComponentLogger.log(TAG, "ControlBarComponentService 获取失败");
                    return;
                } else if (!iControlBarComponentService.isDefinitionViewVisible()) {
                    ComponentLogger.log(TAG, "清晰度按钮未展示");
                    return;
                }
                // The count is persisted, so the hint is capped across sessions: a stored 2
                // becomes 3 and the toast shows, while a stored 3 skips it from then on.
                int toastCount = LivePreferenceUtils.getInt(LiveCommonPreference.KEY_DEFINITION_TOAST_COUNT);
                ComponentLogger.log(TAG, "netIsBadToast toastCount " + toastCount);
                if (toastCount < 3) {
                    toastCount++;
                    LivePreferenceUtils.setInt(LiveCommonPreference.KEY_DEFINITION_TOAST_COUNT, toastCount);
                    ToastUtil2.showCustomToast(R.layout.live_common_toast_with_single,
                            0,
                            Gravity.CENTER,
                            0,
                            DensityUtil.dp2px(50f), new ToastUtil2.CustomToastListener() {
                                @Override
                                public void customToastInit(View contentView) {
                                    TextView tv_content = contentView.findViewById(R.id.uxc_toast_message2);
                                    tv_content.setText("网络质量较差，建议切换清晰度！");
                                }
                            });
                }
            }
        });
    }

    /**
     * 主动拉老师流
     */
    public void pullUserStream(String streamId) {
        // streamId must be non-null, since equals is called on it; ids other than the teacher's
        // are ignored.
        if (!validateTeacherStream(streamId)) {
            return;
        }
        SurfaceView[] svs;
        if (splitContent.isSplit) {
            if (definitionInfo != null) {
                // Both split subscriptions return an array of surfaces; the definition type is
                // passed only when definitions were loaded.
                svs = videoPlayerPresenter.subscribeTeacherStream(teacherInfo.streamId, "", splitContent, definitionInfo.getTypeForStream());
            } else {
                svs = videoPlayerPresenter.subscribeTeacherStream(teacherInfo.streamId, "", splitContent);
            }
            if (svs == null) return;
            // Only a two-element result is stored; svs[1] goes under key 1 and svs[0] under key 2,
            // and any other length leaves the surfaces and listeners untouched.
            if (svs.length == 2) {
                surfaces.put(1, svs[1]);
                surfaces.put(2, svs[0]);
                // Only the listeners registered under keys 1 and 2 hear about split surfaces.
                notifyStreamObserver(1);
                notifyStreamObserver(2);
            }
        } else {
            SurfaceView sv;
            if (definitionInfo != null) {
                sv = videoPlayerPresenter.subscribeStreamId(teacherStreamId, "", definitionInfo.getTypeForStream(), true);
            } else {
                // With no definition info, type 0 is passed.
                sv = videoPlayerPresenter.subscribeStreamId(teacherStreamId, "", 0, true);
            }
            // The single surface always goes under key 3, and every registered listener receives
            // it whatever its key.
            surfaces.put(3, sv);
            for (StreamEventListener listener : listeners.values()) {
                listener.onGenerateSurfaceView(sv);
            }
        }

    }

    /**
     * Delivers getSurface(type) to the listener registered under that same key, if there is one.
     */
    private void notifyStreamObserver(int type) {
        StreamEventListener listener = listeners.get(type);
        if (listener != null) {
            listener.onGenerateSurfaceView(getSurface(type));
        }
    }

    /**
     * 验证老师流ID
     */
    public boolean validateTeacherStream(String streamId) {
        return streamId.equals(this.teacherStreamId);
    }

    /**
     * 添加老师流事件回调
     */
    @Override
    public void addListener(int key, StreamEventListener listener) {
        // A second listener under the same key replaces the first.
        listeners.put(key, listener);
    }

    @Override
    public SurfaceView getSurface(int type) {
        // In the non-split case the type argument is ignored, and every caller gets the key-3
        // surface.
        if (splitContent.isSplit) {
            //分成两层
            return surfaces.get(type);
        } else {
            //含有一层
            return surfaces.get(3);
        }
    }

    /**
     * 切换清晰度
     */
    @Override
    public void switchDefinition(final String definitionType) {
        if (definitionInfo == null) {
            return;
        } else if (TextUtils.isEmpty(definitionType)) {
            return;
        }
        // Switching is allowed only while online status is 1; otherwise a toast explains why.
        int onlineStatus = RoomStatusConstant.convertRoomStatusToOnlineStatus(userStatusManager.liveStatus);
        if (onlineStatus == 1) {
            long currentTimeMillis = System.currentTimeMillis();
            // The timestamp is updated before the same-definition check, so any request that
            // passes the throttle opens a new 3000 ms window. For example, a request at t=0 is
            // accepted, one at t=2000 is rejected without moving the window, and one at t=3100 is
            // accepted.
            if (currentTimeMillis - lastChangeDEFTime < 3000) {
                L.error("switchDefinition", "切换清晰度");
                ToastUtil2.showToast("不要切换的太快哦");
                return;
            } else {
                lastChangeDEFTime = currentTimeMillis;
            }

            // A request for the definition already in use returns here, after the throttle window
            // has been reset.
            if (definitionType.equals(definitionInfo.getCurrentDefinitionType())) {
                L.error("switchDefinition", "相同清晰度，不切换");
                return;
            }

            //设置老师话框为默认状态
            ICourseAreaStreamService iCourseAreaStreamService = ComponentServiceManager.getInstance().getService(ICourseAreaStreamService.class);
            // The course-area teacher view is reset to its default state before the stream is
            // re-pulled.
            if (iCourseAreaStreamService != null) {
                iCourseAreaStreamService.changeTeacherStatus(TeacherVideoAvatarView.TeacherType.DEFAULT_VIEW);
            } else {
                L.error(TAG, "查询服务异常！！");
            }
            ITeacherAvatarComponentService iTeacherAvatarComponentService =
                    ComponentServiceManager.getInstance().getService(ITeacherAvatarComponentService.class);
            // The avatar view is reset only when it is a TeacherVideoAvatarView.
            if (iTeacherAvatarComponentService != null) {
                BaseVideoAvatarView baseVideoAvatarView = iTeacherAvatarComponentService.queryTeacherVideoAvatarView();
                if (baseVideoAvatarView instanceof TeacherVideoAvatarView) {
                    ((TeacherVideoAvatarView) baseVideoAvatarView).changeStatus(TeacherVideoAvatarView.TeacherType.DEFAULT_VIEW);
                }
            }
            // After 500 ms the new type is applied and the flag is set before pulling, so
            // onPlaySuccess or onPlayFail can tell this pull apart from ordinary ones.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    L.error("switchDefinition", "切换清晰度");
                    definitionInfo.switchType(definitionType);
                    definitionSwitchTag = true;
                    pullTeacherStream();
                }
            }, 500);
        } else {
            ToastUtil2.showToast("老师授课状态下才能切换清晰度哦");
        }
    }

    /**
     * 获取默认的清晰度
     */
    @Override
    public void defaultDefinition() {
        // Does nothing when no definition info was loaded.
        if (definitionInfo == null) return;
        definitionInfo.findDefaultType();
    }

    /**
     * The local class lets the posted Runnable call back into the same method with an incremented
     * count.
     */
    private void updateControlBarDefinitionTag() {
        // 控制栏服务尚未就绪时每 50ms 重试，最多 10 次
        class UpdateDefinitionRetry {
            void updateDefinitionSummaryWithRetry(int retryCount) {
                // Counts run from 0 to 9, so there are at most ten attempts spanning roughly 450
                // ms of delays.
                if (retryCount >= 10) {
                    return;
                }
                // Missing definition data ends the attempt at once, without retrying.
                if (definitionInfo == null || definitionInfo.currType == null) {
                    L.error("updateControlBarDefinitionTag", "清晰度信息为空：" + definitionInfo);
                    return;
                }
                IControlBarComponentService iControlBarComponentService =
                        ComponentServiceManager.getInstance().getService(IControlBarComponentService.class);
                if (iControlBarComponentService != null) {
                    iControlBarComponentService.updateDefinitionSummary(definitionInfo.currType.title);
                } else {
                    // The handler is prepared again here because this path can run from the
                    // constructor through initParam.
                    prepareHandler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Retries stop once the context is gone or the Activity is finishing;
                            // the context is assumed to be an Activity.
                            if (controllerProvider.getContext() != null
                                    && !((Activity) controllerProvider.getContext()).isFinishing()) {
                                updateDefinitionSummaryWithRetry(retryCount + 1);
                            }
                        }
                    }, 50);
                }
            }
        }
        new UpdateDefinitionRetry().updateDefinitionSummaryWithRetry(0);
    }

    @Override
    public void pullTeacherStream() {
        // This is the entry point used by publish events and by definition switches.
        pullUserStream(teacherStreamId);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Listeners and surfaces are cleared before the player callback is removed under the same
        // key used to register it.
        listeners.clear();
        surfaces.clear();
        videoPlayerPresenter.removeListernr(key);
        listener = null;
    }


}
