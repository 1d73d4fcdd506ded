/*
 * Maps a live status to an online status: only 1 gives 1, so 0, 2 or any other value gives 0.
 */
package com.dradenor.yike.mvp.video.message;

/**
 * The room's live status as the teacher's online status: 1 while the teacher teaches (live status
 * 1), 0 before and after.
 */
public final class RoomStatusConstant {
    public static final int LIVE_STATUS_TEACHING = 1;

    public static int convertRoomStatusToOnlineStatus(int liveStatus) {
        return liveStatus == LIVE_STATUS_TEACHING ? 1 : 0;
    }
}
