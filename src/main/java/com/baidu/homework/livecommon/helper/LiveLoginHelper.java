/*
 * Calls the callback with true only for a signed-in user; otherwise nothing is called.
 */
package com.baidu.homework.livecommon.helper;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.livecommon.LiveAccount;

/**
 * Runs an action for a signed-in user only.
 */
public class LiveLoginHelper {
    public static void checkLogin(ResultCallback callback) {
        if (LiveAccount.isLogin()) {
            callback.callback(true);
        }
    }
}
