/*
 * A Robolectric Camera shadow that keeps the JPEG callback of the latest takePicture in a static
 * field. The shutter and raw callbacks are ignored, so a test delivers the picture later with
 * bytes of its own choosing.
 */
package com.baidu.homework.camera;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device camera, whose shutter hands the test the picture's callback instead of an empty
 * picture at once; the test then gives the picture's bytes.
 */
@Implements(Camera.class)
public class CapturingCamera extends ShadowCamera {
    public static Camera.PictureCallback jpeg;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        CapturingCamera.jpeg = jpeg;
    }
}
