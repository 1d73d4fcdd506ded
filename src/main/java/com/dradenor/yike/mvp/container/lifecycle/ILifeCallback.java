/*
 * Declares the calls a container view makes to its container: one when its view exists, one for
 * each lifecycle step it completes, and one for any failure.
 */
package com.dradenor.yike.mvp.container.lifecycle;

import android.view.View;

import com.dradenor.yike.mvp.container.base.ContainerStatus;

/**
 * What a container view tells its container: its view exists, and each step of its life it
 * finished or failed.
 */
public interface ILifeCallback {
    void onViewCreated(View view);

    void onLoaded();

    void onActive();

    void onPaused();

    void onDestroyed();

    void onUpdated();

    void onReset();

    void onError(ContainerStatus status, String message);
}
