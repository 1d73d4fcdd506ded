/*
 * The menu contract: show or hide it, report whether it is showing, and unlock an interaction by
 * its id.
 */
package com.dradenor.course_ai.service.menu;

import com.baidu.homework.livecommon.baseroom.component.service.IComponentService;

/**
 * The AI lesson's directory menu.
 */
public interface IAiMenuService extends IComponentService {
    void showMenu(boolean show);

    void unlockInteract(long interactId);

    boolean isShowing();
}
