package com.baidu.homework.common.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.a.a.d_2;
import com.android.image.loader.ImageLoader;

/**
 * An image view bound to a picture URL: it shows the placeholder while the picture loads and the
 * error image if it fails, each with its own scale type. A view bound again (as list rows are
 * reused) drops the results of its earlier binds.
 */
public class RecyclingImageView extends ImageView {
    private ScaleType placeholderScaleType;
    private ScaleType errorScaleType;
    private ScaleType loadedScaleType;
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
        bind(url, placeholderResId, errorResId, (ImageLoader.Callback) null);
    }

    public void loadImage(String url, int placeholderResId, int errorResId) {
        bind(url, placeholderResId, errorResId);
    }

    /** Binds url and shows the picture as the transformer makes it. */
    public void bind(String url, int placeholderResId, int errorResId, final d_2.a_2 transformer) {
        bind(url, placeholderResId, errorResId, new ImageLoader.Callback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                setImageBitmap(transformer.transform(bitmap));
            }

            @Override
            public void onFail() {
            }
        });
    }

    public void bind(final String url, int placeholderResId, final int errorResId, final ImageLoader.Callback callback) {
        this.url = url;
        if (TextUtils.isEmpty(url)) {
            show(errorResId, errorScaleType);
            return;
        }
        show(placeholderResId, placeholderScaleType);
        ImageLoader.load(url, new ImageLoader.Callback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (url.equals(RecyclingImageView.this.url)) {
                    setScaleType(loadedScaleType);
                    setImageBitmap(bitmap);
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

    /** Told how a bind ended, with the view it was for. */
    public interface BindCallback {
        void onSuccess(Drawable drawable, RecyclingImageView imageView);

        void onError(RecyclingImageView imageView);
    }

    /** As bind with the transformer (if any), telling callback how it ended. */
    public void bind(String url, int placeholderResId, int errorResId, final d_2.a_2 transformer, final BindCallback callback) {
        bind(url, placeholderResId, errorResId, new ImageLoader.Callback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (transformer != null) {
                    setImageBitmap(transformer.transform(bitmap));
                }
                callback.onSuccess(getDrawable(), RecyclingImageView.this);
            }

            @Override
            public void onFail() {
                callback.onError(RecyclingImageView.this);
            }
        });
    }

    private void show(int resId, ScaleType scaleType) {
        setScaleType(scaleType);
        setImageResource(resId);
    }
}
