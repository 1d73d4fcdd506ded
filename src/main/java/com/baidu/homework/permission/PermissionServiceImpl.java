/*
 * Implements both permission interfaces by calling AndPermission. Requests and the settings page
 * use the top screen when ActivityHolder has one and the application otherwise, checks of held
 * permissions always use the application, and the always-denied check needs a top screen.
 */
package com.baidu.homework.permission;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.base.ActivityHolder;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.List;

/**
 * The app's permission services over AndPermission. Requests are asked from the app's top screen,
 * or from the application when no screen is known.
 */
public final class PermissionServiceImpl implements IPermissionApplyService, IPermissionCheckService {
    private static Context context() {
        Activity top = ActivityHolder.getTopActivity();
        return top != null ? top : ActivityHolder.getApplication();
    }

    @Override
    public void checkPermission(Action<List<String>> granted, Action<List<String>> denied, String... permissions) {
        AndPermission.request(context(), permissions, granted, denied);
    }

    @Override
    public void startSystemSettingPageForResult(Setting.Action comeback) {
        AndPermission.openSetting(context(), comeback);
    }

    @Override
    public void startSystemSettingPageForResult(Activity activity, int requestCode) {
        // This overload uses the caller's own activity, so the result comes back under requestCode
        // to that activity's onActivityResult.
        AndPermission.openSetting(activity, requestCode);
    }

    @Override
    public boolean hasPermissions(String... permissions) {
        return AndPermission.hasPermissions(ActivityHolder.getApplication(), permissions);
    }

    @Override
    public boolean hasAlwaysDeniedPermission(String... permissions) {
        Activity top = ActivityHolder.getTopActivity();
        // With no top screen the answer is false, so callers treat a refusal as one the user can
        // still be asked about again.
        return top != null && AndPermission.hasAlwaysDeniedPermission(top, permissions);
    }
}
