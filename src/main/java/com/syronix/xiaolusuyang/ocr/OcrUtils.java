/*
 * Static helpers for the recognition flow. Two checks ask the router's permission service about
 * the camera, and startOcr opens the camera screen for a result. Both checks answer false when the
 * router returns no permission service, so a missing service reads as no permission and as not
 * refused for good.
 */
package com.syronix.xiaolusuyang.ocr;

import android.Manifest;
import android.app.Activity;
import android.util.Log;

import com.baidu.homework.activity.OCRCameraActivity;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.dradenor.router.ServiceFactory;

/**
 * Live-class text recognition: the camera permission it needs, and the camera screen that takes
 * the written characters' picture and answers under REQUEST_CODE with RES_IMAGE_URL.
 */
public final class OcrUtils {
    /**
     * Callers compare this with the request code in onActivityResult to pick out the camera
     * screen's answer.
     */
    public static final int REQUEST_CODE = 12121;

    public static void log(String tag, String message) {
        // Writes to Logcat at info level under the given tag.
        Log.i(tag, message);
    }

    public static boolean hasCameraPermission() {
        IPermissionCheckService check = ServiceFactory.getService(IPermissionCheckService.class);
        return check != null && check.hasPermissions(Manifest.permission.CAMERA);
    }

    /** The camera is refused for good: only the settings page can grant it now. */
    public static boolean shouldOpenSettings() {
        IPermissionCheckService check = ServiceFactory.getService(IPermissionCheckService.class);
        return check != null && check.hasAlwaysDeniedPermission(Manifest.permission.CAMERA);
    }

    public static void startOcr(Activity activity, long courseId, long lessonId, long liveRoomId, String characters, String tId) {
        log("OcrUtils", "startOcr course " + courseId + " lesson " + lessonId + " room " + liveRoomId + " characters " + characters + " task " + tId);
        // Only the activity reaches the camera screen; the ids, the characters and the task id go
        // to the log and nowhere else.
        activity.startActivityForResult(OCRCameraActivity.createIntent(activity, true), REQUEST_CODE);
    }
}
