/*
 * Runs a QR code scan for a web page and reports the result through the page's callback. onAction
 * stores the callback. If the camera permission is held, it starts CaptureActivity at once.
 * Otherwise it first shows a dialog that can't be dismissed; its allow button asks for the
 * permission and, on a refusal, offers the system settings page. onActivityResult matches the
 * scanner's request code and answers with the scanned text or a cancel code, and buildResponse
 * shapes each reply as {code, data}. The callback field links the two calls, so onActivityResult
 * answers whichever page last called onAction.
 */
package com.baidu.homework.action;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.TuplesKt;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.dialog.DialogBuilder;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.lib_book_bag.R;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.google.zxing.activity.CaptureActivity;
import com.yanzhenjie.permission.Action;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.baidu.homework.livecommon.util.ActivityUtil;
import com.dradenor.annotation.FeAction;
import com.dradenor.router.ServiceFactory;

import java.util.List;

import org.json.JSONObject;

@FeAction(name = "QRCodeScan")
public final class QRCodeScanAction extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in onAction before any dialog or scan, so that onActivityResult, which gets no callback
     * argument, can answer the page. A later onAction replaces it.
     */
    private HybridWebView.JsCallback callback;

    /**
     * The request code passed to startActivityForResult and compared in onActivityResult to tell
     * the scanner's result apart.
     */
    private final int requestCode = 10199;

    /**
     * @params callback:回调
     * 【结构形式】
     * {
     *     action:"QRCodeScan",
     *     sampleType:"",
     * }
     *
     * 【回调数据结构】
     * {
     *     code:0,
     *     data:{ content:"", msg:"" }
     *
     * }
     */
    @Override
    public void onAction(Activity activity, JSONObject params, final HybridWebView.JsCallback callback) {
        // When the patch proxy reports the call as handled, the patched code has run and the rest
        // is skipped; every method and callback here starts this way.
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 66, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(params, "params");
        // An invalid activity ends the action without a word, before the callback is stored, so
        // the page gets no reply.
        if (ActivityUtil.isInvalid(activity)) {
            return;
        }
        // optString gives an empty string when sampleType is missing, so the not-null checks below
        // pass and startCapture always gets a string.
        final String sampleType = params.optString("sampleType");
        this.callback = callback;
        IPermissionCheckService permissionCheckService = ServiceFactory.getService(IPermissionCheckService.class);
        // A missing check service is treated like a missing permission and leads to the
        // explanation dialog.
        if (permissionCheckService != null && permissionCheckService.hasPermissions("android.permission.CAMERA")) {
            String sampleType2 = sampleType;
            Intrinsics.checkNotNullExpressionValue(sampleType2, "sampleType");
            startCapture(activity, sampleType2);
        } else {
            // The dialog can't be closed with back or by touching outside, so the user must choose
            // one of its two buttons.
            new DialogBuilder().messageDialog(activity).title("提示").message(activity.getString(R.string.permission_camera)).leftButton("取消").rightButton("允许").setListener(new DialogBuilder.ButtonClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void OnLeftButtonClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 72, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    HybridWebView.JsCallback jsCallback = callback;
                    if (jsCallback != null) {
                        // Turning down the explanation answers with code 403:
                        // {"code":403,"data":{"msg":...}}.
                        jsCallback.call(QRCodeScanAction.this.buildResponse(403, TuplesKt.to("msg", "授权提示弹窗用户取消授权")));
                    }
                }

                @Override
                public void OnRightButtonClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 73, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // If the apply service is missing, tapping allow does nothing and the page
                    // gets no answer.
                    IPermissionApplyService permissionApplyService = ServiceFactory.getService(IPermissionApplyService.class);
                    if (permissionApplyService != null) {
                        // checkPermission takes a granted action, a denied action and the
                        // permission name. The granted action opens the scanner; the denied action
                        // shows a second dialog that offers the settings page.
                        permissionApplyService.checkPermission(
                                new Action<List<String>>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onAction(List<String> list) {
                                if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 74, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                onGranted(list);
                            }

                            public final void onGranted(List<String> permissions) {
                                if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 75, new Class[]{List.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                Activity activity2 = activity;
                                String sampleType3 = sampleType;
                                Intrinsics.checkNotNullExpressionValue(sampleType3, "sampleType");
                                QRCodeScanAction.this.startCapture(activity2, sampleType3);
                            }
                        }, new Action<List<String>>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onAction(List<String> list) {
                                if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 76, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                onDenied(list);
                            }

                            public final void onDenied(List<String> permissions) {
                                if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 77, new Class[]{List.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // The second dialog after a refusal: cancel answers with 403, and
                                // the right button opens the system settings page.
                                new DialogBuilder().showDialog(activity, "温馨提示", "取消", "去设置", new DialogBuilder.ButtonClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void OnLeftButtonClick() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 78, new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }
                                        HybridWebView.JsCallback jsCallback = callback;
                                        if (jsCallback != null) {
                                            jsCallback.call(QRCodeScanAction.this.buildResponse(403, TuplesKt.to("msg", "授权提示弹窗用户取消去设置授权")));
                                        }
                                    }

                                    @Override
                                    public void OnRightButtonClick() {
                                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 79, new Class[0], Void.TYPE).isSupported) {
                                            IPermissionApplyService permissionApplyService = ServiceFactory.getService(IPermissionApplyService.class);
                                            if (permissionApplyService != null) {
                                                // The follow-up action passed here does nothing, so
                                                // this class takes no step when the user comes back
                                                // from settings, and the page stays unanswered until
                                                // a new onAction.
                                                permissionApplyService.startSystemSettingPageForResult(EmptyPermissionAction.INSTANCE);
                                            }
                                        }
                                    }
                                }, activity.getString(R.string.permission_camera), false, false, null);
                            }
                        }, "android.permission.CAMERA");
                    }
                }
            }).cancelable(false).canceledOnTouchOutside(false).show();
        }
    }

    private final void startCapture(Activity activity, String sampleType) {
        if (PatchProxy.proxy(new Object[]{activity, sampleType}, this, changeQuickRedirect, false, 67, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("IS_JUMP", false);
        intent.putExtra("simpleType", sampleType);
        if (activity != null) {
            activity.startActivityForResult(intent, this.requestCode);
        }
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{activity, webView, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 68, new Class[]{Activity.class, HybridWebView.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base handler runs first for every result, before this class checks for its own
        // request code.
        super.onActivityResult(activity, webView, requestCode, resultCode, data);
        String str = null;
        // Any result code of the scanner but RESULT_OK reports -999.
        if (resultCode == Activity.RESULT_OK) {
            // On RESULT_OK with another request code, the method returns without answering the
            // page.
            if (requestCode == this.requestCode) {
                if (data != null) {
                    // A missing data Intent leaves str null, and JSONObject.put then drops the
                    // content key, so the reply is {"code":0,"data":{"msg":"success"}}.
                    str = data.getStringExtra("res");
                }
                Log.i("QRCodeScanAction", "resultUrl = " + str);
                HybridWebView.JsCallback jsCallback = this.callback;
                if (jsCallback != null) {
                    jsCallback.call(buildResponse(0, TuplesKt.to("content", str), TuplesKt.to("msg", "success")));
                    return;
                }
                return;
            }
            return;
        }
        HybridWebView.JsCallback jsCallback2 = this.callback;
        // A result other than RESULT_OK answers with -999 only for this class's request code; for
        // any other code nothing is sent.
        if (jsCallback2 != null && requestCode == this.requestCode) {
            jsCallback2.call(buildResponse(-999, TuplesKt.to("msg", "取消扫码，返回了")));
        }
    }

    /**
     * Builds {"code":resultCode,"data":{...}} from the pairs in order. For example,
     * buildResponse(403, "msg" to "x") gives {"code":403,"data":{"msg":"x"}}, and a repeated key
     * keeps the last value.
     */
    private final JSONObject buildResponse(int resultCode, Pair<String, ? extends Object>... data) {
        try {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(resultCode), data}, this, changeQuickRedirect, false, 69, new Class[]{Integer.TYPE, Pair[].class}, JSONObject.class);
            if (proxy.isSupported) {
                return (JSONObject) proxy.result;
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("code", resultCode);
            JSONObject jSONObject2 = new JSONObject();
            for (Pair<String, ? extends Object> mVar : data) {
                jSONObject2.put(mVar.getFirst(), mVar.getSecond());
            }
            jSONObject.put("data", jSONObject2);
            return jSONObject;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception object is thrown
        // unchanged, whatever T is taken to be.
        throw (T) thrown;
    }

}
