/*
 * Fetches the signed-in user by GET to "/session/user/info", sending the current session. The
 * reply fills uid and vip.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.activity.user.passport.PassportManager;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user, as the server knows them by the session of the last login.
 */
public class LiveUserInfo {
    public long uid;
    public boolean vip;

    public static class Input extends InputBase {
        private Input() {
            __aClass = LiveUserInfo.class;
            __url = "/session/user/info";
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            // The session is read when getParams runs, that is, at send time, so a login between
            // building and sending uses the newer session.
            params.put("session", PassportManager.getInstance().getSession());
            return params;
        }
    }
}
