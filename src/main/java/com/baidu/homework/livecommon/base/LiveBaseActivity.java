package com.baidu.homework.livecommon.base;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

/**
 * The base of the live screens: the content root they add their views to, and posting to the
 * main thread.
 */
public class LiveBaseActivity extends FragmentActivity {
    /** The screen's content root, set when the screen sets its content. */
    public ViewGroup mBaseRootView;

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        mBaseRootView = findViewById(android.R.id.content);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mBaseRootView = findViewById(android.R.id.content);
    }

    /** Runs r on the main thread after what is already queued there. */
    public boolean post(Runnable r) {
        return getWindow().getDecorView().post(r);
    }
}
