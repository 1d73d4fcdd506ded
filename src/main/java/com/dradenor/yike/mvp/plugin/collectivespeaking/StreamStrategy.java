/*
 * Runs collective speaking in a live class. startRecord publishes the student's own stream and
 * opens the other students' audio at a lowered volume. submit mutes the student's own audio while
 * the others stay audible, and stopRecord restores default volumes and mutes or unsubscribes the
 * others. A listener, added to the video presenter under KEY, handles publish, play and remote
 * join/leave events only while isCollectiveSpeaking is true, and turns sound levels into loading
 * UI calls on IStreamCallback. submit and stopRecord do nothing unless startRecord has run first,
 * and isHXLive chooses on each call between subscribing remote streams and only unmuting them.
 */
package com.dradenor.yike.mvp.plugin.collectivespeaking;

import android.text.TextUtils;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.signal.SignalTrace;
import com.syronix.common.logger.ArcLogger;
import com.syronix.player.stream.model.SoundLevelInfo;
import com.dradenor.yike.mvp.container.util.SignalTraceCollectorAssistant;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoListenerImpl;

public class StreamStrategy implements IStreamStrategy {
    /**
     * Negated hash of the class name. It is used as the key both when adding the listener in
     * startRecord and when removing it in stopRecord and onDestroy, so every instance of this
     * class uses the same key on the presenter.
     */
    private static final int KEY = -StreamStrategy.class.getName().hashCode(); // 唯一键
    public static final ArcLogger L = new ArcLogger("speak", true);

    /** 集体发言中其他用户播放音量 */
    private static final int OTHER_SPEAK_VOICE = 40;

    /** 默认播放音量 */
    private static final int OTHER_COMMON_VOICE = 100;

    /** 音量阈值 UI 显示 */
    private static final float SHOW_UI_SOUND_LEVEL = 0.5f;

    /** 日志标签 */
    private static final String TAG = "speak_steam";

    /**
     * Both session flags are volatile, so the listener callbacks that read them see the latest
     * value written by startRecord, submit or stopRecord, whatever thread each runs on.
     */
    private volatile boolean isCollectiveSpeaking = false; // 是否在集体发言中

    private volatile boolean isSubmitSpeaking = false; // 集体发言中是否提交发言

    private MvpVideoPlayerPresenter mVideoPlugin;

    private UserStatusManager mUserStatusManager;

    /**
     * Stored by updateFastMode even outside a session, so a later submit or stopRecord still knows
     * whether to call stopFastModePublish.
     */
    private boolean isFastMode = false; // 是否是极速模式

    private long courseId;
    private long lessonId;

    private int liveType;

    private IStreamCallback streamCallback;

    private VideoListenerImpl listener;

    private String teacherStreamId;

