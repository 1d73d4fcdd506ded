/*
 * Declares the single notice a container gives when its loading has finally failed.
 */
package com.dradenor.yike.mvp.container.impl.cocos.callback;

import com.dradenor.yike.mvp.container.base.AbsAppContainer;

/**
 * Hears of a container that could not load even after its retries.
 */
public interface LoadErrorListener {
    void loadError(AbsAppContainer appContainer);
}
