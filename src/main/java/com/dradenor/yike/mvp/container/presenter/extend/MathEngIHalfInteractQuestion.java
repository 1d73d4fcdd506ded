/*
 * Moves an interactive container between two display levels when a question starts or ends.
 */
package com.dradenor.yike.mvp.container.presenter.extend;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;

public class MathEngIHalfInteractQuestion implements IHalfInteractQuestion {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.dradenor.yike.mvp.container.presenter.extend.IHalfInteractQuestion
    public void dealInteract(boolean showInteract, boolean endInteract, AbsAppContainer container) {
        if (!PatchProxy.proxy(new Object[]{new Byte(showInteract ? (byte) 1 : 0), new Byte(endInteract ? (byte) 1 : 0), container}, this, changeQuickRedirect, false, 37751, new Class[]{Boolean.TYPE, Boolean.TYPE, AbsAppContainer.class}, Void.TYPE).isSupported) {
            RecoverLog.d("InteractRes", "deal math or end interact");
            // Only showInteract picks the level: true selects LEVEL_H5_INTERACT and false selects
            // LEVEL_H5_INTERACT_SHOW. endInteract reaches the proxy but is otherwise ignored, and
            // container must be non-null because it is used without a check.
            if (showInteract) {
                container.setContainerLevel(ContainerLevel.LEVEL_H5_INTERACT);
            } else {
                container.setContainerLevel(ContainerLevel.LEVEL_H5_INTERACT_SHOW);
            }
        }
    }
}
