package com.dradenor.yike.mvp;

import android.os.Bundle;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * A lesson room.
 */
public class AbsLiveRoomActivity extends LiveBaseActivity {
    private boolean restore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restore = savedInstanceState != null;
    }

    /** Whether the system is bringing the room back after it dropped it in the background. */
    public boolean currentIsRestore() {
        return restore;
    }
}
