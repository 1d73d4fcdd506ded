/*
 * Lets a collective speaking round change how streams are handled without its callers knowing the
 * details. Callers start recording, submit, stop with the signal's trace, toggle fast mode and
 * destroy. The callback marks which stream is speaking.
 */
package com.dradenor.yike.mvp.plugin.collectivespeaking;

import com.baidu.homework.livecommon.signal.SignalTrace;

/**
 * How a collective speaking round handles the streams: who is published, heard and how loud.
 */
public interface IStreamStrategy {
    boolean isCollectiveSpeaking();

    void updateFastMode(boolean isFastMode);

    void startRecord();

    void submit();

    void stopRecord(SignalTrace traceInfo);

    void onDestroy();

    /** Shows or hides that a student (by stream) is speaking. */
    interface IStreamCallback {
        void showLoadingUi(String streamId);

        void hideLoadingUi(String streamId);
    }
}
