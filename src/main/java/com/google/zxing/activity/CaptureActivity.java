/*
 * Scans a code from a still photo, not a live frame. onCreate places a CameraPreview beneath the
 * layout and wires the scan button to take a picture into a cache file. When the preview reports
 * the file saved, onPictureSaved decodes it: a read code goes back as the result and finishes the
 * activity; none shows a toast and restarts the preview. onResume and onPause pass the activity
 * lifecycle on to the camera.
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.homework.camera.CameraCallbacks;
import com.baidu.homework.common.camera.CameraPreview;
import com.baidu.homework.common.photo.core.PhotoListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.syronix.airclass.R;

import java.io.File;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * The app's code scanner: a button takes a picture of the preview and zxing reads the code in it;
 * the text goes back under "res". The extra "simpleType" "qr" reads QR codes only.
 */
public class CaptureActivity extends Activity implements PhotoListener, CameraCallbacks.PictureTakenCallback {
    public static final String RESULT = "res";
    CameraPreview preview;
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        preview = new CameraPreview(this, this);
        ((FrameLayout) findViewById(R.id.capture_root)).addView(preview, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        preview.setPictreTakenCallback(this);
        // The same cache file is overwritten on every shot.
        photoPath = new File(getCacheDir(), "capture.jpg").getPath();
        findViewById(R.id.capture_scan).setOnClickListener(v -> {
            // The path is set again before each shot, so the preview always saves where decode
            // reads.
            preview.setPhotoPath(photoPath);
            preview.takePicture(false);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        preview.onCameraResume();
    }

    @Override
    protected void onPause() {
        preview.onCameraPause();
        super.onPause();
    }

    @Override
    public void onTakingPicture() {
    }

    @Override
    public void onPictureSaved() {
        // simpleType comes from the launching intent; absent, it is null and all formats are
        // tried.
        String text = decode(photoPath, getIntent().getStringExtra("simpleType"));
        if (text == null) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            // the preview stops once this returns: it starts again after that
            preview.post(preview::restartPreview);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(RESULT, text));
        finish();
    }

    @Override
    public void onStorageInsufficient() {
        // Only a toast; no result is set and the activity stays open.
        Toast.makeText(this, "存储空间不足", Toast.LENGTH_SHORT).show();
    }

    /** The text of the code in the picture at path; null when none is read. */
    static String decode(String path, String simpleType) {
        // decodeFile gives null for a missing or unreadable file, which counts as no code.
        Bitmap picture = BitmapFactory.decodeFile(path);
        if (picture == null) {
            return null;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        // One int per pixel: a 1920×1080 photo needs 2,073,600 ints, about 8 MB.
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes zxing search more thoroughly at the cost of speed.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // Restricts the reader to QR; otherwise MultiFormatReader tries each format it supports.
        if ("qr".equals(simpleType)) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        }
        try {
            // RGBLuminanceSource turns the ARGB pixels into luminance, and HybridBinarizer
            // thresholds them locally before decoding.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
