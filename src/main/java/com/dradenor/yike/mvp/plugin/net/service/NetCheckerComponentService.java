/*
 * Implements the network-failure notice as a one-button message dialog on the room's activity,
 * which it gets from the controller provider passed in at construction.
 */
package com.dradenor.yike.mvp.plugin.net.service;

import com.baidu.homework.common.ui.dialog.DialogBuilder;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ControllerProvider;

/**
 * Shows the room's network failure as a dialog.
 */
public class NetCheckerComponentService extends AbsComponentService implements INetCheckerComponentService {
    public NetCheckerComponentService(ControllerProvider controllerProvider) {
        super(controllerProvider);
    }

    @Override
    public void showNetFailDialog() {
        // The dialog is tied to whatever activity the provider returns when this is called, and no
        // button listener is attached.
        new DialogBuilder().messageDialog(controllerProvider.getActivity())
                .message("网络连接失败，请检查网络后重试").rightButton("知道了").show();
    }
}
