/*
 * Lets a web page pick a video from the album. onAction saves the requested maximum duration and
 * an optional unique id in static fields. If storage was marked as denied, it shows an
 * open-settings dialog; otherwise it asks for storage permission, and on a grant it keeps the JS
 * callback and opens the album. onActivityResult later passes a successful pick to MediaPickHelper
 * with that kept callback. On return from the settings page it clears the denied mark once storage
 * permission is held. The static values last until the next onAction overwrites them, and the
 * Companion getters read them.
 */
package com.baidu.homework.action;

import android.app.Activity;
import android.content.Intent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.bean.StatEvents;
import com.baidu.homework.common.ui.dialog.DialogBuilder;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.baidu.homework.utils.LogHolder;
import com.baidu.homework.utils.MediaPickHelper;
import com.baidu.homework.utils.PermissionHelper;
import com.baidu.homework.widget.DialogHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.datastorage.StorageUtil;
import com.dradenor.annotation.FeAction;
import com.dradenor.nlog.statistics.Statistics;
import com.dradenor.router.ServiceFactory;

import java.util.Arrays;

import org.json.JSONObject;

@FeAction(name = "media_chooseVideo")
public final class MediaChooseVideoAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion(null);

    private final String tag = "MediaChooseVideoAction";

    /**
     * 选择视频后在 onActivityResult 中回调
     */
    private HybridWebView.JsCallback callback;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback callback) {
        // When the patch proxy reports the call as handled (isSupported), the patched code has run
        // instead and this body is skipped; every method and callback in this class starts this
        // way.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, callback}, this, changeQuickRedirect, false, 37, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
        Intrinsics.checkNotNullParameter(callback, "callback");
        LogHolder.logger.info(tag, "onAction activity: " + activity + " , jsonObject:" + jsonObject + " , callback: " + callback);
        jsonObject.optJSONArray("sourceType");
        // The default is 300 when the key is missing or can't be read as a number:
        // {"maxDuration":60} gives 60, {} gives 300.
        maxDuration = jsonObject.optInt("maxDuration",300);
        JSONObject extra = jsonObject.optJSONObject("extra");
        // A missing extra object gives null here and a missing uniqueId gives an empty string from
        // optString; the next line turns null into an empty string as well.
        String uniqueId = extra != null?extra.optString("uniqueId"):null;
        MediaChooseVideoAction.uniqueId = uniqueId==null?"":uniqueId;
        // The denied mark is checked first. When it is set, no permission request is made and the
        // user goes to the settings dialog instead, so the callback field is not set on this
        // branch.
        if (StorageUtil.getBoolean(DialogHelper.getStorageDeniedKey())) { //没有存储权限
            DialogHelper.showOpenSettingDialog(activity,new OpenSettingClickListener(activity));
        } else {
            // onHasPermissions and onConfirm both keep the callback before opening the album,
            // because onActivityResult can reach the page only through that field.
            PermissionHelper.Companion.requestPermissions(activity, PermissionHelper.Companion.getStoragePermissions(), new PermissionHelper.PermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onHasPermissions() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    LogHolder.logger.info(tag, "hasPermissions 跳转相册");
                    MediaChooseVideoAction.this.callback = callback;
                    MediaPickHelper.openVideoAlbum(activity);
                }

                @Override
                public void onConfirm() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    LogHolder.logger.info(tag, "confirm  跳转相册");
                    MediaChooseVideoAction.this.callback = callback;
                    MediaPickHelper.openVideoAlbum(activity);
                }

                @Override
                public void onCancel() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    DialogBuilder.showToast("上传失败，未获得存储权限");
                    // A refusal answers the page at once with an error result, since no album
                    // result will follow.
                    callback.call(ActionResults.error("未获得存储权限"));
                    LogHolder.logger.info(tag, "获取文件读取、存储权限 ， canceled  ");
                }
            });
        }

    }

    @Override
    public void onActivityResult(Activity webActivity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{webActivity, webView, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 38, new Class[]{Activity.class, HybridWebView.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(webActivity, "webActivity");
        Intrinsics.checkNotNullParameter(webView, "webView");
        LogHolder.logger.info(tag, "requestCode = " + requestCode + " , resultCode = " + resultCode + "  data = " + data + " webActivity = " + webActivity);
        // Any other request code falls through the switch and is ignored.
        switch (requestCode) {
            case 111: {
                // A successful pick is passed on with the callback kept at permission time. A
                // cancel only logs a statistics event with state "1" and sends nothing to the
                // page.
                if (resultCode == Activity.RESULT_OK) {
                    MediaPickHelper.onVideoPicked(webActivity, data, callback);
                } else {
                    Statistics.INSTANCE.onNlogStatEvent(StatEvents.Companion.getChooseVideoCancel(),"state","1");
                }
                break;
            }
            case 11111: {
                // 11111 is the code OpenSettingClickListener uses to open the system settings
                // page. On return, storage permission is checked again, and the denied mark is
                // cleared only if the check passes, so the next onAction asks for permission the
                // normal way.
                IPermissionCheckService permissionCheckService = ServiceFactory.getService(IPermissionCheckService.class);
                if (permissionCheckService != null) {
                    String[] a2 = PermissionHelper.Companion.getStoragePermissions();
                    if (permissionCheckService.hasPermissions(Arrays.copyOf(a2, a2.length))) {
                        StorageUtil.setBoolean(DialogHelper.getStorageDeniedKey(), false);
                    }
                }
                break;
            }
        }

    }

    /**
     * Static accessors for the values the last onAction stored.
     */
    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        public final String getUniqueId() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return MediaChooseVideoAction.uniqueId;
        }

        public final int getMaxDuration() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41, new Class[0], Integer.TYPE);
            return proxy.isSupported ? ((Integer) proxy.result).intValue() : MediaChooseVideoAction.maxDuration;
        }

        public Companion(DefaultConstructorMarker gVar) {
            this();
        }
    }

    /**
     * Shared by all instances and overwritten on each onAction. The first values match the
     * defaults used when the page sends nothing.
     */
    private static String uniqueId = "";
    private static int maxDuration = 300;

    /**
     * Right-button handler of the open-settings dialog. It opens the system settings page for
     * result with request code 11111, which onActivityResult matches to check storage permission
     * again.
     */
    static final class OpenSettingClickListener extends com.baidu.homework.widget.BaseButtonClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        final Activity activity;

        OpenSettingClickListener(Activity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void OnRightButtonClick() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // If the apply service is missing, the jump to settings is skipped. Any exception
            // while starting settings is printed, not thrown to the dialog.
            try {
                IPermissionApplyService applyService = ServiceFactory.getService(IPermissionApplyService.class);
                if (applyService != null) {
                    applyService.startSystemSettingPageForResult(activity, 11111);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
