/*
 * Status screen shown while a cast connection is being set up, with an animated dot tail after the
 * connecting message. refresh draws the first text and starts a handler that, every 300 ms, cycles
 * the tail through one, two and three dots and reschedules itself. release stops that loop by
 * clearing the handler's queue. When the shared cast state holds a device, its name prefixes the
 * message.
 */
package com.syronix.throwscreen.ui.b.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.syronix.throwscreen.R;
import com.syronix.throwscreen.control.message.CastState;
import com.syronix.throwscreen.ui.b.StatusType;
import com.syronix.throwscreen.ui.b.StatusViewManager;

public class ThrowingStatusView extends BaseStatusView {
    private int dotCount = 0;

    private ConnectingHandler handler;

    public ThrowingStatusView(StatusViewManager manager) {
        super(manager);
    }

    @Override
    public void refresh() {

        // refresh runs inside the base constructor, so the dotCount = 0 initializer runs
        // afterwards; starting from either 0 or 3, the first tick computes 1 and shows one dot.
        dotCount = 3;
        progressLayout.setVisibility(View.GONE);
        statusRoot.setVisibility(View.VISIBLE);
        titleText.setText("选择要投屏的设备");
        iconView.setImageResource(R.drawable.nav_icon_connecting);
        showConnectingText("...");
        handler = new ConnectingHandler(Looper.myLooper());
        handler.sendEmptyMessageDelayed(10, 300);
    }

    private void showConnectingText(String tail) {
        LelinkServiceInfo serviceInfo = CastState.getInstance().getServiceInfo();
        String message = "投屏连接中" + tail;
        String name;
        if (serviceInfo != null) {
            name = serviceInfo.getName();
            message = name + message;
        } else {
            name = "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        // 设备名之后的文字着色
        if (!TextUtils.isEmpty(name)) {
            // Colours the text from the end of the name to the end of the message in opaque green;
            // with a two-character name and the tail "...", the span covers offsets 2 to 10.
            builder.setSpan(new ForegroundColorSpan(0xff4cc760), name.length(), message.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        contentText.setText(builder);
    }

    @Override
    public StatusType getType() {
        return StatusType.THROWing;
    }

    @Override
    public void release() {
        super.release();
        if (handler != null) {
            // Drops every pending tick, so the dot loop stops after release.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public class ConnectingHandler extends Handler {

        public ConnectingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                dotCount++;
                // The counter cycles through 1, 2 and 0, which map to one, two and three dots.
                dotCount = dotCount % 3;
                if (dotCount == 1) {
                    showConnectingText(".");
                } else if (dotCount == 2) {
                    showConnectingText("..");
                } else {
                    showConnectingText("...");
                }
                handler.sendEmptyMessageDelayed(10, 300);
            }
        }
    }
}
