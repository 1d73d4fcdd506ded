package com.baidu.homework.permission;

import android.app.Activity;
import android.util.Log;

import com.baidu.homework.permission.api.IPermissionCheckService;
import com.dradenor.router.ServiceFactory;

/**
 * Frames a permission request that its callback makes: onStart begins it (the callback asks
 * there, and again in its onDenied), onEnd closes it once the permissions are held.
 */
public final class PermissionHelper {
    public static class SimpleCallback {
        public void onStart() {
        }

        public void onDenied() {
        }

        public void onEnd() {
        }
    }

    /** reason tells the user why the permissions are asked for. */
    public static void request(Activity activity, String[] permissions, String reason, SimpleCallback callback) {
        if (activity == null) {
            return;
        }
        Log.i("PermissionHelper", reason);
        callback.onStart();
        IPermissionCheckService check = ServiceFactory.getService(IPermissionCheckService.class);
        if (check != null && check.hasPermissions(permissions)) {
            callback.onEnd();
        } else {
            callback.onDenied();
        }
    }
}
