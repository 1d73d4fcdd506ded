/*
 * Contract for one status screen: its root view, its type and its teardown.
 */
package com.syronix.throwscreen.ui.b;

import android.view.View;

public interface StatusView {

    View getView();

    void release();

    /**
     * 获取view类型
     */
    StatusType getType();

}
