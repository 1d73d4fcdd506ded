/*
 * Set through SoundPlayer.setListener; once released, a MediaPlayer cannot play again, so each
 * sound needs a new SoundPlayer.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import android.media.MediaPlayer;

/**
 * Frees a sound player once its sound has played.
 */
public class SoundPlayerListener implements MediaPlayer.OnCompletionListener {
    private final SoundPlayer soundPlayer;

    public SoundPlayerListener(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        soundPlayer.mediaPlayer.release();
    }
}
