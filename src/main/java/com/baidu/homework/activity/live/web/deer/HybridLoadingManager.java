/*
 * Drives the loading and error overlay of a LiveCacheHybridActivity web page. Factory.create fixes
 * a load style, then bindView builds a LoadingViewImpl on a root layout, sets it to LOADING and
 * gives it a LoadingManager whose showLoading reloads the page and whose showMain reveals the real
 * content through DeerLoadingProvider. setProgress forwards progress to the view and re-arms a 60
 * second main-thread timer that calls the activity's loading provider onTimeout; progress 100
 * disarms it for good. release cancels the timer and drops the activity, after which the view
 * callbacks and the timer do nothing.
 */
package com.baidu.homework.activity.live.web.deer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.live.web.deer.loading.DeerLoadingProvider;
import com.baidu.homework.activity.live.web.deer.state.LoadState;
import com.baidu.homework.activity.live.web.deer.state.LoadingManager;
import com.baidu.homework.activity.live.web.deer.state.LoadingViewProvider;
import com.baidu.homework.activity.live.web.deer.state.impl.LoadingViewImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.page.provider.LoadingProvider;
import com.syronix.page.provider.ProviderFactory;
import com.syronix.widget.CacheHybridWebView;

public final class HybridLoadingManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Factory FACTORY = new Factory(null);

    public static final class Factory {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final HybridLoadingManager create(LiveCacheHybridActivity act,
                                                 String loadStyle) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{act, loadStyle}, this, changeQuickRedirect, false, 3317, new Class[]{LiveCacheHybridActivity.class, String.class}, HybridLoadingManager.class);
            if (proxyResult.isSupported) {
                return (HybridLoadingManager) proxyResult.result;
            }
            Intrinsics.checkNotNullParameter(act, "act");
            Intrinsics.checkNotNullParameter(loadStyle, "loadStyle");
            // A null loadStyle has already thrown above, so this catches only "": it falls back to
            // "universal", which makes isProgramStyle false, while "program" or any other value is
            // kept as given.
            if (TextUtils.isEmpty(loadStyle)) {
                return new HybridLoadingManager(act, "universal");
            }
            return new HybridLoadingManager(act, loadStyle);
        }
    }

    /**
     * Cleared by release; every reader checks for null, so calls made after release return without
     * effect.
     */
    private LiveCacheHybridActivity activity;
    private final Handler handler;
    private final String loadStyle;
    /**
     * Created on the first bindView and kept, so binding a second root view reuses the view built
     * for the first.
     */
    private LoadingViewProvider loadingView;
    /**
     * One Runnable instance, so removeCallbacks cancels exactly what postDelayed queued.
     */
    private final Runnable timeoutTask;
    /**
     * Set once progress reaches 100 and never cleared here; from then on scheduleTimeout only
     * cancels.
     */
    private boolean finished;


    public HybridLoadingManager(LiveCacheHybridActivity activity,
                                String loadStyle) {
        Intrinsics.checkNotNullParameter(loadStyle, "loadStyle");
        this.activity = activity;
        this.loadStyle = loadStyle;
        // Bound to the main looper, so the timeout runs on the UI thread whatever thread arms it.
        this.handler = new Handler(Looper.getMainLooper());
        final HybridLoadingManager manager = this;
        this.timeoutTask = (() -> {
            runTimeout(manager);
        });
    }

    public final LiveCacheHybridActivity getActivity() {
        return this.activity;
    }

    /**
     * True only for the exact style "program"; the "universal" fallback and every other value give
     * false.
     */
    public final boolean isProgramStyle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3308, new Class[0], Boolean.TYPE);
        return proxyResult.isSupported ? (boolean) proxyResult.result : TextUtils.equals(this.loadStyle, "program");
    }

    public final void bindView(FrameLayout rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 3309, new Class[]{FrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        if (this.loadingView == null) {
            this.loadingView = new LoadingViewImpl(rootView);
        }
        LoadingViewProvider loader = this.loadingView;
        if (loader != null) {
            // Gives the view a way to trigger a reload (showLoading) or reveal the page
            // (showMain); each bindView passes a new instance.
            loader.setLoadingManager(new LoadingManager() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void showLoading() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3318, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    LiveCacheHybridActivity activity = HybridLoadingManager.this.getActivity();
                    CacheHybridWebView webView;
                    // Does nothing unless the activity still exists and has a web view; after
                    // release the activity is null and the call stops here.
                    if ((webView= activity != null ? activity.getWebView() : null)==null) {
                        return;
                    }
                    LiveCacheHybridActivity activity2 = HybridLoadingManager.this.getActivity();
                    if (activity2 != null) {
                        ProviderFactory providerFactory = activity2.getProviderFactory();
                        if (providerFactory != null) {
                            LoadingProvider provider = providerFactory.getLoadingProvider();
                            if (provider != null) {
                                // The loading provider hears onReload before the web view reloads.
                                provider.onReload();
                            }
                        }
                    }
                    LiveCacheHybridActivity activity3 = HybridLoadingManager.this.getActivity();
                    if (activity3 != null) {
                        CacheHybridWebView webView3 = activity3.getWebView();
                        if (webView3 != null) {
                            webView3.reload();
                        }
                    }
                }

                @Override
                public void showMain() {
                    LoadingProvider provider = null;
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3319, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    LiveCacheHybridActivity activity = HybridLoadingManager.this.getActivity();
                    CacheHybridWebView webView;
                    if ((webView = activity != null ? activity.getWebView() : null)==null) {
                        return;
                    }
                    LiveCacheHybridActivity activity2 = HybridLoadingManager.this.getActivity();
                    if (activity2 != null) {
                        ProviderFactory providerFactory = activity2.getProviderFactory();
                        if (providerFactory != null) {
                            provider = providerFactory.getLoadingProvider();
                        }
                    }
                    // When non-null, the loading provider must be a DeerLoadingProvider or this
                    // cast throws ClassCastException; a null provider passes the cast and is
                    // skipped.
                    DeerLoadingProvider deerProvider = (DeerLoadingProvider) provider;
                    if (deerProvider != null) {
                        deerProvider.showRealMainView();
                    }
                }
            });
        }

        loader = this.loadingView;
        if (loader != null) {
            // Each bind starts the view in the LOADING state.
            loader.setLoadState(LoadState.LOADING);
        }
    }

    public final void setProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 3310, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DeerLogger.INSTANCE.getLogger().info("HybridLoadingManager", "progress = " + progress);
        LoadingViewProvider provider = this.loadingView;
        if (provider != null) {
            provider.setProgress(progress);
        }

        // Only exactly 100 counts as done: progress 99 then 100 sets finished on the second call,
        // and the scheduleTimeout below then only cancels the pending timer.
        if (progress == 100) {
            this.finished = true;
        }
        // Each report restarts the 60 second window, so the timeout fires after 60 s without a
        // progress update, not 60 s after loading began.
        this.scheduleTimeout();
    }

    public final void scheduleTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3311, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removing before posting keeps at most one pending timeout however often this is called.
        this.handler.removeCallbacks(this.timeoutTask);
        if (!this.finished) {
            // 60000 ms is 60 s.
            this.handler.postDelayed(this.timeoutTask, 60000L);
        }
    }

    /**
     * Runs as timeoutTask and reads manager.activity when it fires, so a released manager does
     * nothing.
     */
    private static final void runTimeout(HybridLoadingManager manager) {
        if (PatchProxy.proxy(new Object[]{manager}, null, changeQuickRedirect, true, 3316, new Class[]{HybridLoadingManager.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(manager, "this$0");
        LiveCacheHybridActivity activity = manager.activity;
        if (activity != null) {
            ProviderFactory providerFactory = activity.getProviderFactory();
            if (providerFactory != null) {
                LoadingProvider provider = providerFactory.getLoadingProvider();
                if (provider != null) {
                    provider.onTimeout();
                }
            }
        }
    }

    /**
     * Forwards an outside state change to the view; before bindView there is no view and the state
     * is only logged.
     */
    public final void setState(LoadState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 3312, new Class[]{LoadState.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(state, "state");
        DeerLogger.INSTANCE.getLogger().info("HybridLoadingManager", "onStateChange = " + state);
        LoadingViewProvider provider = this.loadingView;
        if (provider != null) {
            provider.setLoadState(state);
        }
    }

    public final void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3313, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancelling first keeps a pending timeout from reaching the activity after teardown.
        this.handler.removeCallbacks(this.timeoutTask);
        LoadingViewProvider provider = this.loadingView;
        if (provider != null) {
            provider.refresh();
        }

        // Turns the bound LoadingManager callbacks and any late timeout into no-ops, since each
        // checks the activity for null.
        this.activity = null;
    }

    public final View getContentView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3314, new Class[0], View.class);
        // Null until bindView has created the view.
        return proxyResult.isSupported ? (View) proxyResult.result : (this.loadingView != null ? this.loadingView.getLoadingView() : null);
    }

    public final View getOverlayView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3315, new Class[0], View.class);
        // Uses the view's error view as the overlay; null before bindView.
        return proxyResult.isSupported ? (View) proxyResult.result : (this.loadingView != null ? this.loadingView.getErrorView() : null);
    }
}
