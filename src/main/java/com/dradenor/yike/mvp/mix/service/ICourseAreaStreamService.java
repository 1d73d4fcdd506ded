/*
 * Lets other components change what the courseware area shows as the teacher's state changes.
 */
package com.dradenor.yike.mvp.mix.service;

import com.baidu.homework.livecommon.baseroom.component.service.IComponentService;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/**
 * The courseware area of a mixed room, which shows the courseware layer of the teacher's stream.
 */
public interface ICourseAreaStreamService extends IComponentService {
    void changeTeacherStatus(TeacherVideoAvatarView.TeacherType type);
}
