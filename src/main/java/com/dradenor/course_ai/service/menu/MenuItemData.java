/*
 * Lets the menu build a directory entry without server data by setting only its interaction id and
 * its unlock and light flags; other inherited fields keep their defaults.
 */
package com.dradenor.course_ai.service.menu;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;

/**
 * A directory item made up in the app.
 */
class MenuItemData extends LiveAiRoomInfo.VideoDirectoryItem {
    MenuItemData(long interactId, int isUnlock, int isLight) {
        this.interactId = interactId;
        this.isUnlock = isUnlock;
        this.isLight = isLight;
    }
}
