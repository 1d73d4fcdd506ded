// Stand-in for the casting SDK (com.hpplay): one receiver on the network, as it announces itself.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private final String name;
    private final String uid;
    private final String ip;
    private final int types;

    public LelinkServiceInfo(String name, String uid, String ip, int types) {
        this.name = name;
        this.uid = uid;
        this.ip = ip;
        this.types = types;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getIp() {
        return ip;
    }

    /** The protocols the receiver speaks: 1 Lelink, 3 DLNA. */
    public int getTypes() {
        return types;
    }

    @Override
    public String toString() {
        return name;
    }
}
