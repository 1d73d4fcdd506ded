// Replacement for the AndPermission library (com.yanzhenjie.permission), which no registry here
// serves: what the app calls of it, over Android's own runtime permissions.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks and asks for runtime permissions. A request for permissions that are all held answers at
 * once; otherwise {@link PermissionActivity} asks the system and answers when the user has chosen.
 */
public final class AndPermission {
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Some permission is refused and the system won't ask for it again. */
    public static boolean hasAlwaysDeniedPermission(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public static void request(Context context, String[] permissions, Action<List<String>> granted, Action<List<String>> denied) {
        if (hasPermissions(context, permissions)) {
            if (granted != null) {
                granted.onAction(new ArrayList<>(Arrays.asList(permissions)));
            }
            return;
        }
        PermissionActivity.start(context, new PermissionActivity.Request(permissions, granted, denied, null));
    }

    /** Opens the app's settings page for the activity's result under requestCode. */
    public static void openSetting(Activity activity, int requestCode) {
        activity.startActivityForResult(settingIntent(activity), requestCode);
    }

    /** Opens the app's settings page; comeback is told when the user returns. */
    public static void openSetting(Context context, Setting.Action comeback) {
        PermissionActivity.start(context, new PermissionActivity.Request(null, null, null, comeback));
    }

    static Intent settingIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }
}
