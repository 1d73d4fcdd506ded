/*
 * Points the web container at index.html inside the folder DownPathConfig gives for the manager's
 * course and lesson, and places it at the lecture level.
 */
package com.dradenor.yike.mvp.container.appimpl;

import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;

import java.io.File;

/**
 * The lesson's courseware as a web page.
 */
public class H5LectureAppContainer extends BaseWebviewAppContainer {
    public H5LectureAppContainer(ContainerManager containerManager, String containerId) {
        super(containerManager, containerId, ContainerLevel.LEVEL_LECTURE_SHOW);
    }

    @Override
    protected String getResourceUrl() {
        // The course and lesson are read from the manager on each call, so the path follows
        // whatever lesson the manager holds at that moment.
        return new File(DownPathConfig.getLectureResourceByCourseAndLesson(containerManager.courseId, containerManager.lessonId), "index.html").getPath();
    }
}
