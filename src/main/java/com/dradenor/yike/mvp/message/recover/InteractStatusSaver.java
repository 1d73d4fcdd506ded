/*
 * Stores answered interactions in the app's private preferences, with one boolean key per pack id.
 */
package com.dradenor.yike.mvp.message.recover;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.ActivityHolder;

/**
 * Keeps which interactions (by pack id) the student has answered, so a room that comes back
 * knows them: preferences "interact_status", "answer_PACKID".
 */
public final class InteractStatusSaver {
    private static SharedPreferences preferences() {
        return ActivityHolder.getApplication().getSharedPreferences("interact_status", Context.MODE_PRIVATE);
    }

    public static void saveAnswerStatus(long packId) {
        // apply writes in the background, and the key is only ever set to true. For example, pack
        // 42 is stored as answer_42.
        preferences().edit().putBoolean("answer_" + packId, true).apply();
    }
}
