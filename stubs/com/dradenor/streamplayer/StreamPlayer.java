package com.dradenor.streamplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the live stream player and RTC engine, which can't run here: it keeps which streams
 * are played, published, muted and how loud, hands back a plain surface for each layer of a stream it
 * plays, and reports to its listener what it is told happens in the room (a stream starts or fails
 * to play, a remote user publishes or leaves, sound levels, a bad network, the SDK reloading), as
 * the engine would. Answers to a play come on the main thread, after the call.
 */
public class StreamPlayer {
    public static final int MUTE_AUDIO = 1;
    public static final int MUTE_VIDEO = 2;

    public interface Listener {
        void onInit();

        void onPublishSuccess(String streamId);

        void onPlaySuccess(String streamId);

        void onPlayFail(int errCode, String streamId);

        void onFirstFrame(String streamId);

        void onRemotePublish(String streamId);

        void onRemoteOffline(String streamId);

        void onSoundLevels(Map<String, Float> levels);

        void onSelfSoundLevel(String streamId, float level);

        void onNetBad();

        void onReload();
    }

    private final Context context;
    private final Listener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> playing = new HashSet<>();
    private final Set<String> muted = new HashSet<>();
    private final Map<String, Integer> volumes = new HashMap<>();
    private final Map<String, Integer> definitions = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private String publishing;
    private boolean selfLevels;

    public StreamPlayer(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Joins the room; the engine is then ready to play. */
    public void init() {
        main.post(listener::onInit);
    }

    /** Plays the stream at the definition, in layers surfaces (a split stream has two). */
    public SurfaceView[] play(final String streamId, int definition, int layers) {
        playing.add(streamId);
        definitions.put(streamId, definition);
        SurfaceView[] surfaces = new SurfaceView[layers];
        for (int i = 0; i < layers; i++) {
            surfaces[i] = new SurfaceView(context);
        }
        final Integer failure = failures.remove(streamId);
        main.post(() -> {
            if (failure != null) {
                listener.onPlayFail(failure, streamId);
            } else {
                listener.onPlaySuccess(streamId);
                listener.onFirstFrame(streamId);
            }
        });
        return surfaces;
    }

    public void stop(String streamId) {
        playing.remove(streamId);
    }

    public void publish(final String streamId) {
        publishing = streamId;
        main.post(() -> listener.onPublishSuccess(streamId));
    }

    public void stopPublish() {
        publishing = null;
    }

    public void mute(String streamId, int type, boolean mute) {
        if (mute) {
            muted.add(streamId + "#" + type);
        } else {
            muted.remove(streamId + "#" + type);
        }
    }

    public void setVolume(String streamId, int volume) {
        volumes.put(streamId, volume);
    }

    /** Whether the engine reports the published stream's own level. */
    public void enableSelfSoundLevel(boolean enable) {
        selfLevels = enable;
    }

    public boolean isPlaying(String streamId) {
        return playing.contains(streamId);
    }

    public boolean isMuted(String streamId, int type) {
        return muted.contains(streamId + "#" + type);
    }

    /** 100 until set. */
    public int getVolume(String streamId) {
        Integer volume = volumes.get(streamId);
        return volume == null ? 100 : volume;
    }

    public int getDefinition(String streamId) {
        Integer definition = definitions.get(streamId);
        return definition == null ? -1 : definition;
    }

    public String getPublishing() {
        return publishing;
    }

    // What happens in the room, as the engine would report it.

    /** The next play of the stream fails with the code. */
    public void failNextPlay(String streamId, int errCode) {
        failures.put(streamId, errCode);
    }

    public void remotePublish(String streamId) {
        listener.onRemotePublish(streamId);
    }

    public void remoteOffline(String streamId) {
        listener.onRemoteOffline(streamId);
    }

    /** Levels of the other streams heard, from 0 to 1. */
    public void soundLevels(Map<String, Float> levels) {
        listener.onSoundLevels(levels);
    }

    /** The microphone's level; reported only while asked for and publishing. */
    public void selfSoundLevel(float level) {
        if (selfLevels && publishing != null) {
            listener.onSelfSoundLevel(publishing, level);
        }
    }

    public void netBad() {
        listener.onNetBad();
    }

    /** The SDK was released and comes back; what it played is gone. */
    public void reload() {
        playing.clear();
        publishing = null;
        listener.onReload();
    }
}
