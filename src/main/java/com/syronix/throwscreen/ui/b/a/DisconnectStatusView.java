/*
 * Status screen shown when a cast connection drops: it hides the progress row and shows the shared
 * title, the disconnect icon and a message asking to refresh and reconnect. It reports type
 * DISCONNECT.
 */
package com.syronix.throwscreen.ui.b.a;

import android.view.View;

import com.syronix.throwscreen.R;
import com.syronix.throwscreen.ui.b.StatusType;
import com.syronix.throwscreen.ui.b.StatusViewManager;

public class DisconnectStatusView extends BaseStatusView {

    public DisconnectStatusView(StatusViewManager manager) {
        super(manager);
    }

    @Override
    public void refresh() {
        progressLayout.setVisibility(View.GONE);
        statusRoot.setVisibility(View.VISIBLE);
        titleText.setText("选择要投屏的设备");
        iconView.setImageResource(R.drawable.nav_icon_disconnect);
        contentText.setText("投屏连接断开，刷新重连");
    }

    @Override
    public StatusType getType() {

        return StatusType.DISCONNECT;
    }
}
