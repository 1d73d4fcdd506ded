/*
 * Runs a camera screen for text scanning and returns the shot to its caller. onCreate sets the
 * shared CameraParamUtils.targetOrientation, builds the CameraPreview and wires its callbacks to
 * this activity. The button sets the output path and asks the preview to shoot. When the preview
 * reports the file saved, onPictureSaved decodes it, may crop it to the viewfinder frame in place,
 * records its path and size, and finishes with RESULT_OK. The orientation listener and the camera
 * run only between onResume and onPause.
 */
package com.baidu.homework.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.homework.action.OCRReadResultAction;
import com.baidu.homework.bean.TextIdentify;
import com.baidu.homework.camera.CameraCallbacks;
import com.baidu.homework.camera.CameraParamUtils;
import com.baidu.homework.camera.OrientationSensor;
import com.baidu.homework.view.CameraPreview;
import com.baidu.homework.view.OCRViewfinderView;
import com.syronix.airclass.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The text-identify camera: the preview under the scan frame, and a button that takes the
 * picture. The picture, cut to the frame when auto crop is allowed, is the scan: it goes back
 * under SCAN_DATA (a TextIdentify.ScanInfo), its file's address under RES_IMAGE_URL, and to
 * OCRReadResultAction for the page's next read.
 */
public class OCRCameraActivity extends Activity implements CameraCallbacks.PictureTakenCallback, CameraCallbacks.CameraStatusCallback {
    public static final String SCAN_DATA = "SCAN_DATA";
    public static final String RES_IMAGE_URL = "RES_IMAGE_URL";
    static final String ALLOW_AUTO_CROP = "allowAutoCrop";
    CameraPreview preview;
    OCRViewfinderView viewfinder;
    private OrientationEventListener orientationListener;
    private String photoPath;

    public static Intent createIntent(Activity activity, boolean allowAutoCrop) {
        return new Intent(activity, OCRCameraActivity.class).putExtra(ALLOW_AUTO_CROP, allowAutoCrop);
    }

    /** The orientation the screen is made for. */
    protected int targetOrientation() {
        return Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_camera);
        // Static and shared, so the value written by the most recently created screen holds; it is
        // written before the preview is built.
        CameraParamUtils.targetOrientation = targetOrientation();
        // The preview is placed first in the root, so it draws beneath the root's other children
        // and fills it.
        preview = new CameraPreview(this, new OrientationSensor(this));
        ((FrameLayout) findViewById(R.id.ocr_camera_root)).addView(preview, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        preview.setPictreTakenCallback(this);
        preview.setCameraStatusCallback(this);
        viewfinder = findViewById(R.id.ocr_viewfinder);
        // Every scan writes this same file in the app cache, so each new shot replaces the last.
        photoPath = new File(getCacheDir(), "ocr_scan.jpg").getPath();
        findViewById(R.id.ocr_take_picture).setOnClickListener(v -> {
            // The path is handed over before each shot, and onPictureSaved reads the same field
            // back.
            preview.setPhotoPath(photoPath);
            preview.takePicture(false);
        });
        // Keeps the picture's rotation in step with how the device is held; it is enabled only
        // between onResume and onPause.
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                preview.updatePictureRotation(orientation);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        orientationListener.enable();
        preview.resumeCamera();
    }

    @Override
    protected void onPause() {
        orientationListener.disable();
        preview.pauseCamera();
        super.onPause();
    }

    @Override
    public void onPreviewStarted() {
        // Runs each time the preview starts, so the viewfinder follows the size set on the
        // preview's layout params.
        viewfinder.setSurfaceViewSize(preview.getLayoutParams().width, preview.getLayoutParams().height);
    }

    @Override
    public void onTakingPicture() {
    }

    @Override
    public void onPictureSaved() {
        // path is always filled; if decoding fails, width and height are left as a new ScanInfo
        // has them.
        TextIdentify.ScanInfo scanInfo = new TextIdentify.ScanInfo();
        scanInfo.path = photoPath;
        Bitmap picture = BitmapFactory.decodeFile(photoPath);
        if (picture != null) {
            // A missing extra counts as allowed, so callers that do not pass it still get the
            // crop.
            if (getIntent().getBooleanExtra(ALLOW_AUTO_CROP, true)) {
                picture = cropToFrame(picture);
            }
            scanInfo.width = picture.getWidth();
            scanInfo.height = picture.getHeight();
        }
        // Stored for OCRReadResultAction as well as returned, so the page's next read sees this
        // scan.
        OCRReadResultAction.setScanInfo(scanInfo);
        // RES_IMAGE_URL is a file URI string for the same path, and after a crop that file holds
        // the cropped JPEG.
        setResult(RESULT_OK, new Intent().putExtra(SCAN_DATA, scanInfo)
                .putExtra(RES_IMAGE_URL, Uri.fromFile(new File(photoPath)).toString()));
        finish();
    }

    /** The part of the picture under the scan frame, written over the picture's file. */
    private Bitmap cropToFrame(Bitmap picture) {
        Rect frame = viewfinder.getFramingRect();
        // With no frame, or a preview not yet laid out, there is no scale to use, because a zero
        // size would make it infinite. The full picture is then kept.
        if (frame == null || preview.getWidth() == 0 || preview.getHeight() == 0) {
            return picture;
        }
        // Maps view pixels to picture pixels and treats the picture as covering the whole preview.
        // A 1080x1920 preview and a 3024x5376 picture give 2.8 on both axes.
        float scaleX = (float) picture.getWidth() / preview.getWidth();
        float scaleY = (float) picture.getHeight() / preview.getHeight();
        // Frame edges are taken relative to the preview's left and top, then scaled. At scale 2.8,
        // an edge 100 px right of the preview lands at x 280.
        Rect crop = new Rect((int) ((frame.left - preview.getLeft()) * scaleX), (int) ((frame.top - preview.getTop()) * scaleY),
                (int) ((frame.right - preview.getLeft()) * scaleX), (int) ((frame.bottom - preview.getTop()) * scaleY));
        // Clamps the rectangle to the picture; if it misses the picture entirely, nothing is
        // cropped.
        if (!crop.intersect(0, 0, picture.getWidth(), picture.getHeight())) {
            return picture;
        }
        Bitmap cropped = Bitmap.createBitmap(picture, crop.left, crop.top, crop.width(), crop.height());
        // Overwrites the shot as a JPEG at quality 90. On a write error the uncropped bitmap is
        // returned, so its size is the one reported.
        try (FileOutputStream out = new FileOutputStream(photoPath)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return picture;
        }
        return cropped;
    }

    @Override
    public void onStorageInsufficient() {
        // Only a toast; the screen stays open.
        Toast.makeText(this, "存储空间不足", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String message) {
        // Closes without setResult, so the caller receives the default cancelled result.
        finish();
    }

    @Override
    public void onLowLight(boolean lowLight) {
    }

    @Override
    public void onFocusFailed() {
    }
}