    /**
     * Values are only stored here; nothing is registered on the presenter until startRecord adds
     * the listener.
     */
    public StreamStrategy(MvpVideoPlayerPresenter mVideoPlugin, UserStatusManager mUserStatusManager, String teacherStreamId,
                          int liveType, IStreamCallback streamCallback, long courseId, long lessonId) {
        this.mVideoPlugin = mVideoPlugin;
        this.mUserStatusManager = mUserStatusManager;
        this.liveType = liveType;
        this.streamCallback = streamCallback;
        this.teacherStreamId = teacherStreamId;
        this.courseId = courseId;
        this.lessonId = lessonId;

        // 监听中使用构造参数，不受 onDestroy 置空字段影响
        listener = new VideoListenerImpl() {

            // Sound-level arrays that arrive less than 1500 ms after the last handled one are
            // dropped, not queued. With a handled call at t=10000, a call at t=11000 is ignored,
            // and one at t=11600 is handled and becomes the new lastTime. lastTime starts at 0, so
            // the first call is handled.
            private final static long SOUND_TIME_DELAY = 1500; // 音量回调处理间隔
            private long lastTime = 0; // 上一次时间戳

            // 推流成功
            @Override
            public void onPublishSuccess(String streamId) {
                super.onPublishSuccess(streamId);
                L.error(TAG, "集体发言推流取消静音 " + streamId);

                // The own stream is unmuted only while a session runs; a publish success outside a
                // session leaves muting untouched.
                if (isCollectiveSpeaking) {
                    // 推流取消静音
                    UserStatusManager.UserItem userInfo = mUserStatusManager.getOwnUserInfo();
                    mVideoPlugin.muteId(false, userInfo.streamId, 1);
                }
            }

            // 拉流成功
            @Override
            public void onPlaySuccess(String streamId) {
                L.error(TAG, "拉流成功 streamId " + streamId);
                if (isCollectiveSpeaking) {
                    // Each stream that starts playing during a session is turned down to
                    // OTHER_SPEAK_VOICE (40) before it is unmuted.
                    mVideoPlugin.setPlayVolume(streamId, OTHER_SPEAK_VOICE);
                    mVideoPlugin.muteId(false, streamId, 1);
                }
            }

            // 远端用户加入
            @Override
            public void onRemoteUserPublish(String remoteStreamId) {
                L.error(TAG, "远端用户加入，在推流 streamId " + remoteStreamId);

                super.onRemoteUserPublish(remoteStreamId);

                if (!isCollectiveSpeaking) {
                    return;
                }

                // Non-HX rooms need an explicit subscribe for a newly published remote stream,
                // followed by the same mute with 2 and unmute with 1 that startRecord uses. HX
                // rooms only get the unmute.
                if (!isHXLive()) { // 小数课程
                    L.error(TAG, "远端用户加入，在推流，小数课程，开始订阅 streamId " + remoteStreamId);
                    mVideoPlugin.subscribeStreamId(remoteStreamId, "");
                    // 订阅后，关闭视频、开启声音
                    mVideoPlugin.muteId(true, remoteStreamId, 2); // 关闭视频
                    mVideoPlugin.muteId(false, remoteStreamId, 1); // 开启声音
                } else { // 小英课程
                    mVideoPlugin.muteId(false, remoteStreamId, 1); // 非静音
                }
            }

            @Override
            public void onRemoteUserOffLine(String remoteStreamId) {
                L.error(TAG, "远端用户，下线 streamId " + remoteStreamId);
                super.onRemoteUserUnpublish(remoteStreamId);

                if (!isCollectiveSpeaking) {
                    return;
                }

                if (!isHXLive()) { // 小数课程
                    L.error(TAG, "远端用户，下线，小数课程，取消订阅 streamId " + remoteStreamId);
                    mVideoPlugin.unsubscribeStreamId(remoteStreamId);
                }

                // Hides the departed stream's loading indicator, since no further sound levels
                // will arrive to hide it.
                if (streamCallback != null) {
                    // 隐藏该用户的 loading 粒子
                    streamCallback.hideLoadingUi(remoteStreamId);
                }
            }

            // 远端用户声音回调
            @Override
            public void onOthersSoundLevel(SoundLevelInfo[] levels) {
                super.onOthersSoundLevel(levels);

                // 集体发言回调没有设置，不处理
                if (streamCallback == null) {
                    return;
                }

                // 限制处理频率
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastTime) < SOUND_TIME_DELAY) {
                    return;
                }
                lastTime = currentTime;

                // Users missing from levels are hidden first, and then each reported level decides
                // between show and hide. The two steps touch separate sets of streams, so neither
                // undoes the other.
                L.error(TAG, "=========== 音量回调 start =========== ");
                // 1. 隐藏未上报音量用户的 loading
                userStateCheck(levels);
                // 2. 加载用户声音UI
                userSoundLoadUi(levels);
                L.error(TAG, "作答状态: " + (isSubmitSpeaking ? "已提交" : "未提交"));
                L.error(TAG, "=========== 音量回调 end =========== ");
            }

