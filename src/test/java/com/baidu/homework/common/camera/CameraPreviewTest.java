/*
 * Runs the shared preview cases against CameraPreview. It sends all four callbacks to the
 * Recorder, reads the view's camera field, and sets the photo path before each shot. It adds its
 * own checks of the preview size and the torch toggle.
 */
package com.baidu.homework.common.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.baidu.homework.camera.CameraPreviewCases;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest extends CameraPreviewCases {
    private CameraPreview view() {
        return (CameraPreview) preview;
    }

    @Override
    protected SurfaceView newPreview(Activity activity, Recorder record) {
        CameraPreview preview = new CameraPreview(activity, null);
        preview.setFocusCallback(record);
        // Every callback goes to the same Recorder, so all events end up in one ordered list.
        preview.setPictreTakenCallback(record);
        preview.setCameraStatusCallback(record);
        preview.setPhoneLevelCallback(record);
        return preview;
    }

    @Override
    protected void resume() {
        view().onCameraResume();
    }

    @Override
    protected Camera camera() {
        return view().camera;
    }

    @Override
    protected void zoom(int index) {
        view().setZoom(index);
    }

    @Override
    protected void zoomBy(float factor) {
        view().zoomBy(factor);
    }

    @Override
    protected void rotate(int degrees) {
        view().updateRotation(degrees);
    }

    @Override
    protected void takePicture(String path, boolean fixedRotation90) {
        view().setPhotoPath(path);
        // The path must be set before the shot; the shared cases expect a null path to drop the
        // picture once it arrives.
        view().takePicture(fixedRotation90);
    }

    @Test
    public void givesThePreviewSize() {
        start();
        assertEquals(1920, view().getPreviewSize().width);
        assertEquals(1080, view().getPreviewSize().height);
    }

    @Test
    public void togglesTheTorch() {
        Camera camera = focused();
        // Each toggle switches between torch and off, and the view's mode and the camera
        // parameters must agree.
        view().toggleFlash();
        assertEquals("torch", view().getFlashMode());
        assertEquals("torch", camera.getParameters().getFlashMode());
        view().toggleFlash();
        assertEquals("off", view().getFlashMode());
        assertEquals("off", camera.getParameters().getFlashMode());
    }

    @Test
    public void aCameraWithoutFlashHasNoModeAndTurnsOff() {
        // With both flash keys removed, the view reports no flash mode until it is toggled, and
        // then it reports off.
        parameters(PARAMETERS.replace("flash-mode-values=off,torch;flash-mode=off;", ""));
        start();
        assertNull(view().getFlashMode());
        view().toggleFlash();
        assertEquals("off", view().getFlashMode());
    }
}
