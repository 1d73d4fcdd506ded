/*
 * Grants a game a permission only when a user is signed in and the app itself holds that system
 * permission.
 */
package com.dradenor.yike.mvp.container.impl.cocos.listener;

import com.baidu.homework.livecommon.LiveAccount;
import com.cocos.game.CocosGameHandleV2;

/**
 * Lets the game use what the user granted: only a signed-in user's data and devices.
 */
public class CocosQueryPermissionListenerImpl implements CocosGameHandleV2.GameQueryPermissionListener {
    @Override
    public boolean onQueryPermission(String permission) {
        // Login is checked first, so the system check is skipped for a signed-out user.
        return LiveAccount.isLogin() && new CocosGameQuerySystemPermissionLinstenerImpl().onQuerySystemPermission(permission);
    }
}
