/*
 * App-level switch keys, read by name through AppSwitchConfig.getSwitchItem.
 */
package com.baidu.homework.livecommon.config.key;

public enum SwitchKey {
    checkCrashKeySwitch,
    limitedSpeed
}
