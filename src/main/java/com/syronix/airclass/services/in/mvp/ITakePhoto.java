/*
 * The caller starts takePhoto with its activity and parameters, and then must pass its own
 * activity results on through onActivityResult, since the camera's result comes back to that
 * activity.
 */
package com.syronix.airclass.services.in.mvp;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Takes a photo for the classroom and keeps it on the server: the callback gets {"pid":ID}, or
 * null when no photo was taken.
 */
public interface ITakePhoto {
    void takePhoto(Activity activity, JSONObject params, PhotoCallback callback);

    /** The camera screen's result, handed on by the screen that started it. */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    interface PhotoCallback {
        void call(JSONObject result);
    }
}
