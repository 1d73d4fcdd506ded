/*
 * Handles a directory pick by updating the shared directory list and seeking the player found
 * through AiPlayerUtil.
 */
package com.dradenor.course_ai.signal;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.dradenor.course_ai.player.AiPlayerUtil;
import com.dradenor.course_ai.player.interfacePlayer.IAIPlayService;

/**
 * Moves the AI lesson to the part the student picks.
 */
public final class AiInteractManager {
    /** The picked part of the directory is lit and the others not, and the video goes to its start. */
    public static void catalogClick(LiveAiRoomInfo.VideoDirectoryItem item) {
        for (LiveAiRoomInfo.VideoDirectoryItem other : AISignalDirectoryManager.getDirectoryList()) {
            // Items are compared by identity, so item must be an object from that list to be lit.
            other.isLight = other == item ? LiveAiRoomInfo.VideoDirectoryItem.LIGHT_YES : 0;
        }
        IAIPlayService player = AiPlayerUtil.getAiPlayerService();
        if (player != null) {
            // startTime is in seconds, so an item at 90 seeks to 90000 ms; with no player, only
            // the lighting changes.
            player.seekTo(item.startTime * 1000);
        }
    }
}
