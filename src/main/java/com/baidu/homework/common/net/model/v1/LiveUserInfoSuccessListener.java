/*
 * Writes the reply's uid and vip into the application's LiveAccount preferences. NetRequest calls
 * it on the main thread, and apply saves to disk in the background without making the call wait.
 */
package com.baidu.homework.common.net.model.v1;

import android.content.Context;

import com.baidu.homework.base.ActivityHolder;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.livecommon.LiveAccount;

/**
 * Keeps the user info that a login fetched as the app's signed-in user (LiveAccount's uid and
 * vip).
 */
public class LiveUserInfoSuccessListener extends Net.SuccessListener<LiveUserInfo> {
    @Override
    public void onResponse(LiveUserInfo userInfo) {
        ActivityHolder.getApplication().getSharedPreferences(LiveAccount.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putLong("uid", userInfo.uid).putBoolean("vip", userInfo.vip).apply();
    }
}
