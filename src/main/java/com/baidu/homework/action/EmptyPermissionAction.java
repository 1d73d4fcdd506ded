package com.baidu.homework.action;

import com.meituan.robust.ChangeQuickRedirect;
import com.yanzhenjie.permission.f_2;

/**
 * Shared no-op callback for returning from system settings. onAction does nothing, so the caller
 * is not told anything.
 */
public final class EmptyPermissionAction implements f_2.a_2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final EmptyPermissionAction INSTANCE = new EmptyPermissionAction();

    EmptyPermissionAction() {
    }

    @Override // com.yanzhenjie.permission.f_2.a_2
    public final void onAction() {
    }
}
