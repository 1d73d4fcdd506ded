/*
 * Toggles a single fullScreen flag and applies it to the given side views and to the classroom
 * container service, if one is registered; both status queries read that flag, so they are always
 * opposites.
 */
package com.dradenor.yike.mvp.animation;

import android.view.View;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ControllerProvider;
import com.dradenor.yike.mvp.record.uiconfig.IClassRoomContainerService;

/**
 * The live room's layout switch: full screen hides the room's side parts (the teacher and the
 * students), normal shows them again; the courseware container is told either way.
 */
public class LivingRoomAnimExecutorService extends AbsComponentService implements ILivingRoomComponentAnimExecutorDispatchComponentService {
    private final View[] sideViews;
    /**
     * Starts false, so the room opens in the normal layout.
     */
    private boolean fullScreen;

    public LivingRoomAnimExecutorService(ControllerProvider controllerProvider, View... sideViews) {
        super(controllerProvider);
        this.sideViews = sideViews;
    }

    @Override
    public boolean isInFullScreenStatus() {
        return fullScreen;
    }

    @Override
    public boolean isInNormalScreenStatus() {
        return !fullScreen;
    }

    @Override
    public void switchBetweenFullAndNormal(boolean animate) {
        // Each call flips the state, so two calls return the room to where it was.
        fullScreen = !fullScreen;
        for (View view : sideViews) {
            if (animate) {
                view.animate().alpha(fullScreen ? 0f : 1f).start();
            }
            view.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        }
        // The container is looked up on every switch, so one installed later is still told; when
        // none is registered, only the side views change.
        IClassRoomContainerService container = controllerProvider.getService(IClassRoomContainerService.class);
        if (container != null) {
            container.fullScreen(fullScreen);
        }
    }
}
