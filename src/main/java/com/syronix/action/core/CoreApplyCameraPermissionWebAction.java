/*
 * A page asks for the camera permission through this action. onAction gets the permission service
 * from ServiceFactory and hands it the permissions with two callbacks, one replying status 1 and
 * the other status 0. Without a service it replies 0 at once.
 */
package com.syronix.action.core;

import android.Manifest;
import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.dradenor.router.ServiceFactory;
import com.syronix.action.base.HybridWebAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the user for the camera permission, unless the app holds it: {"status":1} once it is held,
 * {"status":0} when the user refuses.
 */
public class CoreApplyCameraPermissionWebAction extends HybridWebAction {
    /** The permissions this action asks for. */
    protected String[] permissions(JSONObject jsonObject) throws JSONException {
        // Subclasses can override this to ask for other permissions from the request's JSON; here
        // the JSON is not read.
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, final HybridWebView.JsCallback jsCallback) throws JSONException {
        IPermissionApplyService service = ServiceFactory.getService(IPermissionApplyService.class);
        // No permission service means no prompt, and the page hears a refusal.
        if (service == null) {
            reply(jsCallback, 0);
            return;
        }
        service.checkPermission(granted -> reply(jsCallback, 1), denied -> reply(jsCallback, 0), permissions(jsonObject));
    }

    private static void reply(HybridWebView.JsCallback jsCallback, int status) {
        try {
            // put with an int value and a fixed key doesn't throw in practice, so the empty catch
            // only satisfies the checked exception.
            jsCallback.call(new JSONObject().put("status", status));
        } catch (JSONException ignored) {
        }
    }
}
