/*
 * Runs the OCR camera screen end to end: a simulated back camera, a preview surface at the
 * screen's full pixel size, a successful autofocus and a tap on the shutter, then a 1080x1920 JPEG
 * fed into the picture callback. The screen processes the picture off the main thread and finishes
 * with a scan; the test checks the scan's file, size and URL. The read-result action must then
 * hand the page the same scan as JSON. The camera session is a singleton, so it is released after
 * each test.
 */
package com.baidu.homework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.baidu.homework.action.OCRReadResultAction;
import com.baidu.homework.bean.TextIdentify;
import com.baidu.homework.camera.CameraPreviewCases;
import com.baidu.homework.camera.CapturingCamera;
import com.baidu.homework.camera.session.CameraSessionManager;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.google.gson.Gson;
import com.syronix.airclass.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 360x780 dp at xxhdpi is 1080x2340 px, the size given to the preview surface below; native
 * graphics makes compress and decode produce real images.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi", shadows = CapturingCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OCRCameraActivityTest {
    @After
    public void releaseCamera() {
        CameraSessionManager.getInstance().releaseCamera();
    }

    /** The screen takes a picture of 1080x1920; its scan as the screen answers it. */
    static TextIdentify.ScanInfo scan(Class<? extends OCRCameraActivity> screen, Intent intent) throws Exception {
        CameraPreviewCases.backCamera();
        OCRCameraActivity camera = Robolectric.buildActivity(screen, intent).setup().get();
        // The system never creates the surface here, so the preview's own surface callbacks are
        // called directly, with the full-screen size.
        SurfaceHolder.Callback surface = (SurfaceHolder.Callback) camera.preview;
        surface.surfaceCreated(camera.preview.getHolder());
        surface.surfaceChanged(camera.preview.getHolder(), 0, 1080, 2340);
        shadowOf(Looper.getMainLooper()).idle();
        // The camera the preview opened is read from its private field so its autofocus callback
        // can be fired with success.
        Camera device = ReflectionHelpers.getField(camera.preview, "camera");
        shadowOf(device).invokeAutoFocusCallback(true, device);
        camera.findViewById(R.id.ocr_take_picture).performClick();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // CapturingCamera.jpeg holds the picture callback that the shutter tap registered; calling
        // it hands the screen the JPEG bytes.
        CapturingCamera.jpeg.onPictureTaken(jpeg.toByteArray(), device);
        // Up to 200 rounds of 10 ms while the picture is processed elsewhere and the result is
        // posted back to the main looper.
        for (int i = 0; i < 200 && !camera.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        TextIdentify.ScanInfo scan = (TextIdentify.ScanInfo) result.getSerializableExtra(OCRCameraActivity.SCAN_DATA);
        // The image URL extra is the file URI of the scan's path, and the saved file's size must
        // equal the scan's width and height.
        assertEquals(Uri.fromFile(new File(scan.path)).toString(), result.getStringExtra(OCRCameraActivity.RES_IMAGE_URL));
        Bitmap saved = BitmapFactory.decodeFile(scan.path);
        assertEquals(saved.getWidth(), scan.width);
        assertEquals(saved.getHeight(), scan.height);
        return scan;
    }

    @Test
    public void answersThePictureCutToTheScanFrameAndKeepsItForThePage() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TextIdentify.ScanInfo scan = scan(OCRCameraActivity.class, OCRCameraActivity.createIntent(page, true));
        // the frame is twice as wide as high, a part of the picture
        assertTrue(scan.width < 1080);
        assertEquals(2.0, (double) scan.width / scan.height, 0.02);

        JSONObject[] read = new JSONObject[1];
        // The callback only stores the answer so the test can read it after onAction returns.
        new OCRReadResultAction().onAction(page, new JSONObject(), new HybridWebView.JsCallback(null, null) {
            @Override
            public void call(JSONObject result) {
                read[0] = result;
            }
        });
        // The content is the scan serialised with Gson, so the page sees the same path and size
        // the screen answered.
        assertEquals(new Gson().toJson(scan), read[0].getJSONObject("data").getString("content"));

        // Without the crop flag the whole 1080x1920 picture is kept.
        scan = scan(OCRCameraActivity.class, OCRCameraActivity.createIntent(page, false));
        assertEquals(1080, scan.width);
        assertEquals(1920, scan.height);
    }
}
