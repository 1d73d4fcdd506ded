/*
 * A no-op base: every callback has an empty body, so a classroom part subclasses it and overrides
 * only the events it handles. MvpVideoPlayerPresenter calls only some of them, and calls
 * onSelfSoundLevel only while an audio key is registered.
 */
package com.dradenor.yike.mvp.video;

import com.syronix.player.stream.model.SoundLevelInfo;

/**
 * What the video presenter tells the classroom's parts; each overrides what it needs.
 */
public class VideoListenerImpl {
    public void onInitSuccess() {
    }

    public void onRestoreStudentState() {
    }

    public void onRoomConnectStateChange(int state) {
    }

    public void onTeacherCamerStatChange(boolean open) {
    }

    public void onLcsStateChanged(String userId, int state) {
    }

    public void onPublishSuccess(String streamId) {
    }

    public void onPlaySuccess(String streamId) {
    }

    public void onPlayFail(int errCode, String streamId) {
    }

    public void onFirstFrame(String streamId) {
    }

    public void onRemoteUserPublish(String streamId) {
    }

    public void onRemoteUserUnpublish(String streamId) {
    }

    public void onRemoteUserOffLine(String streamId) {
    }

    public void onOthersSoundLevel(SoundLevelInfo[] levels) {
    }

    public void onSelfSoundLevel(String streamId, float level) {
    }

    public void netIsBadToast() {
    }

    public void onReload() {
    }
}
