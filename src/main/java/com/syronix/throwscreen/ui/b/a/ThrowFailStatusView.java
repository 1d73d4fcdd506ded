/*
 * Status screen for a failed attempt to start casting: it hides the progress row and shows the
 * shared title, the disconnect icon and a message asking to refresh and retry. It reports type
 * THROW_SCREEN_FAIL.
 */
package com.syronix.throwscreen.ui.b.a;

import android.view.View;

import com.syronix.throwscreen.R;
import com.syronix.throwscreen.ui.b.StatusType;
import com.syronix.throwscreen.ui.b.StatusViewManager;

public class ThrowFailStatusView extends BaseStatusView {

    public ThrowFailStatusView(StatusViewManager manager) {
        super(manager);
    }

    @Override
    public void refresh() {
        progressLayout.setVisibility(View.GONE);
        statusRoot.setVisibility(View.VISIBLE);
        titleText.setText("选择要投屏的设备");
        iconView.setImageResource(R.drawable.nav_icon_disconnect);
        contentText.setText("投屏失败，刷新重试");
    }

    @Override
    public StatusType getType() {
        return StatusType.THROW_SCREEN_FAIL;
    }
}
