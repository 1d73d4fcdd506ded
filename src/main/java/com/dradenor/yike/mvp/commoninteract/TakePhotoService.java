/*
 * Takes a photo and uploads it over two calls: takePhoto stores the callback and starts the camera
 * screen for a result, and the activity's onActivityResult must pass that result here.
 * onActivityResult then reads the image file, uploads its bytes as Base64 and answers with a JSON
 * object holding pid. The one stored callback is all the state, so a second takePhoto before the
 * result replaces the first callback, which then never hears back.
 */
package com.dradenor.yike.mvp.commoninteract;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.baidu.homework.activity.OCRCameraActivity;
import com.baidu.homework.activity.OCRCameraLandActivity;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.syronix.airclass.services.in.mvp.ITakePhoto;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The classroom's photo service: the app's camera screen (landscape when asked, isLandscape 1)
 * takes the photo, which is then uploaded; the callback gets the server's picture id, or null when
 * the camera gave no photo or the upload failed.
 */
public class TakePhotoService implements ITakePhoto {
    /**
     * onActivityResult ignores any other request code.
     */
    public static final int REQUEST_TAKE_PHOTO = 12122;
    private PhotoCallback callback;

    @Override
    public void takePhoto(Activity activity, JSONObject params, PhotoCallback callback) {
        this.callback = callback;
        // The camera gets false when noNeedCut is 1 and true otherwise, including when the key is
        // missing, since optInt then gives 0.
        Intent camera = params.optInt("isLandscape") == 1
                ? OCRCameraLandActivity.createIntent(activity, params.optInt("noNeedCut") != 1)
                : OCRCameraActivity.createIntent(activity, params.optInt("noNeedCut") != 1);
        activity.startActivityForResult(camera, REQUEST_TAKE_PHOTO);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        final PhotoCallback answer = callback;
        if (requestCode != REQUEST_TAKE_PHOTO || answer == null) {
            return;
        }
        // The callback is cleared before answering, so a repeated result for the same request
        // cannot answer twice.
        callback = null;
        String image = data == null ? null : data.getStringExtra(OCRCameraActivity.RES_IMAGE_URL);
        // A cancelled camera or a missing image extra is answered with null at once.
        if (resultCode != Activity.RESULT_OK || image == null) {
            answer.call(null);
            return;
        }
        try {
            // The image extra is parsed as a URI, and the file at its path is read whole into
            // memory.
            byte[] bytes = Files.readAllBytes(new File(Uri.parse(image).getPath()).toPath());
            NetRequest.send(activity, new Upload(bytes), (NetRequest.ResponseListener<Upload.Result>) result -> {
                try {
                    // A successful upload answers with the server's id under pid, for example
                    // {"pid":"abc"}.
                    answer.call(new JSONObject().put("pid", result.pid));
                } catch (JSONException e) {
                    answer.call(null);
                }
            }, error -> answer.call(null));
        } catch (IOException e) {
            answer.call(null);
        }
    }

    /** A photo sent to the server, which keeps it under a picture id. */
    static class Upload extends InputBase {
        private final Map<String, Object> params = new HashMap<>();

        Upload(byte[] image) {
            __aClass = Result.class;
            __url = "/mvp/photo/upload";
            __method = 1;
            // NO_WRAP keeps the Base64 text on one line, without the line breaks the default flag
            // adds every 76 characters.
            params.put("image", Base64.encodeToString(image, Base64.NO_WRAP));
        }

        @Override
        public Map<String, Object> getParams() {
            return params;
        }

        static class Result {
            String pid;
        }
    }
}
