/*
 * Provides one shared Setting.Action whose onAction does nothing, for callers that must pass an
 * action but need no follow-up step.
 */
package com.baidu.homework.action;

import com.meituan.robust.ChangeQuickRedirect;
import com.yanzhenjie.permission.Setting;

public final class EmptyPermissionAction implements Setting.Action {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final EmptyPermissionAction INSTANCE = new EmptyPermissionAction();

    EmptyPermissionAction() {
    }

    @Override // com.yanzhenjie.permission.Setting.Action
    public final void onAction() {
    }
}
