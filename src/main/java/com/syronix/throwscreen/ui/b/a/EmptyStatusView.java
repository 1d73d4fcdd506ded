/*
 * Status screen for when no castable device has been found: it hides the progress row and shows
 * the shared title, the disconnect icon and a no-devices message. It reports type EMPTY.
 */
package com.syronix.throwscreen.ui.b.a;

import android.view.View;

import com.syronix.throwscreen.R;
import com.syronix.throwscreen.ui.b.StatusType;
import com.syronix.throwscreen.ui.b.StatusViewManager;

public class EmptyStatusView extends BaseStatusView {

    public EmptyStatusView(StatusViewManager manager) {
        super(manager);
    }

    @Override
    public void refresh() {
        progressLayout.setVisibility(View.GONE);
        statusRoot.setVisibility(View.VISIBLE);
        titleText.setText("选择要投屏的设备");
        iconView.setImageResource(R.drawable.nav_icon_disconnect);
        contentText.setText("暂未搜索到可投屏设备");
    }

    @Override
    public StatusType getType() {
        return StatusType.EMPTY;
    }
}
