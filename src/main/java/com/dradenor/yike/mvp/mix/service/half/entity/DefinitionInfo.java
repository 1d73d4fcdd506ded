/*
 * Parses the room's definition list with Gson, makes the default entry current, and lets callers
 * switch entries by type. The player's stream number is read from the current entry.
 */
package com.dradenor.yike.mvp.mix.service.half.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * The definitions the teacher's stream comes in, from the room's JSON list
 * [{"type":"standard","title":"标清","stream":0,"isDefault":1},...], and the one now played.
 */
public class DefinitionInfo {
    public List<Definition> list = new ArrayList<>();
    public Definition currType;

    public static class Definition {
        public String type;
        public String title;
        /** The player's number for it. */
        public int stream;
        public int isDefault;
    }

    /** Null for a list it can't read or an empty one. */
    public static DefinitionInfo getDefinitionInfo(String json) {
        // Gson gives null for a null or empty string, so that case returns null just like a list
        // with no items.
        DefinitionInfo info = new DefinitionInfo();
        try {
            Definition[] items = new Gson().fromJson(json, Definition[].class);
            if (items == null || items.length == 0) {
                return null;
            }
            for (Definition item : items) {
                info.list.add(item);
            }
        } catch (JsonParseException e) {
            return null;
        }
        // Reached only with at least one item, so the fallback to the first entry always has an
        // entry to take.
        info.findDefaultType();
        return info;
    }

    /** Makes the default definition the current one; null if none is marked default. */
    public Definition findDefaultType() {
        for (Definition item : list) {
            if (item.isDefault == 1) {
                currType = item;
                return item;
            }
        }
        // With no default marked, the first entry becomes current only if nothing was current
        // before. For example, [standard, high] with both isDefault 0 makes standard current.
        if (currType == null) {
            currType = list.get(0);
        }
        return null;
    }

    public String getCurrentDefinitionType() {
        return currType == null ? null : currType.type;
    }

    public int getTypeForStream() {
        // Returns 0 when nothing is current.
        return currType == null ? 0 : currType.stream;
    }

    /** An unknown type leaves the current one. */
    public void switchType(String type) {
        for (Definition item : list) {
            // Every match is assigned, so when types repeat the last match wins.
            if (item.type.equals(type)) {
                currType = item;
            }
        }
    }
}
