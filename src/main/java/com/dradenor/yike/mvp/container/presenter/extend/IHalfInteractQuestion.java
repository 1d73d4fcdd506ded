/*
 * Declares one call that tells a container whether a question is being shown and whether it has
 * ended.
 */
package com.dradenor.yike.mvp.container.presenter.extend;

import com.dradenor.yike.mvp.container.base.AbsAppContainer;

/**
 * What the interaction container does when a question is shown or ends.
 */
public interface IHalfInteractQuestion {
    void dealInteract(boolean showInteract, boolean endInteract, AbsAppContainer container);
}
