/*
 * Creates the teacher's video tile and fills the given place with it. It then subscribes the tile
 * to layer 1 of the teacher stream, so each surface made for that layer is added to the tile.
 * queryTeacherVideoAvatarView hands the same tile out as a BaseVideoAvatarView.
 */
package com.dradenor.yike.mvp.hx.teacher.service;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ControllerProvider;
import com.dradenor.yike.mvp.mix.service.teacher.IMixTeacherStreamService;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/**
 * The teacher's tile in its place in the room; it shows the teacher's layer (1) of the teacher's
 * stream.
 */
public class TeacherAvatarComponentService extends AbsComponentService implements ITeacherAvatarComponentService {
    private final TeacherVideoAvatarView avatarView;

    public TeacherAvatarComponentService(ControllerProvider controllerProvider, ViewGroup place, IMixTeacherStreamService stream) {
        super(controllerProvider);
        avatarView = new TeacherVideoAvatarView(place.getContext());
        // Match-parent sizing makes the tile cover the whole place.
        place.addView(avatarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The method reference fits StreamEventListener's single method. Subscribing here means
        // surfaces made for layer 1 after construction reach the tile.
        stream.addListener(1, avatarView::addSurfaceView);
    }

    @Override
    public BaseVideoAvatarView queryTeacherVideoAvatarView() {
        return avatarView;
    }
}
