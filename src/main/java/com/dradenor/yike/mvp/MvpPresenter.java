/*
 * Holds the classroom's video presenter and control bar, both set once when the classroom is
 * built; the parts reach them through the activity's getPresenter.
 */
package com.dradenor.yike.mvp;

import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

/**
 * What the classroom's parts share: the video presenter and the control bar.
 */
public class MvpPresenter {
    private final MvpVideoPlayerPresenter videoPresenter;
    private final BaseControlBar controlBar;

    public MvpPresenter(MvpVideoPlayerPresenter videoPresenter, BaseControlBar controlBar) {
        this.videoPresenter = videoPresenter;
        this.controlBar = controlBar;
    }

    public MvpVideoPlayerPresenter getVideoPresenter() {
        return videoPresenter;
    }

    public BaseControlBar getControlBar() {
        return controlBar;
    }
}
