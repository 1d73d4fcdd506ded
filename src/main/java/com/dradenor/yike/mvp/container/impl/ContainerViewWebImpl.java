/*
 * Hosts a container's content in a hybrid web view. A LOAD lifecycle event builds the view through
 * LiveWebViewFactory, attaches logging listeners and loads the resource URL. Every other lifecycle
 * event, and every normal command, is sent to page script as a guarded JavaScript call. Calls from
 * page script are resolved to WebAction objects through HybridActionManager. Actions flagged as
 * needing an activity result wait in activeActions until onGetActivityResult drains them. The
 * view-option flags are read only while doLoad creates the view, so they must be set before LOAD.
 */
package com.dradenor.yike.mvp.container.impl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.homework.activity.live.web.LiveWebViewFactory;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.LiveAccount;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.action.HybridActionManager;
import com.syronix.common.web.WebResourceError;
import com.syronix.common.web.WebResourceRequest;
import com.syronix.common.web.WebView;
import com.syronix.util.UrlUtil;
import com.syronix.util.UrlFormatter;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView;
import com.dradenor.yike.mvp.container.base.LifeOperate;
import com.dradenor.yike.mvp.container.base.action.ContainerAction;
import com.dradenor.yike.mvp.container.base.data.ContainerInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContainerViewWebImpl extends AbsLifeCycleContainerView {
    /**
     * Static hook checked at the top of each method through PatchProxy.proxy; when the dispatch
     * reports isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private CacheHybridWebView hybridWebView;

    private LiveBaseActivity activity;

    /**
     * Actions waiting for an activity result, in the order the page invoked them; release sets
     * this to null, so it is usable only between construction and release.
     */
    protected List<WebAction> activeActions = new ArrayList<>();

    private String resourceUrl;

    /**
     * Page-side function that receives each non-LOAD lifecycle event as an operate string plus a
     * JSON object.
     */
    private final static String LIFE_JS_FUNC = "__CONTAINER_SDK__.triggerHook";

    /**
     * Only stores the activity and URL; no view exists until a LOAD lifecycle event reaches
     * doLoad.
     */
    public ContainerViewWebImpl(ContainerInfo containerInfo, String resourceUrl) {
        super(containerInfo);
        activity = containerInfo.activityContext;
        this.resourceUrl = resourceUrl;
    }

    /**
     * This flag and the three after it go to LiveWebViewFactory.createWebView inside doLoad;
     * changing them after LOAD does not affect the view already built.
     */
    private boolean loadWithOverviewMode = false;

    private boolean useWideViewPort = false;

    private boolean needInitialScale = true;

    /**
     * Read on each runJsCommand call, so it can be switched at any time; it takes effect only on
     * API level 19 (KITKAT) or newer.
     */
    private boolean callJsByEvaluateJavascript = false;

    private boolean useX5Kit = true;

    private void doLoad() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37504, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The bridge lambda runs for each call from page script, with the action name, its params
        // and a callback for returning results to the page.
        hybridWebView = LiveWebViewFactory.createWebView(activity, useX5Kit, loadWithOverviewMode, useWideViewPort, needInitialScale, (action, params, callback) -> {
            if (PatchProxy.proxy(new Object[]{action, params, callback}, this, changeQuickRedirect, false, 37510, new Class[]{String.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            if (LiveAccount.isDebug()) {
                log("js call action:" + action);
                log("js call params:" + String.valueOf(params));
            }
            // Looks up the action by name; a null result means the name is unknown, and the call
            // is dropped without any reply.
            WebAction webAction = HybridActionManager.getInstance().getWebAction(hybridWebView, action);
            // Null params become an empty object, so actions can read fields without null checks.
            if (params == null) {
                params = new JSONObject();
            }
            if (webAction != null) {
                // ContainerAction instances receive this container instead of the bridge callback,
                // so they can answer through the container's own command methods.
                if (webAction instanceof ContainerAction) {
                    ((ContainerAction) webAction).onContainerAction(activity, params, ContainerViewWebImpl.this);
                } else {
                    //未实现ContainerAction的Action可以在这里继续实现扩展
                    try {
                        // A JSONException is only logged; the action can still be queued below.
                        webAction.onAction(activity, params, callback);
                    } catch (JSONException e) {
                        logError(e.getMessage(), e);
                    }
                }
                // Queuing happens after the action has run, in both branches, so an action that
                // starts an activity is already handled and waits here for its result.
                if (webAction.isNeedOnActiviyResult) {
                    activeActions.add(webAction);
                }
            }
        });

        // These overrides log page progress; onPageStarted and onReceivedError call super first,
        // so the base adapter's behaviour still runs.
        hybridWebView.setErrorPageStatusListenerAdapter(new HybridWebView.ErrorPageStatusListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageFinished(WebView webView, String url) {
                if (PatchProxy.proxy(new Object[]{webView, url}, this, changeQuickRedirect, false, 37511, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                log("WebView onPageFinished");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 37512, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPageStarted(view, url, favicon);
                log("WebView onPageStarted url:" + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String reason, String url) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(errorCode), reason, url}, this, changeQuickRedirect, false, 37513, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onReceivedError(view, errorCode, reason, url);
                log("WebView onReceivedError errorCode:" + errorCode + ", description:" + reason);
            }
        });
        // Second error listener that receives the request and error objects; it logs only when the
        // error object is non-null.
        hybridWebView.setiReceivedErrorListener(new CacheHybridWebView.ReceivedErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceivedError(WebView view, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                if (PatchProxy.proxy(new Object[]{view, webResourceRequest, webResourceError}, this, changeQuickRedirect, false, 37514, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (webResourceError != null) {
                    log("WebView new onReceivedError errorCode:"
                            + webResourceError.getErrorCode() + ", description:" + webResourceError.getDescription());
                }
            }
        });

        // The status listener gets the view before any URL loads, so it can still configure it.
        if (containerInfo.statusListener != null) {
            containerInfo.statusListener.onViewCreated(hybridWebView);
        }

        // webview设置文件协议
        if (!UrlUtil.hasScheme(resourceUrl)) {
            resourceUrl = "file://" + resourceUrl;
        }

        // File access is switched on only for file URLs, whether the scheme was added above or
        // already given.
        if (resourceUrl.startsWith("file://")) {
            hybridWebView.setAllowFileSchema(true);
        }

        hybridWebView.loadUrl(UrlFormatter.format(resourceUrl));
    }

    @Override
    public void onLifeCycleChange(LifeOperate lifeOperate, JSONObject params) {
        if (PatchProxy.proxy(new Object[]{lifeOperate, params}, this, changeQuickRedirect, false, 37505, new Class[]{LifeOperate.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // LOAD builds and loads the view; any other operate, e.g. "x" with params {"a":1}, becomes
        // window.__CONTAINER_SDK__.triggerHook("x", {"a":1}) in the page.
        if (lifeOperate == LifeOperate.LOAD) {
            doLoad();
        } else {
            // Null params are sent as an empty object so the page function always receives two
            // arguments.
            String json = (params == null) ? "{}" : params.toString();
            runJsCommand(LIFE_JS_FUNC, "\"" + lifeOperate.getOperate() + "\", " + json);
        }
    }

    @Override
    public void runNormalCommand(String jsFunction, String strParam) {
        if (PatchProxy.proxy(new Object[]{jsFunction, strParam}, this, changeQuickRedirect, false, 37506, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty params become "{}". The string is inserted into the script unquoted, so it
        // must already be valid JavaScript argument text.
        if (TextUtils.isEmpty(strParam)) {
            strParam = "{}";
        }
        runJsCommand(jsFunction, strParam);
    }

    private void runJsCommand(String jsFunction, String strParam) {
        if (PatchProxy.proxy(new Object[]{jsFunction, strParam}, this, changeQuickRedirect, false, 37507, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // For jsFunction f and params {} this builds
        // javascript:if(window&&window.f){window.f({})}void(0); so a missing page function is a
        // no-op, and void(0) makes the URL evaluate to undefined, which leaves the page in place.
        String jsTouchFeAction = "javascript:if(window&&window." + jsFunction + "){window." + jsFunction + "(" + strParam + ")}void(0);";
        log("runJsCommand: jsFunction = " + jsFunction + ", strParam = " + strParam);
        if (hybridWebView != null) {
            // evaluateJavascript exists only from API level 19; older devices, or a false flag,
            // run the same script through loadUrl.
            if (callJsByEvaluateJavascript && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                hybridWebView.evaluateJavascript(jsTouchFeAction, null);
            } else {
                hybridWebView.loadUrl(jsTouchFeAction);
            }
        } else {
            // Before LOAD or after release there is no view, so the command is dropped with a log
            // entry.
            log("jsTouchFeAction exception");
        }
    }

    @Override
    public void onGetActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 37508, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onGetActivityResult(requestCode, resultCode, data);
        if (activeActions.size() > 0) {
            // Each queued action receives the result once and is removed, whatever the
            // requestCode; with two queued actions, both get the same result and the queue ends
            // empty.
            while (activeActions.size() > 0) {
                activeActions.remove(0).onActivityResult(activity, hybridWebView, requestCode, resultCode, data);
            }
        }
    }

    /**
     * This and the setters below must be called before LOAD to affect the view, except the
     * evaluateJavascript flag.
     */
    public void setLoadWithOverviewMode(boolean value) {
        this.loadWithOverviewMode = value;
    }

    public void setUseWideViewPort(boolean value) {
        this.useWideViewPort = value;
    }

    public void setNeedInitialScale(boolean value) {
        this.needInitialScale = value;
    }

    public void setCallJsByevaluateJavascript(boolean flag) {
        this.callJsByEvaluateJavascript =  flag;
    }

    public void setUseX5Kit(boolean useX5Kit) {
        this.useX5Kit = useX5Kit;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37509, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Bridge callbacks are cleared before the view is released. Every field is then nulled, so
        // later JavaScript commands are only logged and dropped.
        if (hybridWebView != null) {
            if (hybridWebView.callbacks != null) {
                hybridWebView.callbacks.clear();
            }
            hybridWebView.release();
            hybridWebView = null;
        }
        if (activeActions != null) {
            activeActions.clear();
            activeActions = null;
        }
        resourceUrl = null;
        activity = null;
    }
}
