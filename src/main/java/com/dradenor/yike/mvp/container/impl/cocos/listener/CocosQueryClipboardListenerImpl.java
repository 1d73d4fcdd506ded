/*
 * Gives the game the first clipboard item as text, read through the screen the listener was made
 * with.
 */
package com.dradenor.yike.mvp.container.impl.cocos.listener;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cocos.game.CocosGameHandleV2;

/**
 * Gives the game the text on the clipboard.
 */
public class CocosQueryClipboardListenerImpl implements CocosGameHandleV2.GameQueryClipboardListener {
    private final Activity activity;

    public CocosQueryClipboardListenerImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String onQueryClipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        // The empty string is returned when there is no clipboard service, no clip, or a clip
        // without items; coerceToText also turns non-text items such as URIs into text.
        return clip == null || clip.getItemCount() == 0 ? "" : String.valueOf(clip.getItemAt(0).coerceToText(activity));
    }
}
