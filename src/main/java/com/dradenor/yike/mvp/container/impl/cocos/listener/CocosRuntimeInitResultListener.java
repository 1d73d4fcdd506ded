/*
 * Declares the success and failure calls that end the creation of a game runtime.
 */
package com.dradenor.yike.mvp.container.impl.cocos.listener;

/**
 * Hears whether the game runtime could be made.
 */
public interface CocosRuntimeInitResultListener {
    void onSuccess();

    void onError(String errorMsg);
}
