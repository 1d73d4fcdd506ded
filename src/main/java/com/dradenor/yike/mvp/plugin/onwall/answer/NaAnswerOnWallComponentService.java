/*
 * A room component service for the app-drawn answer wall. Its base class takes the room's
 * ControllerProvider, and it keeps the ContainerManager passed in with it as a final field set
 * only in the constructor.
 */
package com.dradenor.yike.mvp.plugin.onwall.answer;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ControllerProvider;
import com.dradenor.yike.mvp.container.ContainerManager;

/**
 * The wall of the students' answers, drawn by the app itself instead of a web page of the lesson.
 */
public class NaAnswerOnWallComponentService extends AbsComponentService {
    private final ContainerManager containerManager;

    public NaAnswerOnWallComponentService(ControllerProvider controllerProvider, ContainerManager containerManager) {
        super(controllerProvider);
        this.containerManager = containerManager;
    }
}
