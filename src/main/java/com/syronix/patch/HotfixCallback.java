/*
 * Reports a patch outcome to the robust log and, if built with the toast flag, shows a short
 * toast. The toast text is one of two string resources, with the request's version filled in.
 */
package com.syronix.patch;

import android.content.Context;
import android.widget.Toast;

import com.syronix.airclass.R;

/**
 * Told on the main thread whether a patch was applied; shows it in a toast when asked to.
 */
public class HotfixCallback {
    private final boolean isShowToast;

    public HotfixCallback(boolean isShowToast) {
        this.isShowToast = isShowToast;
    }

    public void onPatchResult(Context context, HotfixRequest request, boolean applied) {
        // Both outcomes are logged at error level, so they show in the log either way.
        HotfixDownloader.L.error("HotfixCallback", request + (applied ? " applied" : " failed"));
        if (isShowToast) {
            Toast.makeText(context, context.getString(applied ? R.string.hotfix_patch_applied : R.string.hotfix_patch_failed,
                    request.getVersion()), Toast.LENGTH_SHORT).show();
        }
    }
}
