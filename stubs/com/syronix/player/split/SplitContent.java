package com.syronix.player.split;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stream player stand-in (see com.dradenor.streamplayer.StreamPlayer): how the
 * teacher's stream is laid out, from the room's transparent setting {"isSplit":1,...}. A split
 * stream carries two layers, the teacher and the courseware, each played in its own surface.
 */
public class SplitContent {
    public boolean isSplit;

    /** Anything unreadable is one layer. */
    public static SplitContent parse(String json) {
        SplitContent content = new SplitContent();
        try {
            content.isSplit = json != null && new JSONObject(json).optInt("isSplit") == 1;
        } catch (JSONException e) {
            content.isSplit = false;
        }
        return content;
    }
}
