/*
 * The player contract the room's parts use: the view to place, first-frame listeners, start, seek
 * and length, with times in milliseconds.
 */
package com.dradenor.course_ai.player.interfacePlayer;

import android.view.View;

import com.baidu.homework.livecommon.baseroom.component.service.IComponentService;
import com.syronix.player.listener.VideoListenerAdapter;

/**
 * The AI lesson's video player.
 */
public interface IAIPlayService extends IComponentService {
    View getMainPlayerView();

    void addVideoListener(VideoListenerAdapter listener);

    void startPlay();

    void seekTo(long timeMs);

    /**
     * Returns milliseconds, as the VideoView behind it does.
     */
    long getDurationOfMillionSecond();
}
