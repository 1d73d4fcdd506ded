/*
 * The contract for starting a payment from a screen; its result arrives later through PayCallback.
 */
package com.syronix.pay.api;

import android.app.Activity;

/**
 * The pay SDK: pays an order the server created (its payInfo) through a pay channel.
 */
public interface IPayService {
    void setNewSdk(boolean newSdk);

    void pay(Activity activity, String payInfo, int payChannel, int source, PayCallback callback);
}
