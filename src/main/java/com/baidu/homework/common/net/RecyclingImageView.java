/*
 * Shows a remote picture in an ImageView. Every bind overload goes through request, which records
 * the URL, shows the placeholder and asks ImageLoader to load the picture. The loader's answer is
 * applied only while the view still holds that same URL, so a reused row shows its latest bind.
 * Each of the three states sets its own scale type before its image, and callers can learn the
 * result through a BindCallback or an ImageLoader.Callback.
 */
package com.baidu.homework.common.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.image.loader.ImageLoader;
import com.android.image.loader.Transformation;

/**
 * An image view bound to a picture URL: it shows the placeholder while the picture loads and the
 * error image if it fails, each with its own scale type. A view bound again (as list rows are
 * reused) drops the results of its earlier binds. A transformation, if given, changes the loaded
 * picture before it shows.
 */
public class RecyclingImageView extends ImageView {
    /** Told how a bind ended, with the view it was for. */
    public interface BindCallback {
        void onSuccess(Drawable drawable, RecyclingImageView imageView);

        void onError(RecyclingImageView imageView);
    }

    /**
     * All three start as the scale type the view had after inflation, so every state looks the
     * same until setScaleTypes is called.
     */
    private ScaleType placeholderScaleType;
    private ScaleType errorScaleType;
    private ScaleType loadedScaleType;
    /**
     * The URL of the latest bind. Loader answers for any other URL are ignored.
     */
    private String url;

    public RecyclingImageView(Context context) {
        this(context, null);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeholderScaleType = errorScaleType = loadedScaleType = getScaleType();
    }

    public void setScaleTypes(ScaleType placeholder, ScaleType error, ScaleType loaded) {
        placeholderScaleType = placeholder;
        errorScaleType = error;
        loadedScaleType = loaded;
    }

    public void bind(String url, int placeholderResId, int errorResId) {
        // The null is cast to Transformation so that the four-argument overload with a
        // transformation is chosen over the one taking an ImageLoader.Callback.
        bind(url, placeholderResId, errorResId, (Transformation) null);
    }

    /**
     * Behaves like the three-argument bind, with no transformation and no callback.
     */
    public void loadImage(String url, int placeholderResId, int errorResId) {
        bind(url, placeholderResId, errorResId);
    }

    public void bind(String url, int placeholderResId, int errorResId, Transformation transformation) {
        request(url, placeholderResId, errorResId, transformation, null);
    }

    /**
     * Adapts the loader's callback to BindCallback. callback must not be null, because both
     * outcomes call it, and an empty URL calls onError at once, before this method returns.
     */
    public void bind(String url, int placeholderResId, int errorResId, Transformation transformation, final BindCallback callback) {
        request(url, placeholderResId, errorResId, transformation, new ImageLoader.Callback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // getDrawable is read after request has set the possibly transformed bitmap, so
                // the callback gets what the view shows, not the raw bitmap.
                callback.onSuccess(getDrawable(), RecyclingImageView.this);
            }

            @Override
            public void onFail() {
                callback.onError(RecyclingImageView.this);
            }
        });
    }

    public void bind(String url, int placeholderResId, int errorResId, ImageLoader.Callback callback) {
        request(url, placeholderResId, errorResId, null, callback);
    }

    private void request(final String url, int placeholderResId, final int errorResId, final Transformation transformation, final ImageLoader.Callback callback) {
        // The URL is stored first, so answers still pending from earlier binds now see a different
        // value and are dropped. An empty bind drops them too.
        this.url = url;
        // A null or empty URL shows the error image without loading, and the callback fails
        // synchronously.
        if (TextUtils.isEmpty(url)) {
            show(errorResId, errorScaleType);
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        show(placeholderResId, placeholderScaleType);
        ImageLoader.load(url, new ImageLoader.Callback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // After a rebind to another URL this answer is discarded, callback included.
                // Rebinding the same URL lets both answers through, because equal strings match.
                if (url.equals(RecyclingImageView.this.url)) {
                    setScaleType(loadedScaleType);
                    // The transformation runs before display, but the callback below still
                    // receives the untransformed bitmap.
                    setImageBitmap(transformation == null ? bitmap : transformation.transform(bitmap));
                    if (callback != null) {
                        callback.onSuccess(bitmap);
                    }
                }
            }

            @Override
            public void onFail() {
                if (url.equals(RecyclingImageView.this.url)) {
                    show(errorResId, errorScaleType);
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            }
        });
    }

    /**
     * The scale type is set before the resource, so the new image is laid out with its own state's
     * type.
     */
    private void show(int resId, ScaleType scaleType) {
        setScaleType(scaleType);
        setImageResource(resId);
    }
}
