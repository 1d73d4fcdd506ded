/*
 * Plays one audio URL at a time through a single MediaPlayer shared by every instance of this
 * action. The player is prepared asynchronously and starts itself once it is ready.
 */
package com.syronix.action.core;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.base.HybridWebAction;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Plays the page's audio {"url"}, stopping what played before, and replies {} when it has played
 * to its end or can't be played. Without a url it only stops.
 */
public class CoreAudioDisplayAction extends HybridWebAction {
    /**
     * Static, so a request from any page can release the earlier player before it creates its own.
     */
    private static MediaPlayer player;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, final HybridWebView.JsCallback jsCallback) {
        // Releasing first is what makes a request with an empty url work as a stop.
        if (player != null) {
            player.release();
            player = null;
        }
        String url = jsonObject.optString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        player = new MediaPlayer();
        // start runs only after the asynchronous preparation has finished, because calling it
        // earlier would throw.
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> jsCallback.call("{}"));
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            // A source that can't be set still gets the {} reply, so the page is not left waiting.
            jsCallback.call("{}");
        }
    }
}
