/*
 * Declares the lifecycle callbacks a plugin view gets from its screen, plus release for final
 * teardown.
 */
package com.dradenor.yike.mvp.plugin.plugin.base;

/**
 * A plugin's view that follows its screen's life.
 */
public interface IView {
    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void release();
}
