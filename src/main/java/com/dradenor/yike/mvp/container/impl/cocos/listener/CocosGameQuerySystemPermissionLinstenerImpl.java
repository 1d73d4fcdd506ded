/*
 * Answers a game's question about a system permission by checking it against the app's context;
 * the answer is true only when the permission is granted.
 */
package com.dradenor.yike.mvp.container.impl.cocos.listener;

import android.content.pm.PackageManager;

import com.baidu.homework.livecommon.LiveAccount;
import com.cocos.game.CocosGameHandleV2;

/**
 * Tells the game whether the app holds a permission of the system.
 */
public class CocosGameQuerySystemPermissionLinstenerImpl implements CocosGameHandleV2.GameQuerySystemPermissionListener {
    @Override
    public boolean onQuerySystemPermission(String permission) {
        return LiveAccount.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
