/*
 * Builds a loading view and an error view, adds both to the given FrameLayout, and shows at most
 * one of them according to the load state. A LoadingManager set later receives the two requests
 * this class sends: showLoading from the retry button, and showMain when progress reaches exactly
 * 100. Until the manager is set, both requests are dropped.
 */
package com.baidu.homework.activity.live.web.deer.state.impl;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.activity.live.web.deer.state.LoadState;
import com.baidu.homework.activity.live.web.deer.state.LoadingManager;
import com.baidu.homework.activity.live.web.deer.state.LoadingViewProvider;
import com.syronix.airclass.R;

/**
 * The loading display of a program-style page: a progress bar while loading, and on failure a
 * message with a retry button. When the progress reaches 100 the page is shown.
 */
public class LoadingViewImpl implements LoadingViewProvider {
    private final View loadingView;
    private final View errorView;
    private final ProgressBar progressBar;
    private final TextView errorText;
    private LoadingManager loadingManager;

    public LoadingViewImpl(FrameLayout root) {
        LayoutInflater inflater = LayoutInflater.from(root.getContext());
        // Both views are inflated with attachToRoot false so they get the root's layout params,
        // then added explicitly. They stay in the root for good, and only their visibility
        // changes.
        loadingView = inflater.inflate(R.layout.live_hybrid_loading_view, root, false);
        errorView = inflater.inflate(R.layout.live_hybrid_loading_error, root, false);
        root.addView(loadingView);
        root.addView(errorView);
        progressBar = loadingView.findViewById(R.id.live_hybrid_loading_progress);
        errorText = errorView.findViewById(R.id.live_hybrid_loading_error_text);
        errorView.findViewById(R.id.live_hybrid_loading_retry).setOnClickListener(v -> {
            // A tap before setLoadingManager has run does nothing.
            if (loadingManager != null) {
                loadingManager.showLoading();
            }
        });
    }

    @Override
    public View getErrorView() {
        return errorView;
    }

    @Override
    public View getLoadingView() {
        return loadingView;
    }

    @Override
    public void refresh() {
        progressBar.setProgress(0);
    }

    @Override
    public void setLoadState(LoadState loadState) {
        loadingView.setVisibility(loadState == LoadState.LOADING ? View.VISIBLE : View.GONE);
        // Both failure states share the error view. Any other state, a finished load included,
        // hides it along with the loading view.
        boolean failed = loadState == LoadState.LOAD_FAIL || loadState == LoadState.LOAD_FAIL_NO_NETWORK;
        errorView.setVisibility(failed ? View.VISIBLE : View.GONE);
        // The text is set even while the error view is hidden, so it is already right when a
        // failure state shows it.
        errorText.setText(loadState == LoadState.LOAD_FAIL_NO_NETWORK ? R.string.common_no_network : R.string.hybrid_load_fail);
    }

    @Override
    public void setLoadingManager(LoadingManager loadingManager) {
        this.loadingManager = loadingManager;
    }

    @Override
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // Only exactly 100 counts, so 99 leaves the page hidden. After refresh resets the bar to
        // 0, a later 100 asks the manager again.
        if (progress == 100 && loadingManager != null) {
            loadingManager.showMain();
        }
    }
}
