/*
 * Wraps a HybridWebView with a loading view and a tap-to-reload failure view. The page status
 * adapter updates two flags and the overlays in order. A page start clears the flags and shows
 * loading, an error shows the failure view, and a finish hides loading and shows either the web
 * view or the failure view depending on the error flag. Each event is also forwarded to an
 * optional PageStatusListener. Actions called from JS go through dispatchAction, where an optional
 * interceptor can consume or prepare them before the registered WebAction runs.
 */
package com.baidu.homework.common.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.livecommon.util.ActivityUtil;
import com.baidu.homework.livecommon.widget.HybridWebContainer;
import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.action.HybridActionManager;
import com.syronix.common.web.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class YiKeErrorTipHybridWebView extends FrameLayout implements HybridWebContainer {
    public static ChangeQuickRedirect changeQuickRedirect;
	HybridWebView webView;
	View loadingView;
	View loadFailView;
	HybridWebView.PageStatusListener pageStatusListener;
	/**
	 * Set on finish and cleared on start; nothing in this class reads it.
	 */
	boolean pageLoaded;
	/**
	 * Cleared at each page start, so only errors from the current load decide which view
	 * onPageFinished shows.
	 */
	boolean receivedError;
    private ActionInterceptor actionInterceptor;

    public YiKeErrorTipHybridWebView(Context context) {
		super(context);
		init(context);
	}

	public YiKeErrorTipHybridWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8900, new Class[]{Context.class}, Void.TYPE).isSupported) {
			return;
		}
		inflate(context, R.layout.widget_error_tip_hybrid_webview, this);

        //加载中
        loadingView = findViewById(R.id.widget_error_tip_loading);
        //加载失败
        loadFailView = findViewById(R.id.widget_error_tip_load_fail);
        // The reload fires onPageStarted again, which resets both flags and shows loading.
        loadFailView.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8909, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // 重新加载
            webView.reload();
        });
		
		//HybirdWebView 设置
		webView = (HybridWebView)findViewById(R.id.widget_error_tip_hybridwebview);
		webView.setHapticFeedbackEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHapticFeedbackEnabled(false);
		webView.getSettings().setBlockNetworkImage(false);
		webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		//加载状态监听设置
		webView.setErrorPageStatusListenerAdapter(new HybridWebView.ErrorPageStatusListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 8910, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
                //invake listener method
                if (pageStatusListener != null) {
                    pageStatusListener.onReceivedError(view, errorCode, description, failingUrl);
                }
                receivedError = true;

                loadingView.setVisibility(View.GONE);
                // The web view itself is hidden only later, in onPageFinished.
                loadFailView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                if (PatchProxy.proxy(new Object[]{view, url, bitmap}, this, changeQuickRedirect, false, 8911, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPageStarted(view, url, bitmap);
                pageLoaded = false;
                receivedError = false;
                //invake listener method
                if (pageStatusListener != null) {
                    pageStatusListener.onPageStarted(view, url, bitmap);
                }

                // The failure view is not hidden here; it stays until onPageFinished finds no
                // error.
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 8912, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPageFinished(view, url);
                pageLoaded = true;
                //invake listener method
                if (pageStatusListener != null) {
                    pageStatusListener.onPageFinished(view, url);
                }

                loadingView.setVisibility(View.GONE);
                // An error reported between start and finish makes the failure view win, even
                // though the page finished.
                if (receivedError) {
                    loadFailView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                } else {
                    loadFailView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
		//关注js调用java方法
        webView.addActionListener((action, data, callback) -> {
            dispatchAction(action, data, callback);
        });
	}

    private void dispatchAction(String action, JSONObject data, HybridWebView.JsCallback callback) {
        if (PatchProxy.proxy(new Object[]{action, data, callback}, this, changeQuickRedirect, false, 8908, new Class[]{String.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Activity activity = ActivityUtil.getActivity(this.getContext());
        // When the context yields no valid activity, the action is dropped without calling the
        // callback.
        if (ActivityUtil.isInvalid(activity)) {
            return;
        }
        // An interceptor that returns true consumes the action, and no WebAction runs.
        if (actionInterceptor != null && actionInterceptor.interceptAction(action, data, callback)) {
            return;
        }
        // An action with no registered WebAction does nothing and leaves its callback uncalled.
        WebAction webAction = HybridActionManager.getInstance().getWebAction(null, action);
        if (webAction != null) {
            try {
                // Null data is replaced with an empty object, so beforeAction and onAction never
                // receive null.
                if (data == null) {
                    data = new JSONObject();
                }
                if (actionInterceptor != null) {
                    actionInterceptor.beforeAction(webAction, data, callback);
                }
                webAction.onAction(activity, data, callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

	public void setLoadingBackground(int color) {
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, false, 8901, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		loadingView.setBackgroundColor(color);
	}

	public void setPageStatusListener(HybridWebView.PageStatusListener pageStatusListener) {
		this.pageStatusListener = pageStatusListener;
	}

    @Override
    public void loadUrl(final String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 8902, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (webView != null) {
			webView.loadUrl(url);
		}
	}

    @Override
    public void hideLoading() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8904, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

    @Override
    public void onPageResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8905, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (webView != null) {
			// The existence check keeps pages without fePageResume from failing, and void(0) makes
			// the javascript: URL evaluate to undefined, so the current page is not replaced by
			// the result.
			webView.loadUrl("javascript:if(window&&window.fePageResume){window.fePageResume()}void(0);");
		}
	}

    @Override
    public void onPagePause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8906, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (webView != null) {
            // Same pattern as onPageResume, calling fePagePause only if the page defines it.
            webView.loadUrl("javascript:if(window&&window.fePagePause){window.fePagePause()}void(0);");
        }
	}

    @Override
    public void setActionInterceptor(ActionInterceptor interceptor) {
        this.actionInterceptor = interceptor;
    }

    public HybridWebView getWebView() {
        return this.webView;
    }
}
