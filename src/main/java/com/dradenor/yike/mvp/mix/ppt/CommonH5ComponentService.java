/*
 * A component service bound to one course, lesson and mix resource type. install runs the base
 * install and then logs which lesson and type it serves. A load-error listener can be set at any
 * time.
 */
package com.dradenor.yike.mvp.mix.ppt;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ControllerProvider;
import com.dradenor.yike.mvp.container.impl.cocos.callback.LoadErrorListener;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;

/**
 * The common H5 programs of one mix resource type of the lesson.
 */
public class CommonH5ComponentService extends AbsComponentService {
    private final long courseId;
    private final long lessonId;
    private final int sourceType;
    private LoadErrorListener loadErrorListener;

    public CommonH5ComponentService(ControllerProvider controllerProvider, long courseId, long lessonId, int sourceType) {
        super(controllerProvider);
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.sourceType = sourceType;
    }

    public void setLoadErrorListener(LoadErrorListener loadErrorListener) {
        this.loadErrorListener = loadErrorListener;
    }

    @Override
    public void install() {
        super.install();
        // Logged after the base install returns; for example, "install 12_34 type 5".
        RecoverLog.d("CommonH5ComponentService", "install " + courseId + "_" + lessonId + " type " + sourceType);
    }
}
