// Stand-in for the casting SDK (com.hpplay): the sending side's player. It knows the receivers
// this machine has been told of (addReceiver), finds them on browse, connects to them, plays,
// pauses, seeks and stops on the connected one, and answers through the listeners as a receiver
// does: a receiver takes START_DELAY_MS to start what it was asked to play, and a disconnect the
// app asks for is not reported back. It touches no network and holds no fixed address.
package com.hpplay.sdk.source.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class CastPlayer {
    public static final int BROWSE_FOUND = 1;
    public static final int BROWSE_AUTH_FAILED = 2;
    public static final long START_DELAY_MS = 1000;

    private static final List<LelinkServiceInfo> RECEIVERS = new ArrayList<>();
    private static CastPlayer current;

    private final String appId;
    private final String appKey;
    private final List<LelinkServiceInfo> connected = new ArrayList<>();
    private final Handler receiver = new Handler(Looper.getMainLooper());
    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private ILelinkPlayerListener playerListener;
    private boolean browsing;
    private int browseType = -1;
    private String url;
    private int mediaType;
    private boolean local;
    private int position;
    private boolean playing;
    private boolean paused;
    private int volume = 50;
    private boolean released;

    public CastPlayer(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
        current = this;
    }

    /** The player made last on this machine. */
    public static CastPlayer current() {
        return current;
    }

    /** A receiver joins this machine's network; a running search reports it. */
    public static void addReceiver(LelinkServiceInfo info) {
        RECEIVERS.add(info);
        if (current != null) {
            current.report();
        }
    }

    public static void clearReceivers() {
        RECEIVERS.clear();
    }

    public void setBrowseListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayerListener(ILelinkPlayerListener listener) {
        playerListener = listener;
    }

    public IBrowseListener getBrowseListener() {
        return browseListener;
    }

    public IConnectListener getConnectListener() {
        return connectListener;
    }

    public ILelinkPlayerListener getPlayerListener() {
        return playerListener;
    }

    public void browse(int type) {
        browsing = true;
        browseType = type;
        report();
    }

    private void report() {
        if (!browsing || browseListener == null) {
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            browseListener.onBrowse(BROWSE_AUTH_FAILED, null);
        } else {
            browseListener.onBrowse(BROWSE_FOUND, new ArrayList<>(RECEIVERS));
        }
    }

    public void stopBrowse() {
        browsing = false;
    }

    public boolean isBrowsing() {
        return browsing;
    }

    public int getBrowseType() {
        return browseType;
    }

    /** Only a receiver on this machine's network answers; any other connect fails. */
    public void connect(LelinkServiceInfo info) {
        if (!RECEIVERS.contains(info)) {
            connectListener.onDisconnect(info, 212010, 212011);
            return;
        }
        if (!connected.contains(info)) {
            connected.add(info);
        }
        connectListener.onConnect(info, 1);
    }

    public void disconnect(LelinkServiceInfo info) {
        if (connected.remove(info) && connected.isEmpty()) {
            receiver.removeCallbacksAndMessages(null);
            playing = false;
        }
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        return new ArrayList<>(connected);
    }

    /** Plays on the connected receiver from startPosition; with none connected it is an error. */
    public void play(String url, int mediaType, boolean local, int startPosition) {
        if (connected.isEmpty()) {
            playerListener.onError(210000, 210001);
            return;
        }
        this.url = url;
        this.mediaType = mediaType;
        this.local = local;
        position = startPosition;
        playing = true;
        paused = false;
        playerListener.onLoading();
        receiver.postDelayed(() -> playerListener.onStart(), START_DELAY_MS);
    }

    public void pause() {
        if (playing && !paused) {
            paused = true;
            playerListener.onPause();
        }
    }

    public void resume() {
        if (playing && paused) {
            paused = false;
            playerListener.onStart();
        }
    }

    public void stop() {
        if (playing) {
            receiver.removeCallbacksAndMessages(null);
            playing = false;
            playerListener.onStop();
        }
    }

    public void seekTo(int position) {
        if (playing) {
            this.position = position;
            playerListener.onSeekComplete(position);
        }
    }

    public void volumeUp() {
        setVolume(Math.min(100, volume + 10));
    }

    public void volumeDown() {
        setVolume(Math.max(0, volume - 10));
    }

    private void setVolume(int volume) {
        this.volume = volume;
        playerListener.onVolumeChanged(volume / 100f);
    }

    public String getUrl() {
        return url;
    }

    public int getMediaType() {
        return mediaType;
    }

    public boolean isLocal() {
        return local;
    }

    public int getPosition() {
        return position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }

    public int getVolume() {
        return volume;
    }

    /** Drops the search, the connections and what plays. */
    public void release() {
        receiver.removeCallbacksAndMessages(null);
        released = true;
        browsing = false;
        playing = false;
        connected.clear();
    }

    public boolean isReleased() {
        return released;
    }
}
