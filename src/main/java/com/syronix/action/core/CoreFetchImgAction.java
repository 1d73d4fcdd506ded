/*
 * Starts the image picker under a request code of its own and keeps the page's callback in a
 * field. When the matching activity result arrives, it reads the picked content URI fully into
 * memory and replies with it as a Base64 data URL. Every failure goes through fail, which sends
 * the page an errNo -1 reply.
 */
package com.syronix.action.core;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.utils.ImagePicker;
import com.syronix.action.base.HybridWebAction;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user pick a picture from the phone and gives it to the page as a data URL:
 * {"errNo":0,"img":"data:image/...;base64,..."}, or {"errNo":-1,"errstr":...} when no picture
 * comes back. Only the result of its own request answers the page.
 */
public class CoreFetchImgAction extends HybridWebAction {
    /**
     * Generated once per instance, so onActivityResult can tell its own result from those of other
     * actions sharing the activity.
     */
    private final int requestCode = generateRequestCode();
    /**
     * Set by onAction and read when the result arrives. A second request made before the first
     * returns replaces it, so only the latest caller is answered.
     */
    private HybridWebView.JsCallback callback;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        callback = jsCallback;
        if (!new ImagePicker().pickImage(activity, requestCode)) {
            // A picker that can't be started is reported at once instead of waiting for a result
            // that never comes.
            fail("no picture picker");
        }
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
        // Results with other request codes belong to other actions and are left untouched.
        if (requestCode != this.requestCode) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            fail("no picture picked");
            return;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            String type = activity.getContentResolver().getType(data.getData());
            callback.call(new JSONObject().put("errNo", 0).put("img", "data:" + (type == null ? "image/*" : type)
                    + ";base64," + Base64.encodeToString(in.readAllBytes(), Base64.NO_WRAP)));
        } catch (IOException | JSONException | RuntimeException e) {
            // RuntimeException is caught as well, so a failing resolver or read is reported to the
            // page instead of escaping the result callback.
            fail(e.toString());
        }
    }

    private void fail(String reason) {
        try {
            callback.call(new JSONObject().put("errNo", -1).put("errstr", reason));
        } catch (JSONException ignored) {
        }
    }
}
