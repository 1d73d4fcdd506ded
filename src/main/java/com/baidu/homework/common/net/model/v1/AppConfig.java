/*
 * Fetches one remote config value. Input carries a single key and asks for "/tethysui/config/get",
 * and the reply's data is read into AppConfig, whose val holds the value as a string.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * A remote config value, often JSON, fetched by its key.
 */
public class AppConfig {
    public String val;

    public static class Input extends InputBase {
        private final String key;

        private Input(String key) {
            this.key = key;
            __aClass = AppConfig.class;
            __url = "/tethysui/config/get";
            // __method 1 makes NetRequest send the key in the form body rather than in the URL.
            __method = 1;
        }

        public static Input buildInput(String key) {
            return new Input(key);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("key", key);
            return params;
        }
    }
}
