// Stand-in (see CocosGameRuntimeV2): a loaded core of the game runtime.
package com.cocos.game;

public class CocosGameCoreHandle {
    private final String coreVersion;

    CocosGameCoreHandle(String coreVersion) {
        this.coreVersion = coreVersion;
    }

    public String getCoreVersion() {
        return coreVersion;
    }
}
