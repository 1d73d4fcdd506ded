/*
 * Starts an image chooser whose result comes back through the activity's onActivityResult with the
 * caller's request code. It first checks storage, then tries a PICK intent on the external images
 * collection. If nothing handles that, it uses GET_CONTENT, and only after a permission service
 * has granted write-storage access. A true return means an intent was started or a permission
 * request was issued, not that an image was chosen.
 */
package com.baidu.homework.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.yanzhenjie.permission.Action;
import com.baidu.homework.common.ui.dialog.DialogBuilder;
import com.dradenor.router.ServiceFactory;

import java.util.List;

public class ImagePicker {
    /**
     * Passed to every PatchProxy.proxy call in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returns false when storage is unavailable, when no activity handles either intent, when no
     * permission service can ask for storage, or when an exception is thrown, and true otherwise.
     */
    public boolean pickImage(final Activity activity, final int requestCode) {
        // If PatchProxy reports the call as supported, its boxed Boolean is returned and none of
        // the body below runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Integer(requestCode)}, this, changeQuickRedirect, false, 15322, new Class[]{Activity.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!FileUtils.isSdcardAvailable()) {
            return false;
        } else {
            try {
                Intent pickIntent = new Intent("android.intent.action.PICK");
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // PICK on external images is tried first, and GET_CONTENT is only used when no
                // activity handles PICK.
                if (pickIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(pickIntent, requestCode);
                    return true;
                }
                // GET_CONTENT is checked against the package manager before any permission
                // request, so no permission prompt appears when nothing could open it.
                final Intent getContentIntent = new Intent("android.intent.action.GET_CONTENT", null);
                getContentIntent.setType("image/*");
                if (getContentIntent.resolveActivity(activity.getPackageManager()) == null) {
                    return false;
                }
                // The service is looked up on each call; when none is available the method returns
                // false without starting anything.
                IPermissionApplyService permissionService = ServiceFactory.getService(IPermissionApplyService.class);
                if (permissionService == null) {
                    return false;
                }
                // The first Action runs on grant and the second on denial; both run later, after
                // pickImage has already returned true.
                permissionService.checkPermission(new Action<List<String>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAction(List<String> list) {
                        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 15324, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        startPicker(list);
                    }

                    public void startPicker(List<String> permissions) {
                        if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 15323, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Uses the captured final intent and request code, so the result reaches
                        // the same activity under the caller's code.
                        activity.startActivityForResult(getContentIntent, requestCode);
                    }
                }, new Action<List<String>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAction(List<String> list) {
                        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 15326, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        showPermissionDenied(list);
                    }

                    public void showPermissionDenied(List<String> permissions) {
                        if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 15325, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Only a toast is shown; no activity is started, so the caller receives no
                        // onActivityResult for this request.
                        DialogBuilder.showToast("请开启SD卡读写权限后重试！");
                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE");
                // True here only means the permission request was issued.
                return true;
            } catch (Exception e) {
                // Exceptions from intent resolution, the service lookup, the permission call or
                // starting an activity are printed and reported as false.
                e.printStackTrace();
                return false;
            }
        }
    }
}
