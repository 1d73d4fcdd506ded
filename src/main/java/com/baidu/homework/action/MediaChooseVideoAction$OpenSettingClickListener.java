package com.baidu.homework.action;

import android.app.Activity;

import com.baidu.homework.permission.api.IPermissionApplyService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.router.ServiceFactory;

/**
 * Right button of the storage settings dialog. It opens the system settings page with request code
 * 11111, which MediaChooseVideoAction.onActivityResult uses to recheck storage permission.
 */
public final class MediaChooseVideoAction$OpenSettingClickListener extends com.baidu.homework.widget.BaseButtonClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Activity activity;

        MediaChooseVideoAction$OpenSettingClickListener(Activity activity) {
        super();
        this.activity = activity;
    }

        @Override
    public void OnRightButtonClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without the apply service nothing opens. Any exception is printed and the click ends
        // silently.
        try {
            IPermissionApplyService applyService = (IPermissionApplyService) ServiceFactory.getService(IPermissionApplyService.class);
            if (applyService != null) {
                applyService.startSystemSettingPageForResult(activity, 11111);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
