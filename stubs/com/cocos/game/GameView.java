// Stand-in (see CocosGameRuntimeV2): the view a game draws in; here a plain view that names the
// game it holds.
package com.cocos.game;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class GameView extends TextView {
    public GameView(Context context, String gameId) {
        super(context);
        setText(gameId);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0x1e, 0x3a, 0x5f));
        setTextColor(Color.WHITE);
    }
}
