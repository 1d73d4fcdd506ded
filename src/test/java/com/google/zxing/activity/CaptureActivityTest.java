/*
 * Runs the QR scanner activity on a shadowed camera with native graphics. The test makes JPEG
 * pictures with or without a generated QR code and feeds them in through the capture button and
 * CapturingCamera's jpeg callback. A picture without a code shows a toast and leaves the preview
 * running. A picture with a code finishes the activity with the decoded text as its result. The
 * camera session is released after each test so the next one can open it again.
 */
package com.google.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.baidu.homework.camera.CameraPreviewCases;
import com.baidu.homework.camera.CapturingCamera;
import com.baidu.homework.camera.session.CameraSessionManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syronix.airclass.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

/**
 * Native graphics mode makes Bitmap pixels and JPEG compression real, so the decoder has true
 * image data to read; the qualifiers fix the screen size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi", shadows = CapturingCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {
    @After
    public void releaseCamera() {
        CameraSessionManager.getInstance().releaseCamera();
    }

    /**
     * Draws a 400x400 QR matrix at offset 100 on a 600x600 white bitmap, which leaves a 100 px
     * white margin, then compresses it to JPEG at quality 95. A null code gives a blank picture.
     */
    private static byte[] picture(String code) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (code != null) {
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 400, 400);
            for (int x = 0; x < 400; x++) {
                for (int y = 0; y < 400; y++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(100 + x, 100 + y, Color.BLACK);
                    }
                }
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        return jpeg.toByteArray();
    }

    /**
     * Autofocus success comes first, then the capture click, then the JPEG delivery. About one
     * second of sleeping and idling lets background decoding post its result to the main looper.
     */
    private static void shoot(CaptureActivity scanner, byte[] jpeg) throws Exception {
        Camera device = ReflectionHelpers.getField(scanner.preview, "camera");
        shadowOf(device).invokeAutoFocusCallback(true, device);
        scanner.findViewById(R.id.capture_scan).performClick();
        CapturingCamera.jpeg.onPictureTaken(jpeg, device);
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void readsTheCodeInThePictureAndAnswersItsText() throws Exception {
        CameraPreviewCases.backCamera();
        Intent intent = new Intent().putExtra("IS_JUMP", false).putExtra("simpleType", "qr");
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        SurfaceHolder.Callback surface = (SurfaceHolder.Callback) scanner.preview;
        surface.surfaceCreated(scanner.preview.getHolder());
        // Reporting a 1080x2340 surface completes the preview setup before any picture is taken.
        surface.surfaceChanged(scanner.preview.getHolder(), 0, 1080, 2340);
        shadowOf(Looper.getMainLooper()).idle();

        shoot(scanner, picture(null));
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
        assertTrue(shadowOf((Camera) ReflectionHelpers.getField(scanner.preview, "camera")).isPreviewing());

        shoot(scanner, picture("https://x"));
        // A decoded code finishes the activity with RESULT_OK and the text in the res extra.
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("https://x", shadowOf(scanner).getResultIntent().getStringExtra("res"));
    }
}
