/*
 * Receives one of three outcomes when LivePermissionUtilService asks for the microphone.
 */
package com.baidu.homework.router.service;

/**
 * The outcome of asking for the microphone.
 */
public interface AudioPermissionCallback {
    void onPermissionSuccess();

    void onPermissionFail();

    /** The user refused for good; only the system settings can grant it now. */
    void onHasAlwaysDeniedPermissionFail();
}
