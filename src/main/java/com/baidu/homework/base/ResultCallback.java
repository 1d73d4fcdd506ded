/*
 * Has a single method, so a lambda fits; CameraSessionManager passes a CameraSessionResult through
 * it.
 */
package com.baidu.homework.base;

/** Hands one result back to its caller. */
public interface ResultCallback<T> {
    void callback(T result);
}
