/*
 * Static helpers that read Camera.Parameters and the display to pick preview and picture sizes.
 * getScreenResolution measures the display and stores it, findBestPreviewSize picks a preview size
 * for a given screen size, and findBestPictureSize matches that preview's shape. targetOrientation
 * and screenSize are shared static state that any caller can change.
 */
package com.baidu.homework.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;

/**
 * Chooses the camera's sizes for the screen. targetOrientation is the orientation the camera
 * screen is made for; screenSize is the last screen size read.
 */
public final class CameraParamUtils {
    public static int targetOrientation = Configuration.ORIENTATION_PORTRAIT;
    public static Point screenSize = new Point();
    /** Aspect ratios closer than this are the same. */
    private static final float SAME_RATIO = 0.01f;

    public static boolean isLandscape() {
        return targetOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait() {
        // Anything other than landscape, ORIENTATION_UNDEFINED included, counts as portrait.
        return !isLandscape();
    }

    public static boolean isZoomSupported(Camera.Parameters parameters) {
        return parameters.isZoomSupported();
    }

    public static int getMaxZoom(Camera.Parameters parameters) {
        // Returns 0 when zoom is unsupported, so callers can use it without checking first.
        return parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
    }

    public static List<Integer> getZoomRatios(Camera.Parameters parameters) {
        return parameters.getZoomRatios();
    }

    public static boolean isContinuousPictureSupported(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFocusModes();
        return modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }

    /** The whole screen in pixels, kept in screenSize. */
    public static Point getScreenResolution(Context context) {
        // Real metrics cover the whole display including system bars, and width and height follow
        // the current rotation.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        screenSize = new Point(metrics.widthPixels, metrics.heightPixels);
        return screenSize;
    }

    /**
     * The preview size (sizes are landscape) whose shape is nearest the screen's, the largest of
     * those that have no more pixels than the screen; the smallest size when all have more.
     */
    public static Camera.Size findBestPreviewSize(Camera.Parameters parameters, Point screen) {
        // Long side over short side, to compare with the landscape camera sizes: a 1080×2340
        // screen gives about 2.167.
        float screenRatio = (float) Math.max(screen.x, screen.y) / Math.min(screen.x, screen.y);
        long screenPixels = (long) screen.x * screen.y;
        Camera.Size best = null;
        Camera.Size smallest = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // smallest is tracked over every size, even those skipped for being too large, to
            // serve as the fallback.
            if (smallest == null || size.width * size.height < smallest.width * smallest.height) {
                smallest = size;
            }
            if ((long) size.width * size.height > screenPixels) {
                continue;
            }
            // The first size that fits becomes the candidate without a ratio check.
            if (best == null) {
                best = size;
                continue;
            }
            float gap = Math.abs(ratio(size) - screenRatio);
            float bestGap = Math.abs(ratio(best) - screenRatio);
            // A size wins with a ratio gap smaller by more than 0.01, or with more pixels when the
            // gaps are within 0.01. On a 1080×2340 screen, 2160×1080 (gap 0.167) beats 1920×1080
            // (gap 0.389), and 1920×1080 beats 1280×720, which has the same shape.
            if (gap < bestGap - SAME_RATIO
                    || (Math.abs(gap - bestGap) <= SAME_RATIO && size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        // With a 0×0 screen, as screenSize starts, every size is skipped and the smallest is
        // returned. An empty size list returns null.
        return best != null ? best : smallest;
    }

    /** The largest picture size of the preview's shape; null when there is none. */
    public static Camera.Size findBestPictureSize(Camera.Parameters parameters, Camera.Size previewSize) {
        if (previewSize == null) {
            return null;
        }
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            // For a 2160×1080 preview (ratio 2.0), 4000×2000 qualifies and 4000×3000 (1.33) does
            // not; the largest qualifier wins.
            if (Math.abs(ratio(size) - ratio(previewSize)) <= SAME_RATIO
                    && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best;
    }

    private static float ratio(Camera.Size size) {
        return (float) size.width / size.height;
    }
}
