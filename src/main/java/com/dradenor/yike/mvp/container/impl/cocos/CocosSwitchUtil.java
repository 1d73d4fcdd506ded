/*
 * Reads the game engine switch from DataStorage on every call, so a changed stored value takes
 * effect without a restart.
 */
package com.dradenor.yike.mvp.container.impl.cocos;

import com.syronix.common.datastorage.DataStorage;

/**
 * The remote switch of the app's own game engine, kept in DataStorage.
 */
public final class CocosSwitchUtil {
    public static final String KEY_COCOS_SDK_SWITCH = "cocos_sdk_switch";

    public static boolean getCocosSDKSwitch() {
        return DataStorage.getBoolean(KEY_COCOS_SDK_SWITCH);
    }
}
