/*
 * Receives the outcome of a lesson file check: success, or an error code with a message.
 */
package com.dradenor.yike.mvp.resourcedown;

/**
 * Hears whether a check of the lesson's files passed, or why it failed.
 */
public interface IFileCallBack {
    void onSuccess();

    void onError(int code, String msg);
}
