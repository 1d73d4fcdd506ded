package com.baidu.homework.permission.api;

import android.app.Activity;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Setting;

import java.util.List;

/**
 * Asks the user for runtime permissions, and opens the app's system settings page for those the
 * user refused for good.
 */
public interface IPermissionApplyService {
    /** granted gets the permissions once all are held; denied gets those the user refused. */
    void checkPermission(Action<List<String>> granted, Action<List<String>> denied, String... permissions);

    /** Opens the settings page over the app's top screen; comeback is told on return. */
    void startSystemSettingPageForResult(Setting.Action comeback);

    /** Opens the settings page for activity's result under requestCode. */
    void startSystemSettingPageForResult(Activity activity, int requestCode);
}
