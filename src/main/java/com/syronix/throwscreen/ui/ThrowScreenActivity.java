package com.syronix.throwscreen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.syronix.throwscreen.manager.LelinkManager;

/**
 * The cast screen: starts the casting session and shows the cast view, whose back button closes
 * it. Closing it releases both.
 */
public class ThrowScreenActivity extends Activity {
    private ThrowScreenManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LelinkManager.getInstance().init();
        manager = new ThrowScreenManager((ViewGroup) findViewById(android.R.id.content), this);
    }

    @Override
    protected void onDestroy() {
        manager.release();
        LelinkManager.getInstance().release();
        super.onDestroy();
    }
}
