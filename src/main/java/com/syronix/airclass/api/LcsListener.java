/*
 * Single-method callback that receives each incoming message as a string.
 */
package com.syronix.airclass.api;

/**
 * Told by the native long-connection library of each message that reaches this device.
 */
public interface LcsListener {
    void onMessage(String message);
}
