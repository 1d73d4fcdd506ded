/*
 * The same camera screen, with targetOrientation reporting landscape, which onCreate writes into
 * CameraParamUtils before the preview is built. createIntent targets this class so that the
 * subclass is the one started.
 */
package com.baidu.homework.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * The text-identify camera held in landscape, for the class app on a tablet.
 */
public class OCRCameraLandActivity extends OCRCameraActivity {
    public static Intent createIntent(Activity activity, boolean allowAutoCrop) {
        return new Intent(activity, OCRCameraLandActivity.class).putExtra(ALLOW_AUTO_CROP, allowAutoCrop);
    }

    @Override
    protected int targetOrientation() {
        return Configuration.ORIENTATION_LANDSCAPE;
    }
}
