/*
 * Answers whether the permissions from permissions() are granted, by asking the router's
 * IPermissionCheckService. Subclasses override permissions() to check others and keep the same
 * reply.
 */
package com.syronix.action.core;

import android.Manifest;
import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.dradenor.router.ServiceFactory;
import com.syronix.action.base.HybridWebAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the page whether the app holds the camera permission: {"status":1}, else {"status":0}.
 */
public class CoreCheckCameraPermissionWebAction extends HybridWebAction {
    /** The permissions this action asks about. */
    protected String[] permissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        IPermissionCheckService service = ServiceFactory.getService(IPermissionCheckService.class);
        // A missing service counts as not granted, so the page gets status 0 instead of an
        // exception.
        jsCallback.call(new JSONObject().put("status", service != null && service.hasPermissions(permissions()) ? 1 : 0));
    }
}
