/*
 * Wraps one BaseControlBar as a component service. providerPlugin hands out that bar, and the
 * definition methods forward to it unchanged.
 */
package com.dradenor.yike.mvp.plugin.bar.service;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ControllerProvider;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;

/**
 * Hands the room's control bar to the parts that show, hide or label it.
 */
public class ControlBarComponentService extends AbsComponentService implements IControlBarComponentService {
    private final BaseControlBar controlBar;

    public ControlBarComponentService(ControllerProvider controllerProvider, BaseControlBar controlBar) {
        super(controllerProvider);
        // The same bar object is kept, so changes made through providerPlugin and through this
        // service reach the same views.
        this.controlBar = controlBar;
    }

    @Override
    public BaseControlBar providerPlugin() {
        return controlBar;
    }

    @Override
    public boolean isDefinitionViewVisible() {
        return controlBar.isDefinitionViewVisible();
    }

    @Override
    public void updateDefinitionSummary(String title) {
        controlBar.updateDefinitionSummary(title);
    }
}
