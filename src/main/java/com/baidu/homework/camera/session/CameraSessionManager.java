/*
 * One shared instance owns the single Camera object, and all access is synchronized on it.
 * openCamera checks the permission, opens the back camera only if none is open, records the
 * caller's keepAlive and always answers through the callback. releaseCamera releases the camera
 * whatever keepAlive says, leaving isKeepAlive for callers to consult.
 */
package com.baidu.homework.camera.session;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.baidu.homework.base.ResultCallback;

/**
 * Opens the back camera for the app's camera screens and keeps it while it is in use. A session
 * opened to be kept alive holds the camera when a screen lets it go, for the next screen.
 */
public final class CameraSessionManager {
    /** The camera permission isn't granted. */
    public static final int ERROR_NO_PERMISSION = 1;
    /** The camera wouldn't open. */
    public static final int ERROR_OPEN = 2;
    private static final CameraSessionManager INSTANCE = new CameraSessionManager();
    private Camera camera;
    private int cameraId;
    private boolean keepAlive;

    public static final class CameraSessionResult {
        public Camera camera;
        public int cameraId;
        /** 0 when the camera is open. */
        public int errorCode;
    }

    public static CameraSessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * The callback runs on the caller's thread before this returns, while the lock is still held.
     */
    public synchronized void openCamera(Activity activity, ResultCallback callback, boolean keepAlive) {
        CameraSessionResult result = new CameraSessionResult();
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            result.errorCode = ERROR_NO_PERMISSION;
        } else {
            try {
                // An open camera is shared: a second caller gets the same object and id, and its
                // keepAlive replaces the first caller's.
                if (camera == null) {
                    cameraId = backCameraId();
                    camera = Camera.open(cameraId);
                }
                this.keepAlive = keepAlive;
                result.camera = camera;
                result.cameraId = cameraId;
            } catch (RuntimeException e) {
                camera = null;
                result.errorCode = ERROR_OPEN;
            }
        }
        callback.callback(result);
    }

    private static int backCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return id;
            }
        }
        // With no back camera, id 0 is used; on a device with only a front camera at 0, that front
        // camera opens.
        return 0;
    }

    public synchronized boolean isKeepAlive() {
        return keepAlive;
    }

    public synchronized boolean isReleased() {
        return camera == null;
    }

    public synchronized void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        // Cleared even when no camera was open.
        keepAlive = false;
    }
}
