/*
 * Loads an image from a local BackendServer into OperationDialogView, then checks its rounded
 * corners and the order in which callbacks fire. The constructor stores the server's base URL
 * under the "host" preference before any view is built, and @After closes the server. The load
 * completes asynchronously, so waitFor polls the recorded calls while running main-looper tasks.
 */
package com.syronix.design.dialog.template;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.baidu.homework.base.HostConfig;
import com.syronix.design.R;
import com.syronix.design.dialog.template.callback.OperationCallback;

import backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OperationDialogViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * A new server is started for each test instance and closed in stop().
     */
    private final BackendServer server;
    private final List<String> calls = new ArrayList<>();
    private final OperationCallback callback = new OperationCallback() {
        @Override
        public void onLoadSuccess() {
            calls.add("loaded");
        }

        @Override
        public void onImageClick() {
            calls.add("image");
        }

        @Override
        public void onCloseClick() {
            calls.add("close");
        }
    };

    public OperationDialogViewTest() throws Exception {
        server = new BackendServer();
        // commit writes synchronously, so the host is stored before a test builds its view.
        activity.getSharedPreferences(HostConfig.PREFERENCES, 0).edit().putString("host", server.baseUrl()).commit();
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Tries up to 500 rounds of a 10 ms sleep followed by idling the main looper, about five
     * seconds in all. It returns quietly on timeout, and the assertions that follow then fail.
     */
    private void waitFor(String call) throws InterruptedException {
        for (int i = 0; i < 500 && !calls.contains(call); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void showsTheAdWithRoundCornersAndReportsTaps() throws Exception {
        // A 100×100 opaque green bitmap, compressed to PNG in memory; native graphics mode makes
        // compress and draw work on real pixels.
        Bitmap green = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        green.eraseColor(0xFF00FF00);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        green.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The view gets what putFile returns for the served image.
        OperationDialogView view = new OperationDialogView(activity, server.putFile("ad.png", png.toByteArray()));
        view.setOperationCallBack(callback);
        view.setCornerRadius(8);
        activity.setContentView(view);
        waitFor("loaded");

        ImageView image = view.findViewById(R.id.ad_dialog_image);
        Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(drawn));
        // A corner radius of 8 clips the corners, so pixel (0,0) is fully transparent while the
        // centre stays green.
        assertEquals(0, drawn.getPixel(0, 0));
        assertEquals(0xFF00FF00, drawn.getPixel(image.getWidth() / 2, image.getHeight() / 2));

        image.performClick();
        view.findViewById(R.id.ad_dialog_close).performClick();
        // The callbacks fire in the order load, image tap, close tap.
        assertEquals("[loaded, image, close]", calls.toString());
    }

    @Test
    public void noUrlLoadsNothingAndNoCallbackIgnoresTaps() throws Exception {
        // With an empty URL, the image is tapped before any callback is set and no load ever
        // reports, so nothing is recorded even after waiting and idling.
        OperationDialogView view = new OperationDialogView(activity, "");
        view.findViewById(R.id.ad_dialog_image).performClick();
        view.setOperationCallBack(callback);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals("[]", calls.toString());
    }
}
