/*
 * Callback contract for load progress updates and for a load timeout.
 */
package com.baidu.homework.activity.live.web.deer;

public interface HybridLoadingListener {

    void onTimeout();

    void onProgress(int progress);
}
