/*
 * Handles the start or end of an interactive question in half-type rooms by logging it only;
 * neither flag nor the container is read, so the container level never changes.
 */
package com.dradenor.yike.mvp.container.presenter.extend;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;

public class HalfIHalfInteractQuestion implements IHalfInteractQuestion {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.dradenor.yike.mvp.container.presenter.extend.IHalfInteractQuestion
    public void dealInteract(boolean showInteract, boolean endInteract, AbsAppContainer container) {
        // The booleans are boxed as Byte values to pass through the patch proxy.
        if (!PatchProxy.proxy(new Object[]{new Byte(showInteract ? (byte) 1 : 0), new Byte(endInteract ? (byte) 1 : 0), container}, this, changeQuickRedirect, false, 37749, new Class[]{Boolean.TYPE, Boolean.TYPE, AbsAppContainer.class}, Void.TYPE).isSupported) {
            RecoverLog.d("HalfIHalfInteractQuestion", "半身收到开始或结束答题");
        }
    }
}
