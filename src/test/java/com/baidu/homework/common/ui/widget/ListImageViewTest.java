/*
 * Checks that ListImageView sizes its own layout from a picture's stated width and height before
 * loading. While the image downloads from a local BackendServer it shows the loading placeholder,
 * and it switches scale type once the bitmap arrives. Each test instance starts its own server and
 * points the app's host preference at it, so every URL the view builds lands on files put there;
 * the server is closed after each test. The overridden bind records each request, and loaded()
 * polls the main looper until loading ends.
 */
package com.baidu.homework.common.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.Picture;
import com.syronix.airclass.R;

import backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode gives real PNG encoding and real pixel reads, which the green-pixel check
 * needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListImageViewTest {
    /**
     * Field initialisers run before the constructor body, so the activity already exists when the
     * host preference is written.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BackendServer server;
    private final List<String> binds = new ArrayList<>();

    public ListImageViewTest() throws Exception {
        server = new BackendServer();
        // commit() writes synchronously, so the host is in place before any view is built.
        activity.getSharedPreferences(HostConfig.PREFERENCES, 0).edit().putString("host", server.baseUrl()).commit();
    }

    @After
    public void stop() {
        server.close();
    }

    private static Picture picture(String pid, int width, int height) {
        Picture picture = new Picture();
        picture.pid = pid;
        picture.width = width;
        picture.height = height;
        return picture;
    }

    private ListImageView view() {
        ListImageView view = new ListImageView(activity, null) {
            @Override
            public void bind(String url, int placeholderResId, int errorResId) {
                // Each entry is the URL with the server base stripped, then whether the
                // placeholder is the loading drawable, then whether the error image equals the
                // placeholder. A picture with nothing to load still binds, leaving no path before
                // the two flags.
                binds.add(url.replace(server.baseUrl(), "") + " " + (placeholderResId == R.drawable.common_image_list_placeholder_loading) + " " + (errorResId == placeholderResId));
                super.bind(url, placeholderResId, errorResId);
            }
        };
        // The 10x10 params do not last: the view replaces them with its own sizing, as the
        // asserted sizes show.
        activity.setContentView(view, new FrameLayout.LayoutParams(10, 10));
        return view;
    }

    private static String size(ImageView view) {
        return view.getLayoutParams().width + "x" + view.getLayoutParams().height + " " + view.getScaleType();
    }

    /**
     * A still-loading view keeps CENTER_INSIDE. This polls up to 500 times at 10 ms, about five
     * seconds, running posted main-thread work each round, and returns as soon as the scale type
     * changes. On timeout it returns silently and leaves the next size assertion to fail.
     */
    private static void loaded(ImageView view) throws InterruptedException {
        for (int i = 0; i < 500 && view.getScaleType() == ImageView.ScaleType.CENTER_INSIDE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void sizesItselfToThePictureAndLoadsIt() throws Exception {
        Bitmap image = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF00FF00);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.putFile("p1", png.toByteArray());
        server.putFile("p2", png.toByteArray());
        server.putFile("p3", png.toByteArray());

        ListImageView view = view();
        view.setPicture(picture("p1", 400, 200));
        assertEquals("[/files/p1 true true]", binds.toString());
        assertEquals(R.drawable.common_image_list_placeholder_loading, Shadows.shadowOf(view.getDrawable()).getCreatedFromResId());
        loaded(view);
        // A 400x200 picture is laid out at 200x100, keeping its 2:1 ratio, and once loaded it is
        // drawn from the start edge.
        assertEquals("200x100 FIT_START", size(view));
        assertEquals(0xFF00FF00, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(10, 10));

        view.setPicture(picture("p2", 40, 20));
        // Without waiting, the 40x20 picture's box is already 100x50 while the scale type is still
        // the loading one.
        assertEquals("100x50 CENTER_INSIDE", size(view));
        view.setPicture(picture("p3", 100, 1000), true);
        loaded(view);
        assertEquals("50x100 CENTER_CROP", size(view));
        // Index 2 is the p3 bind; asking for a thumbnail adds a thumbnail query to the URL.
        assertTrue(binds.get(2).startsWith("/files/p3?thumbnail"));

        // no picture, or one of no size: nothing to load, the layout stays
        view.setPicture((Picture) null);
        view.setPicture(picture("p4", 0, 10));
        assertEquals("[ true true,  true true]", binds.subList(3, 5).toString());
        assertEquals("50x100 CENTER_INSIDE", size(view));

        // a picture file on the device: sized to it, then decoded to that size
        File file = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // There is no loaded() call here: the file is decoded before setPicture returns, at its
        // own 120-pixel width, while the box scales to 150x100 by the same 3:2 ratio.
        view.setPicture(file.getPath());
        assertEquals("150x100 CENTER_INSIDE", size(view));
        assertEquals(120, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
