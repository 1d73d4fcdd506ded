/*
 * Supplies loading and error views and accepts a load state, progress and a LoadingManager to call
 * back.
 */
package com.baidu.homework.activity.live.web.deer.state;

import android.view.View;

public interface LoadingViewProvider {
    View getErrorView();

    View getLoadingView();

    void refresh();

    void setLoadState(LoadState loadState);

    void setLoadingManager(LoadingManager loadingManager);

    void setProgress(int progress);
}
