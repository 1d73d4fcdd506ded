/*
 * Wraps one StreamPlayer for a lesson. The player's listener, built in the constructor, fans every
 * report out to all registered VideoListenerImpl objects. The subscribe, mute, volume and publish
 * methods pass straight to the player. Two pieces of state are shared: the keyed listener map and
 * the set of audio keys, which turns self sound levels on and off. init must be called before
 * onInitSuccess can arrive.
 */
package com.dradenor.yike.mvp.video;

import android.app.Activity;
import android.view.SurfaceView;

import com.dradenor.streamplayer.StreamPlayer;
import com.syronix.player.split.SplitContent;
import com.syronix.player.stream.model.SoundLevelInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The classroom's streams over the stream player: plays (subscribes) the teacher's and the other
 * students' streams, publishes this student's own, mutes (type 1 audio, 2 video) and sets volumes,
 * and tells every listener, by its key, what the player reports.
 */
public class MvpVideoPlayerPresenter {
    public Activity activity;
    private final long courseId;
    private final long lessonId;
    private final String ownStreamId;
    private final StreamPlayer player;
    /**
     * LinkedHashMap calls listeners in the order their keys were first added; putting a new
     * listener under an existing key keeps that key's place.
     */
    private final Map<Integer, VideoListenerImpl> listeners = new LinkedHashMap<>();
    /**
     * Keys of callers that want self sound levels; the listener passed to startAudioListener is
     * not stored, and levels go to every listener in the map.
     */
    private final Set<String> audioListeners = new HashSet<>();

    public MvpVideoPlayerPresenter(Activity activity, long courseId, long lessonId, String ownStreamId) {
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.ownStreamId = ownStreamId;
        player = new StreamPlayer(activity, new StreamPlayer.Listener() {
            @Override
            public void onInit() {
                // Iterates a copy, so a listener may add or remove listeners during the callback
                // without a ConcurrentModificationException.
                for (VideoListenerImpl l : listeners()) {
                    l.onInitSuccess();
                }
            }

            @Override
            public void onPublishSuccess(String streamId) {
                for (VideoListenerImpl l : listeners()) {
                    l.onPublishSuccess(streamId);
                }
            }

            @Override
            public void onPlaySuccess(String streamId) {
                for (VideoListenerImpl l : listeners()) {
                    l.onPlaySuccess(streamId);
                }
            }

            @Override
            public void onPlayFail(int errCode, String streamId) {
                for (VideoListenerImpl l : listeners()) {
                    l.onPlayFail(errCode, streamId);
                }
            }

            @Override
            public void onFirstFrame(String streamId) {
                for (VideoListenerImpl l : listeners()) {
                    l.onFirstFrame(streamId);
                }
            }

            @Override
            public void onRemotePublish(String streamId) {
                for (VideoListenerImpl l : listeners()) {
                    l.onRemoteUserPublish(streamId);
                }
            }

            @Override
            public void onRemoteOffline(String streamId) {
                for (VideoListenerImpl l : listeners()) {
                    l.onRemoteUserOffLine(streamId);
                }
            }

            @Override
            public void onSoundLevels(Map<String, Float> levels) {
                // Builds the SoundLevelInfo list once; each listener then gets its own array copy
                // of it.
                List<SoundLevelInfo> infos = new ArrayList<>();
                for (Map.Entry<String, Float> level : levels.entrySet()) {
                    infos.add(new SoundLevelInfo(level.getKey(), level.getValue()));
                }
                for (VideoListenerImpl l : listeners()) {
                    l.onOthersSoundLevel(infos.toArray(new SoundLevelInfo[0]));
                }
            }

            @Override
            public void onSelfSoundLevel(String streamId, float level) {
                // Levels are dropped while no audio key is registered, even if the player still
                // sends them.
                if (audioListeners.isEmpty()) {
                    return;
                }
                for (VideoListenerImpl l : listeners()) {
                    l.onSelfSoundLevel(streamId, level);
                }
            }

            @Override
            public void onNetBad() {
                for (VideoListenerImpl l : listeners()) {
                    l.netIsBadToast();
                }
            }

            @Override
            public void onReload() {
                for (VideoListenerImpl l : listeners()) {
                    l.onReload();
                }
            }
        });
    }

    /**
     * A snapshot of the map's values in key order.
     */
    private List<VideoListenerImpl> listeners() {
        return new ArrayList<>(listeners.values());
    }

    /** Joins the room's streams; the listeners then hear onInitSuccess. */
    public void init() {
        player.init();
    }

    public StreamPlayer getPlayer() {
        return player;
    }

    public long getCourseId() {
        return courseId;
    }

    public long getLessonId() {
        return lessonId;
    }

    /** A listener under a key that is taken replaces the one there. */
    public void addListeners(int key, VideoListenerImpl listener) {
        listeners.put(key, listener);
    }

    public void removeListernr(int key) {
        // Removing a key that isn't there changes nothing.
        listeners.remove(key);
    }

    public void subscribeStreamId(String streamId, String extra) {
        // extra is not used; definition 0 and one surface, and the surfaces the player returns are
        // dropped.
        player.play(streamId, 0, 1);
    }

    public SurfaceView subscribeStreamId(String streamId, String extra, int definition, boolean video) {
        // Returns only the first surface the player gives back.
        return player.play(streamId, definition, 1)[0];
    }

    public SurfaceView[] subscribeTeacherStream(String streamId, String extra, SplitContent split) {
        return subscribeTeacherStream(streamId, extra, split, 0);
    }

    /** A split stream comes in two surfaces, the teacher's layer and the courseware's. */
    public SurfaceView[] subscribeTeacherStream(String streamId, String extra, SplitContent split, int definition) {
        // split must be non-null; isSplit asks the player for two surfaces, otherwise one.
        return player.play(streamId, definition, split.isSplit ? 2 : 1);
    }

    public void unsubscribeStreamId(String streamId) {
        player.stop(streamId);
    }

    public void muteId(boolean mute, String streamId, int type) {
        // The mute flag is first here but last on the player; type 1 is audio, 2 video.
        player.mute(streamId, type, mute);
    }

    public void setPlayVolume(String streamId, int volume) {
        player.setVolume(streamId, volume);
    }

    public void startPublish(boolean withAudio) {
        // Publishes the stream id given at construction.
        player.publish(ownStreamId);
    }

    public void stopFastModePublish() {
        player.stopPublish();
    }

    /** Starts reporting the level of the voice under the key to the listeners (onSelfSoundLevel). */
    public void startAudioListener(String key, VideoListenerImpl listener) {
        // The set holds a key once, so adding it twice needs only one stopAudioListener. For keys
        // a and b, stopping a keeps levels on; stopping b then turns them off.
        audioListeners.add(key);
        player.enableSelfSoundLevel(true);
    }

    public void stopAudioListener(String key) {
        audioListeners.remove(key);
        player.enableSelfSoundLevel(!audioListeners.isEmpty());
    }

    public void removeAudioCallBack() {
        // Drops every key at once and turns self levels off.
        audioListeners.clear();
        player.enableSelfSoundLevel(false);
    }
}
