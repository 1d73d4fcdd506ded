/*
 * Resolves four action names to class names in a separate package tree, working the same way as
 * the other finders. The constructor fills a shared static table, and findAction tries
 * PatchProxy.proxy before reading that table.
 */
package com.dradenor.annotation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public final class ZYBActionFinder_IMPLPLUGIN_COMMON implements WebActionContainer.IActionFinder {
    private static final HashMap<String, String> annoCaches = new HashMap<String, String>();

    public ZYBActionFinder_IMPLPLUGIN_COMMON() {
        annoCaches.put("getLiveImpResult", "com.baidu.homework.activity.web.actions.GetLiveImplResultAction");
        annoCaches.put("requestRoomMode", "com.baidu.homework.activity.web.actions.RequestRoomModeAction");
        annoCaches.put("corebusInteractResult", "com.baidu.homework.activity.web.actions.CorebusInteractResultAction");
        annoCaches.put("updateSellBoxSize", "com.baidu.homework.activity.web.actions.UpdateSellBoxSizeAction");
    }

    @Override
    public String findAction(String name) {
        // A supported PatchProxy result wins. Otherwise the table answers, giving null for any
        // name other than the four registered keys.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 28600, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return annoCaches.get(name);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
