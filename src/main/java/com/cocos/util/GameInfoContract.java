package com.cocos.util;

import android.net.Uri;

/**
 * Where the game records live: the table of GameInfoProvider.
 */
public final class GameInfoContract {
    /**
     * A content resolver finds the provider by this authority, so the provider must be registered
     * under it.
     */
    public static final String AUTHORITY = "com.syronix.airclass.gameinfo";
    public static final String TABLE = "game_info";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
}
