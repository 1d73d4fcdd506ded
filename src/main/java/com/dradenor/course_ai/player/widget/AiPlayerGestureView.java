/*
 * An empty view laid over the player with nothing drawn; being clickable makes it take every
 * touch, so touches don't reach the views beneath.
 */
package com.dradenor.course_ai.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The clear layer over the AI player that takes the touches meant for the player.
 */
public class AiPlayerGestureView extends View {
    public AiPlayerGestureView(Context context) {
        this(context, null);
    }

    public AiPlayerGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
