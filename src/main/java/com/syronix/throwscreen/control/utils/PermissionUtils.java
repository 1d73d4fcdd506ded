/*
 * Checks and requests runtime permissions through services looked up from ServiceFactory, instead
 * of calling the Android permission APIs directly. The three permission checks each ask
 * IPermissionCheckService about one permission and report false when the service is unavailable.
 * requestPhoneStatePermission asks IPermissionApplyService for READ_PHONE_STATE and turns its
 * granted and denied actions into PermissionCallback calls. On denial it consults the check
 * service again to tell a permanent refusal from an ordinary one. openSettingPage opens the system
 * settings page and reports the outcome through PermissionSettingCallback.
 */
package com.syronix.throwscreen.control.utils;

import android.app.Activity;
import android.util.Log;

import com.baidu.homework.permission.api.IPermissionApplyService;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.yanzhenjie.permission.Action;
import com.dradenor.router.ServiceFactory;

import java.util.List;

/**
 * 权限请求工具
 */
public class PermissionUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否有读取录音权限
     */
    public static boolean hasRecordAudioPermission(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 26010, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A missing check service is reported as not granted rather than as an error; the same
        // holds for the camera and phone-state checks below.
        IPermissionCheckService permissionCheck = ServiceFactory.getService(IPermissionCheckService.class);
        if (permissionCheck != null) {
            return permissionCheck.hasPermissions("android.permission.RECORD_AUDIO");
        }
        return false;
    }

    /**
     * 是否有拍照权限
     */
    public static boolean hasCameraPermission(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 26011, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        IPermissionCheckService permissionCheck = ServiceFactory.getService(IPermissionCheckService.class);
        if (permissionCheck != null) {
            return permissionCheck.hasPermissions("android.permission.CAMERA");
        }
        return false;
    }

    /**
     * 是否有手机状态权限
     */
    public static boolean hasPhoneStatePermission(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 26012, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        IPermissionCheckService permissionCheck = ServiceFactory.getService(IPermissionCheckService.class);
        if (permissionCheck != null) {
            return permissionCheck.hasPermissions("android.permission.READ_PHONE_STATE");
        }
        return false;
    }


    /**
     * 申请手机状态权限
     */
    public static void requestPhoneStatePermission(Activity activity, final PermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, null, changeQuickRedirect, true, 26015, new Class[]{Activity.class, PermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // When no apply service is registered, nothing is requested and the callback is never
        // invoked, so callers get no result at all in that case.
        IPermissionApplyService application = ServiceFactory.getService(IPermissionApplyService.class);
        if (application != null) {
            // The first Action handles the granted case and the second handles the denied case.
            // Each receives the permission list as an untyped Object and casts it to List before
            // forwarding.
            application.checkPermission(new Action() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAction(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 26026, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onGranted((List) obj);
                }

                // A grant is reported without checking which permissions the list contains.
                public void onGranted(List<String> data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 26025, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A null callback is allowed; the outcome is then simply dropped.
                    if (callback != null) {
                        callback.onPermissionSuccess();
                    }
                }
            }, new Action() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAction(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 26028, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onDenied((List) obj);
                }

                public void onDenied(List<String> data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 26027, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (callback != null) {
                        IPermissionCheckService permissionCheck = ServiceFactory.getService(IPermissionCheckService.class);
                        // Denials are split in two. If the check service reports READ_PHONE_STATE
                        // as always denied, the caller gets onHasAlwaysDeniedPermissionFail;
                        // otherwise it gets onPermissionFail. Without a check service, every
                        // denial counts as ordinary.
                        if (permissionCheck != null && permissionCheck.hasAlwaysDeniedPermission("android.permission.READ_PHONE_STATE")) {
                            callback.onHasAlwaysDeniedPermissionFail();
                        } else {
                            callback.onPermissionFail();
                        }
                    }
                }
            }, "android.permission.READ_PHONE_STATE");
        }
    }

    /**
     * 打开权限设置页面
     */
    public static void openSettingPage(Activity activity, final PermissionSettingCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, null, changeQuickRedirect, true, 26016, new Class[]{Activity.class, PermissionSettingCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            IPermissionApplyService application = ServiceFactory.getService(IPermissionApplyService.class);
            if (application != null) {
                application.startSystemSettingPageForResult(activity, 11111);
            }
            // onSuccess fires whenever no exception was thrown, including when no apply service
            // was found and no page was opened.
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            LoggerHolder.logger.error("permission", "gotoSettingPage，开启设置页面失败 " + Log.getStackTraceString(e));
            e.printStackTrace();
            if (callback != null) {
                callback.onFail();
            }
        }
    }

    /**
     * 权限申请回调
     */
    public interface PermissionCallback {

        /**
         * 权限申请成功
         */
        void onPermissionSuccess();

        /**
         * 权限申请失败
         */
        void onPermissionFail();


        /**
         * 权限已被永久拒绝
         */
        void onHasAlwaysDeniedPermissionFail();

    }

    /**
     * 设置页面打开回调
     */
    public interface PermissionSettingCallback {

        /**
         * 设置页面打开成功
         */
        void onSuccess();

        /**
         * 设置页面打开失败
         */
        void onFail();


    }
}
