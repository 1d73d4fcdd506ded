/*
 * Request and response model for the hot-update endpoint. Input describes the call, and the public
 * fields receive the parsed answer that TethysHotfixUpdater reads to decide on a download.
 */
package com.syronix.hotfix;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.INoProguard;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TethysHotUpdateNet implements INoProguard, Serializable {
    public static class Input extends InputBase {
        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            return new HashMap<String, Object>();
        }

        /**
         * Private, so instances come only from buildInput. The request sends no parameters, and
         * toString yields the host plus the path with an empty query.
         */
        private Input() {
            __aClass = TethysHotUpdateNet.class;
            __url = "/tethysui/switch/hotupdate";
            __method = 1;
        }

        @Override
        public String toString() {
            return HostConfig.getHost(__pid) + __url + "?";
        }
    }

    public int match = 0;//0为不下载，1为下载
    public UpdateInfo updateInfo;// 更新信息

    public static class UpdateInfo implements Serializable {
        public String url;
        public String sign;
    }
}
