/*
 * Companion.requestPermissions checks held permissions through the routed check service and
 * otherwise requests them through the apply service. The callback gets onHasPermissions when all
 * are held, onConfirm when the user grants them, and onCancel when they are refused or no apply
 * service is registered. getStoragePermissions gives the external storage read and write pair.
 */
package com.baidu.homework.utils;

import android.Manifest;
import android.app.Activity;

import com.baidu.homework.permission.api.IPermissionApplyService;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.dradenor.router.ServiceFactory;

/**
 * Asks for permissions the app needs before a step: the callback hears whether they were held
 * already, granted now, or refused.
 */
public final class PermissionHelper {
    /**
     * A static Companion instance lets Java callers use the PermissionHelper.Companion.method
     * form.
     */
    public static final Companion Companion = new Companion();

    public interface PermissionCallback {
        void onHasPermissions();

        void onConfirm();

        void onCancel();
    }

    public static final class Companion {
        private Companion() {
        }

        public String[] getStoragePermissions() {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        public void requestPermissions(Activity activity, String[] permissions, final PermissionCallback callback) {
            IPermissionCheckService check = ServiceFactory.getService(IPermissionCheckService.class);
            // A missing check service does not stop the request; it only skips the shortcut for
            // permissions already held.
            if (check != null && check.hasPermissions(permissions)) {
                callback.onHasPermissions();
                return;
            }
            IPermissionApplyService apply = ServiceFactory.getService(IPermissionApplyService.class);
            if (apply == null) {
                callback.onCancel();
                return;
            }
            apply.checkPermission(granted -> callback.onConfirm(), denied -> callback.onCancel(), permissions);
        }
    }
}
