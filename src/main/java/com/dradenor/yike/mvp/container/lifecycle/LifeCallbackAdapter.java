/*
 * Implements every lifecycle callback as a single log line, written under the container's id to
 * the shared "Container" logger; because the class is not abstract, a subclass overrides only the
 * calls it acts on.
 */
package com.dradenor.yike.mvp.container.lifecycle;

import android.view.View;

import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.util.ContainerUtil;

/**
 * An ILifeCallback that logs each call under its container's id.
 */
public class LifeCallbackAdapter implements ILifeCallback {
    private final String containerId;

    public LifeCallbackAdapter(String containerId) {
        this.containerId = containerId;
    }

    private void log(String msg) {
        ContainerUtil.L.log(containerId, msg);
    }

    @Override
    public void onViewCreated(View view) {
        log("onViewCreated");
    }

    @Override
    public void onLoaded() {
        log("onLoaded");
    }

    @Override
    public void onActive() {
        log("onActive");
    }

    @Override
    public void onPaused() {
        log("onPaused");
    }

    @Override
    public void onDestroyed() {
        log("onDestroyed");
    }

    @Override
    public void onUpdated() {
        log("onUpdated");
    }

    @Override
    public void onReset() {
        log("onReset");
    }

    @Override
    public void onError(ContainerStatus status, String message) {
        // An error logs its status and message after the word itself, for example "onError LOADING
        // timeout".
        log("onError " + status + " " + message);
    }
}
