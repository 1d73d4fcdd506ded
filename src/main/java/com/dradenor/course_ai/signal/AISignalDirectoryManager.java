/*
 * A process-wide singleton that load fills from the room info. Interactions are grouped by time in
 * a TreeMap, so iterating getSignalsMap goes in time order, and the directory list is kept as the
 * room gave it. Callers get the live map and list, not copies.
 */
package com.dradenor.course_ai.signal;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The AI lesson's directory and the interactions of its video, by time (ms), from the room it
 * was loaded with.
 */
public final class AISignalDirectoryManager {
    public static final AISignalDirectoryManager INSTANCE = new AISignalDirectoryManager();
    private final Map<Long, List<MediaMessage>> signalsMap = new TreeMap<>();
    private List<LiveAiRoomInfo.VideoDirectoryItem> directoryList = new ArrayList<>();

    public void load(LiveAiRoomInfo info) {
        // Cleared first so that a second load replaces the earlier room's signals instead of
        // mixing with them.
        signalsMap.clear();
        for (MediaMessage message : info.interactList) {
            // Messages at the same time share one list: two at 5000 give {5000=[a, b]}.
            signalsMap.computeIfAbsent(message.time, t -> new ArrayList<>()).add(message);
        }
        // Kept by reference, so AiInteractManager's lighting changes the room info's own items.
        directoryList = info.videoDirectory;
    }

    public Map<Long, List<MediaMessage>> getSignalsMap() {
        return signalsMap;
    }

    /** Locked while any of the interactions at that time is. */
    public boolean mediaMessageListIsLocked(List<MediaMessage> messages) {
        for (MediaMessage message : messages) {
            // Only 1 counts as locked, and an empty list is unlocked.
            if (message.isLock == 1) {
                return true;
            }
        }
        return false;
    }

    public String getInteractName(MediaMessage message) {
        return message.name;
    }

    public static List<LiveAiRoomInfo.VideoDirectoryItem> getDirectoryList() {
        return INSTANCE.directoryList;
    }
}
