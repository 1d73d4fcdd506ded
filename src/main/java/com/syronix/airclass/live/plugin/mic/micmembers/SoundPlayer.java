/*
 * create builds a MediaPlayer for the raw resource and sets its looping, play starts it, and
 * setListener installs the completion listener, normally a SoundPlayerListener that releases the
 * player.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one sound of the app's raw resources.
 */
public class SoundPlayer {
    /**
     * Package-visible so SoundPlayerListener can release it.
     */
    final MediaPlayer mediaPlayer;

    private SoundPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public static SoundPlayer create(Context context, int rawResId, boolean looping) {
        MediaPlayer player = MediaPlayer.create(context, rawResId);
        player.setLooping(looping);
        return new SoundPlayer(player);
    }

    public void setListener(SoundPlayerListener listener) {
        mediaPlayer.setOnCompletionListener(listener);
    }

    public void play() {
        mediaPlayer.start();
    }
}
