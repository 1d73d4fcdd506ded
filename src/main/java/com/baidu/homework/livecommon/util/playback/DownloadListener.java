/*
 * Receives VideoInfoManager's download events, each identified only by the video's URL, so a
 * listener matches entries by URL.
 */
package com.baidu.homework.livecommon.util.playback;

/**
 * Events of the lesson-video downloads, each with the video's URL.
 */
public interface DownloadListener {
    void onPrepare(String url);

    void onStart(String url);

    void onStop(String url);

    void onProgress(String url);

    void onFinish(String url);

    void onDelete(String url);
}
