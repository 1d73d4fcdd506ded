/*
 * Gives components the control bar itself, plus shortcuts to check whether its definition label
 * shows and to set its text.
 */
package com.dradenor.yike.mvp.plugin.bar.service;

import com.baidu.homework.livecommon.baseroom.component.service.IComponentService;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;

/**
 * The live room's control bar as a service.
 */
public interface IControlBarComponentService extends IComponentService {
    BaseControlBar providerPlugin();

    boolean isDefinitionViewVisible();

    void updateDefinitionSummary(String title);
}
