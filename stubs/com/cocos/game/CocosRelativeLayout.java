// Stand-in (see CocosGameRuntimeV2): the layout a game handle shows its game in.
package com.cocos.game;

import android.content.Context;
import android.widget.RelativeLayout;

public class CocosRelativeLayout extends RelativeLayout {
    public CocosRelativeLayout(Context context) {
        super(context);
    }
}
