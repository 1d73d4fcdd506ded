/*
 * Builds a ThrowScreenManager on the activity's content frame in onCreate and releases it in
 * onDestroy. Each new instance of the screen gets a manager of its own.
 */
package com.syronix.throwscreen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * The cast screen: shows the cast view over the casting session the app started, and closes on
 * its back button. The session, and a cast it started, outlive the screen.
 */
public class ThrowScreenActivity extends Activity {
    private ThrowScreenManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new ThrowScreenManager((ViewGroup) findViewById(android.R.id.content), this);
    }

    @Override
    protected void onDestroy() {
        // The manager is released before the framework's own teardown runs.
        manager.release();
        super.onDestroy();
    }
}
