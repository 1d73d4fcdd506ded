/*
 * Checks RECORD_AUDIO through the routed check service. When it is missing, the apply service
 * requests it, and the callback hears success, a plain refusal, or a refusal for good.
 */
package com.baidu.homework.router.service;

import android.Manifest;
import android.content.Context;

import com.baidu.homework.permission.api.IPermissionApplyService;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.dradenor.router.ServiceFactory;

/**
 * Asks for the microphone for the live classroom, through the app's permission services: a held
 * permission answers at once, else the user is asked.
 */
public class LivePermissionUtilService {
    public void routerApplyAudioPermission(Context context, final AudioPermissionCallback callback) {
        final IPermissionCheckService check = ServiceFactory.getService(IPermissionCheckService.class);
        if (check.hasPermissions(Manifest.permission.RECORD_AUDIO)) {
            callback.onPermissionSuccess();
            return;
        }
        ServiceFactory.getService(IPermissionApplyService.class).checkPermission(granted -> callback.onPermissionSuccess(), denied -> {
            // After a refusal, the same check service tells the two kinds of denial apart: a
            // refusal for good goes to onHasAlwaysDeniedPermissionFail, and any other to
            // onPermissionFail.
            if (check.hasAlwaysDeniedPermission(Manifest.permission.RECORD_AUDIO)) {
                callback.onHasAlwaysDeniedPermissionFail();
            } else {
                callback.onPermissionFail();
            }
        }, Manifest.permission.RECORD_AUDIO);
    }
}
