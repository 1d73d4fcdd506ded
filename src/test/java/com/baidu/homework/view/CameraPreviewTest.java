/*
 * Runs the shared camera preview cases against CameraPreview. newPreview builds one with an
 * orientation sensor and points all four of its callbacks at the suite's recorder. Each other
 * override maps a suite step, such as resume, zoom, rotation or taking a picture, onto the
 * matching CameraPreview call. The inherited preview field holds the view that newPreview
 * returned, so view() casts it back.
 */
package com.baidu.homework.view;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.baidu.homework.camera.CameraPreviewCases;
import com.baidu.homework.camera.OrientationSensor;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest extends CameraPreviewCases {
    private CameraPreview view() {
        return (CameraPreview) preview;
    }

    @Override
    protected SurfaceView newPreview(Activity activity, Recorder record) {
        CameraPreview preview = new CameraPreview(activity, new OrientationSensor(activity));
        preview.setFocusCallback(record);
        preview.setPictreTakenCallback(record);
        preview.setCameraStatusCallback(record);
        preview.setPhoneLevelCallback(record);
        return preview;
    }

    @Override
    protected void resume() {
        view().resumeCamera();
    }

    @Override
    protected Camera camera() {
        // Read straight from the view's field, so it is whatever camera the view currently holds.
        return view().camera;
    }

    @Override
    protected void zoom(int index) {
        view().setZoomIndex(index);
    }

    @Override
    protected void zoomBy(float factor) {
        view().zoomBy(factor);
    }

    @Override
    protected void rotate(int degrees) {
        view().updatePictureRotation(degrees);
    }

    @Override
    protected void takePicture(String path, boolean fixedRotation90) {
        // The path is set before the shot, as the suite passes both in one step.
        view().setPhotoPath(path);
        view().takePicture(fixedRotation90);
    }
}