            // 回到前台
            @Override
            public void onRestoreStudentState() {
                L.error(TAG, "回到前台");
                if (!isCollectiveSpeaking) {
                }
            }
        };
    }

    /**
     * 根据远端用户音量显示或隐藏 loading
     */
    private void userSoundLoadUi(SoundLevelInfo[] levels) {
        // The teacher's stream is skipped. For the others, a level strictly above 0.5 shows
        // loading and anything else hides it, so 0.7 shows and exactly 0.5 hides. Null entries are
        // logged and skipped.
        for (SoundLevelInfo level : levels) {
            if (level == null) {
                L.error(TAG, "level is null continue ");
                continue;
            }

            // 1. 老师不处理
            if (!TextUtils.equals(level.streamId, teacherStreamId)) {
                // 2. 音量大于阈值，显示用户 loading 粒子
                if (level.soundLevel > SHOW_UI_SOUND_LEVEL) {
                    streamCallback.showLoadingUi(level.streamId);
                } else {
                    streamCallback.hideLoadingUi(level.streamId); // 隐藏用户 loading 粒子
                }
                L.error(TAG, "远端用户，音量 streamId " + level.streamId + " soundLevel " + level.soundLevel);
            }
        }
    }

    /**
     * 未上报音量的其他用户，隐藏其 loading
     */
    private void userStateCheck(SoundLevelInfo[] levels) {
        // 循环用户不存在测流
        for (UserStatusManager.UserItem userItem : mUserStatusManager.getOtherUserInfo()) {
            // Scans levels once for each other user, and a streamId match with any non-null entry
            // marks the user as reporting. Users with no entry, including every user when levels
            // is empty, get hideLoadingUi on each handled callback, even if already hidden.
            boolean result = false;
            for (SoundLevelInfo level : levels) {
                if (level != null && TextUtils.equals(userItem.streamId, level.streamId)) {
                    result = true;
                }
            }

            // 远端用户停止上报音量，直接重复隐藏
            if (!result) {
                L.error(TAG, "远端用户，不存在 streamId " + userItem.streamId + " 隐藏 loading");
                streamCallback.hideLoadingUi(userItem.streamId);
            }
        }
    }

    /**
     * 循环其他用户，做一些事情
     */
    private void otherUerForeachLister(ResultCallback<UserStatusManager.UserItem> callback) {
        // Calls the callback once for each user that getOtherUserInfo returns at call time; a null
        // callback turns the loop into a no-op.
        for (UserStatusManager.UserItem item : mUserStatusManager.getOtherUserInfo()) {
            if (callback != null) {
                callback.callback(item);
            }
        }
    }

    @Override
    public boolean isCollectiveSpeaking() {
        return isCollectiveSpeaking;
    }

    @Override
    public void updateFastMode(boolean isFastMode) {
        // The flag is saved before the session check, so it still applies to the next submit or
        // stopRecord. During a session, the own stream's mute with argument 2 follows fast mode
        // (on mutes, off unmutes). Before submit, publishing is also restarted and argument 1 is
        // unmuted again, so the student keeps speaking.
        this.isFastMode = isFastMode;

        if (!isCollectiveSpeaking) {
            L.error(TAG, "没在集体发言中, 急速模式变化, 不处理");
            return;
        }

        UserStatusManager.UserItem ownUserInfo = mUserStatusManager.getOwnUserInfo();
        if (ownUserInfo == null) {
            return;
        }

        if (isFastMode) {
            L.error(TAG, "开启急速模式，关闭视频 ");
            mVideoPlugin.muteId(true, ownUserInfo.streamId, 2);
        } else {
            L.error(TAG, "关闭急速模式，开启视频 ");
            mVideoPlugin.muteId(false, ownUserInfo.streamId, 2);
        }

        if (!isSubmitSpeaking) {
            L.error(TAG, "集体发言中：急速模式变化, 没有提交，则开始推流, 开启音频： ");
            mVideoPlugin.startPublish(true); // 重新推流
            mVideoPlugin.muteId(false, ownUserInfo.streamId, 1);
        }
    }

    @Override
    public void startRecord() {
        if (isCollectiveSpeaking) {
            L.error(TAG, "已在集体发言中, 不处理 ");
            return;
        }

        // Flags are set before the listener is added and publishing starts, so callbacks caused by
        // startPublish, such as onPublishSuccess, already see an active session. The early return
        // above stops a second call from adding the listener or publishing again.
        isCollectiveSpeaking = true; // 集体发言中
        isSubmitSpeaking = false; // 作答未提交

        // 注册回调
        mVideoPlugin.addListeners(KEY, listener);

        UserStatusManager.UserItem userInfo = mUserStatusManager.getOwnUserInfo();

        // 推流并开启声音
        mVideoPlugin.startPublish(true);
        mVideoPlugin.muteId(false, userInfo.streamId, 1);

        L.error(TAG, "开始集体发言 ，开始处理别人流 ");

        // 循环其他用户，订阅流并开启声音
        otherUerForeachLister(new ResultCallback<UserStatusManager.UserItem>() {
            @Override
            public void callback(UserStatusManager.UserItem userItem) {
                // 在线并在推流中，处理
                if (userItem.onlineStatus == 1 && userItem.streamStatus == 1) {

                    // Only users whose onlineStatus and streamStatus both equal 1 are subscribed
                    // or unmuted. The volume below is lowered to 40 for every other user, whatever
                    // their status.
                    if (!isHXLive()) {
                        L.error(TAG, "开始集体发言 ，小数课程， 订阅流 " + userItem.streamId);
                        mVideoPlugin.subscribeStreamId(userItem.streamId, "");
                        mVideoPlugin.muteId(true, userItem.streamId, 2); // 关闭视频
                        mVideoPlugin.muteId(false, userItem.streamId, 1); // 开启声音
                    } else {
                        L.error(TAG, "开始集体发言 ，小英课程， 开启声音 " + userItem.streamId);
                        mVideoPlugin.muteId(false, userItem.streamId, 1); // 非静音
                    }
                }

                // 设置音量
                mVideoPlugin.setPlayVolume(userItem.streamId, OTHER_SPEAK_VOICE);
            }
        });
    }

    @Override
    public void submit() {
        // This sets the submit flag only during an active session, without registering the
        // listener.
        if (!isCollectiveSpeaking) {
            L.error(TAG, "没在集体发言中, 提交不处理 ");
            return;
        }
        // isCollectiveSpeaking stays true after submit, so the listener keeps opening remote audio
        // while the student's own audio is muted. From here on, updateFastMode no longer
        // republishes.
        isSubmitSpeaking = true;

        UserStatusManager.UserItem userInfo = mUserStatusManager.getOwnUserInfo();

        // 关闭自己声音
        mVideoPlugin.muteId(true, userInfo.streamId, 1);
        L.error(TAG, "提交集体发言 ，关闭自己声音 " + userInfo.streamId);

        // Only non-HX rooms in fast mode stop the fast-mode publish; in every other case
        // publishing is left as it is and only the audio is muted.
        if (isFastMode && !isHXLive()) {
            // 当前是极速模式，停止推流
            L.error(TAG, "提交集体发言 ，小数课程，当前是极速模式，恢复停止推流 ");
            mVideoPlugin.stopFastModePublish();
        }

        // 设置其他用户播放音量
        otherUerForeachLister(new ResultCallback<UserStatusManager.UserItem>() {
            @Override
            public void callback(UserStatusManager.UserItem userItem) {
                // 设置音量
                mVideoPlugin.setPlayVolume(userItem.streamId, OTHER_SPEAK_VOICE);
            }
        });
    }

    @Override
    public void stopRecord(SignalTrace traceInfo) {
        // 未开启集体发言，不处理
        if (!isCollectiveSpeaking) {
            L.error(TAG, "集体发言已经结束，不处理 ");
            return;
        }

        // The trace is reported first. The flags are then cleared before any teardown call, so
        // listener callbacks set off by the muting and unsubscribing below take their early-return
        // paths.
        SignalTraceCollectorAssistant.trace2RealBizConsumeContainerConsumeEndLayer(traceInfo);

        // 重置集体发言状态
        isCollectiveSpeaking = false;
        isSubmitSpeaking = false;

        // The listener is removed here only when traceInfo is non-null. With null it stays on the
        // presenter until onDestroy, and its callbacks other than sound-level handling return
        // early because the flag is already false.
        if (traceInfo != null) {
            mVideoPlugin.removeListernr(KEY);
        }

        UserStatusManager.UserItem userInfo = mUserStatusManager.getOwnUserInfo();

        // 关闭自己声音
        mVideoPlugin.muteId(true, userInfo.streamId, 1);

        // 极速模式且为小数课程，需要手动停止推流
        if (isFastMode && !isHXLive()) {
            L.error(TAG, "结束集体发言 ，小数课程，当前是极速模式，停止推流 ");
            mVideoPlugin.stopFastModePublish();
        }

        // 恢复其他用户播放音量，并取消订阅或静音
        otherUerForeachLister(new ResultCallback<UserStatusManager.UserItem>() {
            @Override
            public void callback(UserStatusManager.UserItem userItem) {
                // 还原默认音量
                mVideoPlugin.setPlayVolume(userItem.streamId, OTHER_COMMON_VOICE);

                // 在线用户处理
                if (userItem.onlineStatus == 1) {

                    // Every other user gets OTHER_COMMON_VOICE (100) back. Only users with
                    // onlineStatus 1 are muted, and in non-HX rooms they are also unsubscribed,
                    // matching the subscribe done in startRecord and onRemoteUserPublish.
                    if (!isHXLive()) { // 小数课程，需要手动取消订阅
                        L.error(TAG, "关闭集体发言 ，小数课程， 取消订阅流 " + userItem.streamId);
                        mVideoPlugin.muteId(true, userItem.streamId, 1); // 静音
                        mVideoPlugin.unsubscribeStreamId(userItem.streamId); // 取消订阅
                    } else { // 小英直播
                        L.error(TAG, "关闭集体发言 ，小英课程， 静音 " + userItem.streamId);
                        mVideoPlugin.muteId(true, userItem.streamId, 1); // 静音
                    }
                }
            }
        });
    }

    // 判断是否互动小英，优先级： 1 房间配置中 memberShowType -> 2 liveType
    private boolean isHXLive() {
        // The room config is read on every call, so the answer can change during a session.
        // memberShowType 1 gives false and 2 gives true. Any other value, or a missing config or
        // memberDomain, falls back to RoomData.isHxType(liveType); for example, memberShowType 0
        // with an HX liveType gives true.
        TeachingInitroom roomInfo = InitRoomCache.getInstance().getValue(courseId, lessonId);
        if (roomInfo != null) {
            if (roomInfo.studentTplConf != null && roomInfo.studentTplConf.memberDomain != null) {
                // 根据配置值优先级1
                int memberShowType = roomInfo.studentTplConf.memberDomain.memberShowType;
                L.error(TAG, "融合直播间，isHXLive memberShowType = " + memberShowType);
                if (memberShowType == 1) {
                    return false; // 普通直播
                }

                if (memberShowType == 2) {
                    return true; // 互动小英
                }
            }
        }

        // 根据 liveType
        return RoomData.isHxType(liveType);
    }

    @Override
    public void onDestroy() {
        L.error(TAG, "释放资源");
        // The listener is taken off the presenter, so no callback reaches the fields nulled here.
        isCollectiveSpeaking = false;
        if (mVideoPlugin != null) {
            mVideoPlugin.removeListernr(KEY);
        }
        // After these assignments, the other methods would dereference the nulled presenter or
        // user manager, so none of them may be called on this instance again.
        mVideoPlugin = null;
        mUserStatusManager = null;
        streamCallback = null;
        listener = null;
    }
}
