// Stand-in for the casting SDK (com.hpplay): connection news from a receiver.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {
    void onConnect(LelinkServiceInfo info, int connectType);

    /** 212000: disconnected; 212010: the connect failed, with 212011 to 212015 saying why. */
    void onDisconnect(LelinkServiceInfo info, int what, int extra);
}
