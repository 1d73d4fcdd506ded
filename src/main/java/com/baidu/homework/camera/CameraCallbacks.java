/*
 * Groups the listener interfaces a camera preview screen implements. They cover focus events with
 * their view coordinates, the steps of taking a picture, camera status, the search mode, and the
 * phone's tilt. The class itself only holds these types.
 */
package com.baidu.homework.camera;

/**
 * What a camera preview reports to its screen.
 */
public final class CameraCallbacks {
    /** A focus at a point of the view: auto is true for a focus the device's stillness started. */
    public interface FocusCallback {
        void onFocusStart(boolean auto, int x, int y);

        void onFocusEnd(int x, int y, boolean success);

        /** The focus was dropped: the device moved or the zoom changed. */
        void onFocusReset();
    }

    public interface PictureTakenCallback {
        void onTakingPicture();

        void onPictureSaved();

        void onStorageInsufficient();
    }

    public interface CameraStatusCallback {
        void onPreviewStarted();

        void onError(String message);

        void onLowLight(boolean lowLight);

        void onFocusFailed();
    }

    /** Told of the preview's search mode, which a swipe switches. */
    public interface CameraSearchModeCallback {
    }

    /** The phone's tilt, as the accelerometer gives it on its three axes. */
    public interface PhoneLevelCallback {
        void onLevelChanged(float x, float y, float z);
    }
}
