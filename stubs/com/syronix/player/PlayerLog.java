package com.syronix.player;

import com.syronix.common.logger.ArcLogger;

/**
 * Part of the stream player stand-in (see com.dradenor.streamplayer.StreamPlayer): the player's
 * log, written to the app's log.
 */
public final class PlayerLog {
    public static final ArcLogger logger = new ArcLogger("player", true);
}
