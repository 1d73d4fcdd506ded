package com.dradenor.streamplayer;

import java.util.HashMap;

/**
 * What the mic engine (stand-in, see MicPlayer) tells the app.
 */
public interface MicPlayerCallback {
    void onMicConnected(String uid, String name, int falseMic);

    void onMicDisconnected(String name, String uid);

    void onMicVolumes(HashMap<String, String> volumeInfo);

    void onMicFailed(int errorCode, String errorMsg, MicPlayer.MicPlayerState errorState);

    void onMicTrace(int code, String msg);

    void onScreenshot(int width, int height, byte[] rgbBuf);

    void onUpdateSuccess();
}
