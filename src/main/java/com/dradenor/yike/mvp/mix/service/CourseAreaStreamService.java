/*
 * Puts a teacher-video view over the whole course area and subscribes it to layer 2 of the teacher
 * stream, so each surface made for that layer lands in the area. changeTeacherStatus passes the
 * teacher's state on to that view.
 */
package com.dradenor.yike.mvp.mix.service;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ControllerProvider;
import com.dradenor.yike.mvp.mix.service.teacher.IMixTeacherStreamService;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/**
 * The courseware area of a mixed room: it shows the courseware layer (2) of the teacher's stream,
 * or its default picture while that layer is away.
 */
public class CourseAreaStreamService extends AbsComponentService implements ICourseAreaStreamService {
    private final TeacherVideoAvatarView areaView;

    public CourseAreaStreamService(ControllerProvider controllerProvider, ViewGroup area, IMixTeacherStreamService stream) {
        super(controllerProvider);
        areaView = new TeacherVideoAvatarView(area.getContext());
        area.addView(areaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Layer 2 here and layer 1 in TeacherAvatarComponentService split the same teacher stream
        // into two views.
        stream.addListener(2, areaView::addSurfaceView);
    }

    @Override
    public void changeTeacherStatus(TeacherVideoAvatarView.TeacherType type) {
        // Only the view's display changes; the stream subscription stays.
        areaView.changeStatus(type);
    }
}
