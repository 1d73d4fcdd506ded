/*
 * Lets other room components show or hide the courseware component through a single visibility
 * switch.
 */
package com.dradenor.yike.mvp.plugin.ppt.service;

import com.baidu.homework.livecommon.baseroom.component.service.IComponentService;

/**
 * The room's courseware view.
 */
public interface ICourseWareComponentService extends IComponentService {
    void visibilityCourseWareComponent(boolean visible);
}
