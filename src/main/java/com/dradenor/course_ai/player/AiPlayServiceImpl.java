/*
 * Builds a VideoView with the service and gives it to the room through getMainPlayerView;
 * startPlay then looks up the lesson's addresses and plays the first. Added listeners hear only
 * the first-rendered-frame event. A playback error turns the loading page over the player, part 0,
 * to its failed state. onDestroy stops playback before the base class handles the destroy.
 */
package com.dradenor.course_ai.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ControllerProvider;
import com.dradenor.course_ai.player.interfacePlayer.IAIPlayService;
import com.dradenor.course_ai.service.IRoomLoadingService;
import com.syronix.player.listener.VideoListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The AI lesson's video player, over Android's VideoView: it plays the first address of the
 * lesson's video in the definition played (AiPlayerUtil.getUrlArray), tells its listeners when
 * the first picture arrives, and on a failed video shows the player's loading page with its retry.
 */
public class AiPlayServiceImpl extends AbsComponentService implements IAIPlayService {
    /** The definition played; nothing in the room offers another. */
    private static final String DEFINITION = "standard";
    private final long courseId;
    private final long lessonId;
    private final VideoView videoView;
    /**
     * Listeners are never removed, so each one lives as long as this service.
     */
    private final List<VideoListenerAdapter> listeners = new ArrayList<>();

    public AiPlayServiceImpl(ControllerProvider controllerProvider, long courseId, long lessonId) {
        super(controllerProvider);
        this.courseId = courseId;
        this.lessonId = lessonId;
        videoView = new VideoView(controllerProvider.getContext());
        videoView.setOnInfoListener((player, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // Loops over a copy, so a listener that adds another during the callback causes no
                // ConcurrentModificationException.
                for (VideoListenerAdapter listener : new ArrayList<>(listeners)) {
                    listener.onFirstVideoOrAudio();
                }
            }
            // Returning false leaves the info event unhandled by this listener.
            return false;
        });
        videoView.setOnErrorListener((player, what, extra) -> {
            // The loading service is looked up when the error happens, so it may be registered
            // after this player; if it is absent, the error passes without any sign.
            IRoomLoadingService loading = controllerProvider.getService(IRoomLoadingService.class);
            if (loading != null) {
                // Part 0 is the player, and status 2 is the failed page with its retry button.
                loading.showStatus(0, 2);
            }
            // Returning true marks the error handled, so VideoView shows no error dialog of its
            // own and does not call its completion listener.
            return true;
        });
    }

    @Override
    public View getMainPlayerView() {
        return videoView;
    }

    @Override
    public void addVideoListener(VideoListenerAdapter listener) {
        listeners.add(listener);
    }

    @Override
    public void startPlay() {
        String[] urls = AiPlayerUtil.getUrlArray(courseId, lessonId, DEFINITION);
        // With no address nothing happens: no error is reported and the loading page is left as it
        // is.
        if (urls.length > 0) {
            videoView.setVideoURI(Uri.parse(urls[0]));
            videoView.start();
        }
    }

    @Override
    public void seekTo(long timeMs) {
        // VideoView takes an int, so values above Integer.MAX_VALUE milliseconds, about 24.8 days,
        // wrap in the cast.
        videoView.seekTo((int) timeMs);
    }

    @Override
    public long getDurationOfMillionSecond() {
        // In milliseconds; VideoView returns -1 while no video is ready to play.
        return videoView.getDuration();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Stops and releases the media player before the base class handles the destroy.
        videoView.stopPlayback();
        super.onDestroy(owner);
    }
}
