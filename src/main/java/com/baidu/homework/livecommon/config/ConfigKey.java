/*
 * Each constant carries the config key string it stands for, in the key field.
 */
package com.baidu.homework.livecommon.config;

/**
 * The keys of the remote config the app fetches through AppConfig.
 */
public enum ConfigKey {
    androidHotFixConfig("android_hotfix_config");

    public final String key;

    ConfigKey(String key) {
        this.key = key;
    }
}
