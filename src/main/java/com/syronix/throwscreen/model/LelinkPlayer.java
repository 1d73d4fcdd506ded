/*
 * Creates the casting SDK's CastPlayer with the app id and key and passes every call straight
 * through to it. The search, connection and playback listeners are all set on that one player,
 * which also does the browsing, connecting and playing. playLocalMedia and playNetMedia differ
 * only in the flag that tells the player whether the address is a file on this phone. Volume
 * changes go one step at a time through volumeUp and volumeDown.
 */
package com.syronix.throwscreen.model;

import android.content.Context;

import com.hpplay.sdk.source.api.CastPlayer;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/**
 * The casting SDK's player under the app's credentials, as LelinkManager drives it: search,
 * connections and playback on the connected receiver.
 */
public class LelinkPlayer {
    private final CastPlayer player;

    public LelinkPlayer(Context context, String appId, String appKey) {
        player = new CastPlayer(appId, appKey);
    }

    public void setBrowseListener(IBrowseListener listener) {
        player.setBrowseListener(listener);
    }

    public void setConnectListener(IConnectListener listener) {
        player.setConnectListener(listener);
    }

    public void setPlayerListener(ILelinkPlayerListener listener) {
        player.setPlayerListener(listener);
    }

    /**
     * The receivers the player reports as connected.
     */
    public List<LelinkServiceInfo> getConnectInfos() {
        return player.getConnectInfos();
    }

    public void browse(int type) {
        player.browse(type);
    }

    public void stopBrowse() {
        player.stopBrowse();
    }

    public void connect(LelinkServiceInfo info) {
        player.connect(info);
    }

    public void disconnect(LelinkServiceInfo info) {
        player.disconnect(info);
    }

    /** Plays a file of this phone: url, media type (101 music, 102 video, 103 picture), start position. */
    public void playLocalMedia(String url, int mediaType, String userId, int startPosition) {
        // The third argument, true, marks the address as a file on this phone; playNetMedia passes
        // false for a network address.
        player.play(url, mediaType, true, startPosition);
    }

    /** Plays an address on the network, as playLocalMedia. */
    public void playNetMedia(String url, int mediaType, String userId, int startPosition) {
        player.play(url, mediaType, false, startPosition);
    }

    public void resume() {
        player.resume();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    public void volumeUp() {
        player.volumeUp();
    }

    public void volumeDown() {
        player.volumeDown();
    }

    public void release() {
        // Hands release to the SDK player; the wrapper keeps its reference to it.
        player.release();
    }
}
