/*
 * A room component service for the record lesson's Schulte grid game. Its base class takes the
 * provider, and it keeps the course and lesson ids as final fields.
 */
package com.dradenor.yike.mvp.record.service.schulte;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ControllerProvider;

/**
 * The Schulte grid game of a record lesson.
 */
public class SchulteComponentService extends AbsComponentService {
    private final long courseId;
    private final long lessonId;

    public SchulteComponentService(ControllerProvider controllerProvider, long courseId, long lessonId) {
        super(controllerProvider);
        this.courseId = courseId;
        this.lessonId = lessonId;
    }
}
