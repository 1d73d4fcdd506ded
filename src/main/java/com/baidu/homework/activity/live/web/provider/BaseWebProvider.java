/*
 * Holds the host page and a StateViewSwitcher over its webview_root_layout, and routes every show
 * call through switchView. Call attach, then initViewSwitcher, because the switcher looks up the
 * layout in the host's root. Any show call before that fails on a null switcher.
 */
package com.baidu.homework.activity.live.web.provider;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.common.ui.list.core.StateViewSwitcher;
import com.baidu.homework.common.ui.state.StateViewLayout;
import com.baidu.homework_livecommon.R;
import com.syronix.page.activity.BaseCacheHybridActivity;
import com.syronix.page.provider.LoadingProvider;

/**
 * Switches a web page's host between the page and its loading and error views, as the page
 * loads. A tap on the error view loads the page again.
 */
public class BaseWebProvider implements LoadingProvider {
    protected BaseCacheHybridActivity hybridContainer;
    protected Activity activity;
    protected StateViewSwitcher viewSwitcher;

    public void attach(BaseCacheHybridActivity host) {
        this.hybridContainer = host;
        this.activity = host;
    }

    public void initViewSwitcher() {
        StateViewLayout layout = hybridContainer.getRootLayout().findViewById(R.id.webview_root_layout);
        viewSwitcher = new StateViewSwitcher(activity, layout, this::onRetryClick);
    }

    private void onRetryClick(View view) {
        // Switches to the loading view first, through the overridable onReload, then reloads the
        // page in place.
        onReload();
        hybridContainer.getWebView().reload();
    }

    public void showMainView() {
        switchView(StateViewSwitcher.ViewType.MAIN_VIEW);
    }

    public void showNoNetworkView() {
        // No network and a load error show the same error view; nothing here tells the two apart.
        switchView(StateViewSwitcher.ViewType.ERROR_VIEW);
    }

    public void showLoadingErrorRetry() {
        switchView(StateViewSwitcher.ViewType.ERROR_VIEW);
    }

    public void showLoadingView() {
        switchView(StateViewSwitcher.ViewType.LOADING_VIEW);
    }

    /**
     * Every show method ends here, so a subclass overriding this sees every view change.
     */
    protected void switchView(StateViewSwitcher.ViewType type) {
        viewSwitcher.showView(type);
    }

    @Override
    public void onReload() {
        showLoadingView();
    }

    @Override
    public void onTimeout() {
        showLoadingErrorRetry();
    }
}
