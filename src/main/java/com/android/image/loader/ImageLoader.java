/*
 * Downloads a picture from a URL and decodes it away from the main thread, then reports the result
 * back. load() hands the work to a shared pool, which opens the connection, decodes the body and
 * always disconnects. It then posts the outcome to the main looper, so both callback methods run
 * on the main thread. An exception, or a body that BitmapFactory cannot decode, leaves the bitmap
 * null and ends in onFail.
 */
package com.android.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's image loader: fetches a picture over HTTP on a background thread, decodes it and
 * hands it to the main thread.
 */
public class ImageLoader {
    /** Told how a load ended. */
    public interface Callback {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }

    /**
     * Shared by every call, so at most three downloads run at once and later ones wait in the
     * pool's queue.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Loads url; the callback runs on the main thread, onFail for any error. */
    public static void load(final String url, final Callback callback) {
        POOL.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied into a final local because the posted lambda cannot capture bitmap, which is
            // reassigned above.
            final Bitmap result = bitmap;
            MAIN.post(() -> {
                if (result == null) {
                    callback.onFail();
                } else {
                    callback.onSuccess(result);
                }
            });
        });
    }
}
