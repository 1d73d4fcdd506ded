/*
 * Checks the camera screen's scan frame: where OCRViewfinderView puts its framing rectangle for a
 * given screen or surface size, and what it paints. Each test inflates the real layout into one
 * Robolectric activity. It then idles the main looper so measure and layout have run before the
 * frame is read. The drawing test renders the view into a bitmap and probes single pixels. It also
 * reads the static frameTop and frameBottom fields that drawing writes.
 */
package com.baidu.homework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.syronix.airclass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OCRViewfinderViewTest {
    /**
     * Built through create, start and resume so setContentView can be called on it; JUnit makes a
     * fresh test instance, and so a fresh activity, for every test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The scan frame as the camera screen's layout has it. */
    private OCRViewfinderView viewfinder() {
        activity.setContentView(R.layout.activity_ocr_camera);
        // Runs posted work and the layout pass; without it the view has no size yet and its frame
        // is not computed.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.ocr_viewfinder);
    }

    @Test
    public void theFrameIsAHalfHighSquareOfThreeQuartersOfTheSmallerSide() {
        OCRViewfinderView viewfinder = viewfinder();
        // At 360x640dp on xxhdpi the screen is 1080x1920px; the frame is 820 wide and 410 high,
        // its height half its width.
        assertEquals(new Rect(130, 550, 950, 960), viewfinder.getFramingRect());
        viewfinder.setSurfaceViewSize(720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
        // After the surface size changes, the frame is 547 wide and 273 high, half of 547 rounded
        // down.
        assertEquals(new Rect(86, 366, 633, 639), viewfinder.getFramingRect());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void inMultiWindowTheFrameIsHalfTheSideAndLower() {
        // Set before the layout is inflated, so the first layout pass already sees multi-window
        // mode.
        shadowOf(activity).setInMultiWindowMode(true);
        // On mdpi the screen is 1080x1920px; the frame is 540 wide, half of 1080, starts 270 in so
        // it is centred, is 270 high, and its top at 710 sits below the 550 of the single-window
        // case.
        assertEquals(new Rect(270, 710, 810, 980), viewfinder().getFramingRect());
    }

    /**
     * NATIVE graphics mode makes Canvas calls really rasterize, so getPixel returns the painted
     * colors.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawsTheDimmedMaskTheCornersAndTheLabelAboveTheFrame() {
        // Zeroed first, so the later asserts can only pass if drawing wrote the frame's edges into
        // these shared static fields.
        OCRViewfinderView.frameTop = 0;
        OCRViewfinderView.frameBottom = 0;
        OCRViewfinderView viewfinder = viewfinder();
        Bitmap screen = draw(viewfinder);
        // Pixels above and below the frame carry the mask's translucent color, while the frame's
        // centre stays fully clear.
        assertEquals(0x60000000, screen.getPixel(60, 300));
        assertEquals(0x60000000, screen.getPixel(540, 1200));
        assertEquals(0, screen.getPixel(540, 755));
        // the corner marks sit in the frame's corners
        assertEquals(0xff2ecc71, screen.getPixel(132, 552));
        assertEquals(0xff2ecc71, screen.getPixel(947, 957));
        // the two label lines: the first ends 16dp (48px) above the frame, the second below it
        assertTrue(inked(screen, 480, 600, 480, 500));
        // The same rows at the screen's left edge hold only the mask, so the first label line is
        // bounded horizontally around the centre.
        assertTrue(!inked(screen, 0, 120, 480, 500));
        assertTrue(inked(screen, 480, 600, 503, 545));
        assertEquals(550, OCRViewfinderView.frameTop);
        assertEquals(960, OCRViewfinderView.frameBottom);

        // a later frame leaves the first frame's bounds
        viewfinder.setSurfaceViewSize(720, 1280);
        // Idling applies the new surface size before the redraw.
        shadowOf(Looper.getMainLooper()).idle();
        draw(viewfinder);
        assertEquals(550, OCRViewfinderView.frameTop);
        assertEquals(960, OCRViewfinderView.frameBottom);
    }

    private static Bitmap draw(View view) {
        // ARGB_8888 keeps the full alpha channel, so mask pixels read back exactly as the mask
        // color; the view must already be laid out, since a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Some pixel of the area is neither the mask nor clear. */
    private static boolean inked(Bitmap bitmap, int left, int right, int top, int bottom) {
        // Scans x from left to right-1 and y from top to bottom-1, returning at the first pixel
        // that differs from the mask color; an area wholly under the mask gives false.
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (bitmap.getPixel(x, y) != 0x60000000) {
                    return true;
                }
            }
        }
        return false;
    }
}
