/*
 * Sizes a list image view to fit an image's aspect ratio within pixel bounds, then loads the image
 * into it. Every public setPicture overload funnels into the five-argument Picture version or the
 * file-path version, and both compute layout params through calcLayoutParams before loading. The
 * min/max bounds are shared state read at sizing time, so setMaxRect and setMinRect only affect
 * setPicture calls made after them. Each method first offers its arguments to PatchProxy and
 * returns early when that dispatch reports isSupported.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.image.loader.ImageLoader;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.common.Picture;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.baidu.homework.common.utils.ImageUtils;
import com.baidu.homework.common.utils.PictureUrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.R;

import java.io.File;

public class ListImageView extends RecyclingImageView {
    /**
     * Passed to every PatchProxy.proxy call; when the dispatch reports isSupported, the method
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both the loading and error defaults point at the same drawable resource.
     */
    private final int loadingResId = R.drawable.common_image_list_placeholder_loading;
    private final int errorResId = R.drawable.common_image_list_placeholder_loading;
    /**
     * Passed as the first two scale types in every setScaleTypes call; only the third argument
     * varies by branch.
     */
    private final ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
    /**
     * Pixel bounds, set from dp by initSizes and overridable through setMaxRect and setMinRect.
     */
    private float maxHeight;
    private float minHeight;
    private float maxWidth;
    private float minWidth;

    public ListImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    /**
     * Defaults are 100 dp max height, 50 dp min height, 260 dp max width and 50 dp min width,
     * converted to pixels.
     */
    private void initSizes() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8703, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        maxHeight = DensityUtil.dp2px(100.0F);
        minHeight = DensityUtil.dp2px(50.0F);
        maxWidth = DensityUtil.dp2px(260.0F);
        minWidth = DensityUtil.dp2px(50.0F);
    }

    /**
     * Arguments are in dp; the bounds are read only when a later setPicture call sizes the view.
     */
    public void setMaxRect(int width, int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 8704, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        maxWidth = DensityUtil.dp2px(width);
        maxHeight = DensityUtil.dp2px(height);
    }

    public void setMinRect(int width, int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 8705, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        minWidth = DensityUtil.dp2px(width);
        minHeight = DensityUtil.dp2px(height);
    }

    public void setPicture(Picture picture) {
        if (PatchProxy.proxy(new Object[]{picture}, this, changeQuickRedirect, false, 8706, new Class[]{Picture.class}, Void.TYPE).isSupported) {
            return;
        }
        setPicture(picture, loadingResId, errorResId, false);
    }

    public void setPicture(Picture picture, ImageLoader.Callback callback) {
        if (PatchProxy.proxy(new Object[]{picture, callback}, this, changeQuickRedirect, false, 8707, new Class[]{Picture.class, ImageLoader.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        setPicture(picture, loadingResId, errorResId, false, callback);
    }

    public void setPicture(Picture picture, boolean needThumbnail) {
        if (PatchProxy.proxy(new Object[]{picture, new Byte(needThumbnail ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8708, new Class[]{Picture.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setPicture(picture, loadingResId, errorResId, needThumbnail);
    }

    /**
     * Sizes the view from the file's own dimensions, then decodes the bitmap at the computed size.
     */
    public void setPicture(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 8709, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        Point p = ImageUtils.getImageSize(path);
        ViewGroup.LayoutParams lp = calcLayoutParams(p.x, p.y);
        this.setLayoutParams(lp);

        try {
            // Decoding uses lp.width and lp.height, which already include padding. A failure is
            // printed and swallowed, so the view keeps its new size without a new bitmap.
            this.setImageBitmap(ImageUtils.decodeFile(new File(path), lp.width, lp.height));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPicture(Picture picture, int defaultResId, int errorId, boolean needThumbnail) {
        if (PatchProxy.proxy(new Object[]{picture, new Integer(defaultResId), new Integer(errorId), new Byte(needThumbnail ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8710, new Class[]{Picture.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setPicture(picture, defaultResId, errorId, needThumbnail, null);
    }

    public void setPicture(Picture picture, int defaultResId, int errorId, boolean needThumbnail, ImageLoader.Callback callback) {
        if (PatchProxy.proxy(new Object[]{picture, new Integer(defaultResId), new Integer(errorId), new Byte(needThumbnail ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 8711, new Class[]{Picture.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, ImageLoader.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Resizing happens only when both dimensions are positive, which also keeps
        // calcLayoutParams from dividing by zero. Otherwise an empty URL is bound and the current
        // layout params are left untouched.
        if (picture != null && picture.width > 0 && picture.height > 0) {
            ViewGroup.LayoutParams lp = calcLayoutParams(picture.width, picture.height);
            this.setLayoutParams(lp);
            String url;
            // needThumbnail picks between the thumbnail URL and the full picture URL for the same
            // pid.
            if (needThumbnail) {
                url = PictureUrlUtils.getThumbnailUrl(picture.pid);
            } else {
                url = PictureUrlUtils.getPictureUrl(picture.pid);
            }
            if (callback == null) {
                this.bind(url, defaultResId, errorId);
            } else {
                this.bind(url, defaultResId, errorId, callback);
            }
        } else if (callback == null) {
            this.bind("", defaultResId, errorId);
        } else {
            this.bind("", defaultResId, errorId, callback);
        }
    }

    // Fits the image size into the min/max bounds and picks the matching scale type.
    private ViewGroup.LayoutParams calcLayoutParams(float width, float height) {
        PatchProxyResult r = PatchProxy.proxy(new Object[]{new Float(width), new Float(height)}, this, changeQuickRedirect, false, 8712, new Class[]{Float.TYPE, Float.TYPE}, ViewGroup.LayoutParams.class);
        if (r.isSupported) {
            return (ViewGroup.LayoutParams) r.result;
        }
        // Mutates and returns the view's current params object instead of building a new one.
        ViewGroup.LayoutParams lp = this.getLayoutParams();

        // Example with bounds 50/100/260: a 40×30 image is below both minimums, so its height
        // becomes 50 and its width 50/30*40 = 66.
        if (width < minWidth && height < minHeight) {
            setScaleTypes(scaleType, scaleType, ImageView.ScaleType.FIT_START);
            lp.height = (int) minHeight;
            lp.width = (int) (minHeight / height * width);
        } else if (height / width >= maxHeight / minWidth) {
            setScaleTypes(scaleType, scaleType, ImageView.ScaleType.CENTER_CROP);
            lp.height = (int) maxHeight;
            lp.width = (int) minWidth;
        } else if (width / height >= maxWidth / minHeight) {
            setScaleTypes(scaleType, scaleType, ImageView.ScaleType.CENTER_CROP);
            lp.width = (int) maxWidth;
            lp.height = (int) minHeight;
        } else if (height / width >= maxHeight / maxWidth) {
            setScaleTypes(scaleType, scaleType, ImageView.ScaleType.FIT_START);
            lp.height = (int) maxHeight;
            lp.width = (int) (maxHeight / height * width);
        } else if (height / width < maxHeight / maxWidth) {
            setScaleTypes(scaleType, scaleType, ImageView.ScaleType.FIT_START);
            lp.width = (int) maxWidth;
            lp.height = (int) (maxWidth / width * height);
        }
        // Padding is added after fitting, so the image content, not the whole view, matches the
        // computed size.
        lp.width += getPaddingLeft() + getPaddingRight();
        lp.height += getPaddingTop() + getPaddingBottom();
        return lp;
    }
}
