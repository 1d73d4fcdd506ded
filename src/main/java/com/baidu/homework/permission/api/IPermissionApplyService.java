package com.baidu.homework.permission.api;

import android.app.Activity;

import com.yanzhenjie.permission.Action;

/**
 * Asks the user for permissions.
 */
public interface IPermissionApplyService {
    void checkPermission(Action granted, Action denied, String... permissions);

    void startSystemSettingPageForResult(Activity activity, int requestCode);
}
