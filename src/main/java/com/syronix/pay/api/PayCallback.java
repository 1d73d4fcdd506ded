/*
 * A single-method callback that receives a payment's final outcome.
 */
package com.syronix.pay.api;

/**
 * How a payment ended: its status (0 paid), the pay channel's code and its message.
 */
public interface PayCallback {
    void onPayResult(int status, int code, String message);
}
