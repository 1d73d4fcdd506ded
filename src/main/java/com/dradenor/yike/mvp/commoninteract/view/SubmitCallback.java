package com.dradenor.yike.mvp.commoninteract.view;

import com.baidu.homework.common.net.NetError;
import com.dradenor.yike.mvp.commoninteract.CommonInteractSubmit;

/**
 * How an interaction's answer fared at the server.
 */
public interface SubmitCallback {
    void onSuccess(CommonInteractSubmit response);

    void onFailed(NetError netError);
}
