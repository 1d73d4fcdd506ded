/*
 * Resolves two container-level action names to their class names. The constructor fills a shared
 * static table, and findAction reads it only when PatchProxy.proxy does not claim the call.
 */
package com.dradenor.annotation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public final class ZYBActionFinder_IMPLZBK_CONTAINER implements WebActionContainer.IActionFinder {
    private static final HashMap<String, String> annoCaches = new HashMap<String, String>();

    public ZYBActionFinder_IMPLZBK_CONTAINER() {
        annoCaches.put("closeContainer", "com.dradenor.yike.mvp.container.base.action.CloseContainerWebAction");
        annoCaches.put("hookFinished", "com.dradenor.yike.mvp.container.base.action.HookFinishWebAction");
    }

    @Override
    public String findAction(String name) {
        // Any other name, or a null name, falls through to a table read that returns null.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 28603, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return annoCaches.get(name);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
