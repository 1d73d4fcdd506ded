/*
 * Drives a web page provider's loading and error screens from a HybridLoadingManager.
 * initViewSwitcher puts the manager's views into a DeerStatefulView, and the mainViewShown flag
 * separates the base class's showMainView request from the real reveal in showRealMainView. The
 * failure paths show the shared error overlay and then tell the manager which failure occurred.
 * showLoadingView also schedules the manager's timeout.
 */
package com.baidu.homework.activity.live.web.deer.loading;

import android.view.ViewGroup;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.activity.live.web.deer.DeerLogger;
import com.baidu.homework.activity.live.web.deer.HybridLoadingManager;
import com.baidu.homework.activity.live.web.deer.state.LoadState;
import com.baidu.homework.activity.live.web.provider.BaseWebProvider;
import com.baidu.homework.common.ui.list.core.StateViewSwitcher;
import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DeerLoadingProvider extends BaseWebProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion companion = new Companion(null);
    private final HybridLoadingManager hybridLoadingManager;
    /**
     * Stays false until showRealMainView runs and is never reset in this class. Once it is true,
     * showMainView only logs.
     */
    private boolean mainViewShown;

    public DeerLoadingProvider(HybridLoadingManager hybridLoadingManager) {
        Intrinsics.checkNotNullParameter(hybridLoadingManager, "hybridLoadingManager");
        this.hybridLoadingManager = hybridLoadingManager;
    }

    @Override // com.baidu.homework.activity.live.web.provider.BaseWebProvider
    public void initViewSwitcher() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3322, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Uses the activity and hybridContainer inherited from the base class, so both must be set
        // before this runs. The switcher wraps the view with id webview_root_layout as its main
        // content.
        ViewGroup root = hybridContainer.getRootLayout();
        this.viewSwitcher = new DeerStatefulView(this.activity, root.findViewById(R.id.webview_root_layout), null);
        // The loading and error slots both show views owned by the manager, the content view and
        // the overlay view respectively.
        this.viewSwitcher.setViewForType(StateViewSwitcher.ViewType.LOADING_VIEW, this.hybridLoadingManager.getContentView());
        this.viewSwitcher.setViewForType(StateViewSwitcher.ViewType.ERROR_VIEW, this.hybridLoadingManager.getOverlayView());
    }

    // Keeps the loading view until showRealMainView() has been called.
    @Override // com.baidu.homework.activity.live.web.provider.BaseWebProvider
    public void showMainView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3323, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DeerLogger.INSTANCE.getLogger().log("DeerProvider", "showMainView " + this.mainViewShown);
        if (!this.mainViewShown) {
            switchView(StateViewSwitcher.ViewType.LOADING_VIEW);
        }
    }

    public final void showRealMainView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3324, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DeerLogger.INSTANCE.getLogger().log("DeerProvider", "showRealMainView");
        this.mainViewShown = true;
        // The flag is set before switching, so any later showMainView call no longer brings back
        // the loading view.
        switchView(StateViewSwitcher.ViewType.MAIN_VIEW);
    }

    @Override // com.baidu.homework.activity.live.web.provider.BaseWebProvider
    public void showNoNetworkView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3325, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DeerLogger.INSTANCE.getLogger().log("DeerProvider", "showNoNetworkView");
        // Shows the overlay first and then sets LOAD_FAIL_NO_NETWORK. showLoadingErrorRetry sets
        // LOAD_FAIL instead, so one overlay serves both failure kinds.
        switchView(StateViewSwitcher.ViewType.ERROR_VIEW);
        this.hybridLoadingManager.setState(LoadState.LOAD_FAIL_NO_NETWORK);
    }

    @Override // com.baidu.homework.activity.live.web.provider.BaseWebProvider
    public void showLoadingErrorRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3326, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DeerLogger.INSTANCE.getLogger().log("DeerProvider", "showLoadingErrorRetry");
        switchView(StateViewSwitcher.ViewType.ERROR_VIEW);
        this.hybridLoadingManager.setState(LoadState.LOAD_FAIL);
    }

    @Override // com.baidu.homework.activity.live.web.provider.BaseWebProvider
    public void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3327, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base class does the view switch. This override adds the timeout, scheduling one on
        // every call.
        super.showLoadingView();
        DeerLogger.INSTANCE.getLogger().log("DeerProvider", "showLoadingView");
        this.hybridLoadingManager.scheduleTimeout();
    }

    /**
     * Holds no state. The public constructor only forwards to the private one and ignores its
     * marker argument.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
