/*
 * Implemented by whoever starts a recording; RecordManager calls onStop from its stop and the rest
 * from recogniser events.
 */
package com.baidu.homework.livecommon.record;

/**
 * What a recording tells its starter: the voice's volume, the recognised text, an error, the stop.
 */
public interface RecordCallback {
    void onUpdateVolume(int volume);

    void onResult(String result);

    void onError(int errorCode, String errorMsg);

    void onStop();
}
