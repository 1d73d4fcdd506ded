package com.dradenor.streamplayer;

import java.util.HashMap;

/**
 * Stand-in for the mic/RTC engine, which can't run here: it keeps the state of the mic channel and
 * reports to its callback what it is told happens there (a member joins or leaves, the volumes,
 * a failure, a video frame), as the engine would.
 */
public class MicPlayer {
    public enum MicPlayerState {
        IDLE, CONNECTED, FAILED
    }

    private final MicPlayerCallback callback;
    private MicPlayerState state = MicPlayerState.IDLE;

    public MicPlayer(MicPlayerCallback callback) {
        this.callback = callback;
    }

    public MicPlayerState getState() {
        return state;
    }

    /** A member joins the channel; the engine then confirms the mic to the app. */
    public void connect(String uid, String name, int falseMic) {
        state = MicPlayerState.CONNECTED;
        callback.onMicConnected(uid, name, falseMic);
        callback.onUpdateSuccess();
    }

    public void disconnect(String name, String uid) {
        state = MicPlayerState.IDLE;
        callback.onMicDisconnected(name, uid);
    }

    public void volumes(HashMap<String, String> volumeInfo) {
        callback.onMicVolumes(volumeInfo);
    }

    /** The channel fails in its current state. */
    public void fail(int errorCode, String errorMsg) {
        MicPlayerState failedIn = state;
        state = MicPlayerState.FAILED;
        callback.onMicFailed(errorCode, errorMsg, failedIn);
    }

    /** A frame of the teacher's video, RGB 565. */
    public void frame(int width, int height, byte[] rgb) {
        callback.onScreenshot(width, height, rgb);
    }
}
