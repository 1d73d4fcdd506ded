/*
 * Exposes native operations to hybrid web pages under the plugin name "core". Each annotated
 * method maps a web-side action name to one action object and forwards the call's activity, data
 * and callback to that object's onAction. Almost every method first asks PatchProxy whether a hot
 * patch handles it, and returns early if one does. The image fetch, login and FIRE actions need a
 * result from another activity, so their action objects are kept in fields. onActivityResult later
 * hands each of them the result and then clears it, while every other action is created fresh per
 * call and dropped afterwards.
 */
package com.syronix.hybrid.plugin.impl;

import android.app.Activity;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.action.core.CoreApplyCameraPermissionWebAction;
import com.syronix.action.core.CoreApplyRecordAudioPermissionWebAction;
import com.syronix.action.core.CoreApplyStoragePermissionWebAction;
import com.syronix.action.core.CoreAudioDisplayAction;
import com.syronix.action.core.CoreCheckCameraPermissionWebAction;
import com.syronix.action.core.CoreCheckRecordAudioPermissionWebAction;
import com.syronix.action.core.CoreCheckStoragePermissionWebAction;
import com.syronix.action.core.CoreCommonDataAction;
import com.syronix.action.core.CoreCopyToClipboardAction;
import com.syronix.action.core.CoreDialAction;
import com.syronix.action.core.CoreDownloaderAction;
import com.syronix.action.core.CoreExitWebAction;
import com.syronix.action.core.CoreFePayAction;
import com.syronix.action.core.CoreFetchImgAction;
import com.syronix.action.core.CoreGetStorageAction;
import com.syronix.action.core.CoreGetUrlAction;
import com.syronix.action.core.CoreHttpRequestAction;
import com.syronix.action.core.CoreHybridPauseWebAction;
import com.syronix.action.core.CoreHybridResumeWebAction;
import com.syronix.action.core.CoreImageBrowserAction;
import com.syronix.action.core.CoreIsAppInstalledAction;
import com.syronix.action.core.CoreIsLoginAction;
import com.syronix.action.core.CoreLogCatAction;
import com.syronix.action.core.CoreLogReportAction;
import com.syronix.action.core.CoreLoginAction;
import com.syronix.action.core.CoreNLogAction;
import com.syronix.action.core.CoreNetStatusAction;
import com.syronix.action.core.CoreOpenBrowserAction;
import com.syronix.action.core.CoreOpenUrlAction;
import com.syronix.action.core.CoreOpenWindowAction;
import com.syronix.action.core.CoreOpenWxApplet;
import com.syronix.action.core.CoreRemoveLoadingAction;
import com.syronix.action.core.CoreRemoveStorageAction;
import com.syronix.action.core.CoreShareWebAction;
import com.syronix.action.core.CoreShowDebuggerAction;
import com.syronix.action.core.CoreShowDialogAction;
import com.syronix.action.core.CoreStorageAction;
import com.syronix.action.core.CoreSuperPermissionWebAction;
import com.syronix.action.core.CoreWindowConfigAction;
import com.syronix.hybrid.plugin.HybridPlugin;
import com.syronix.hybrid.plugin.call.PluginCall;
import com.dradenor.annotation.NativePlugin;
import com.dradenor.annotation.PluginAction;

import org.json.JSONException;

/**
 * 核心插件
 */
@NativePlugin(name = "core")
public class CorePlugin extends HybridPlugin {
    /**
     * Patch hook read by every PatchProxy.proxy call in this class. While it is null no patch
     * applies, isSupported comes back false and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Login action waiting for an activity result. It is set by login, read and then cleared by
     * onActivityResult, and stays null when no login is pending.
     */
    private CoreLoginAction coreLoginAction;
    /**
     * Image-fetch action waiting for an activity result. It is set by fetchImg and reset to null
     * once onActivityResult has delivered the result to it.
     */
    private CoreFetchImgAction coreFetchImgAction;
    /**
     * Action created by the FIRE route and held until onActivityResult passes it the result and
     * sets this back to null.
     */
    private CoreFePayAction coreFePayAction;

    /**
     * The name in the annotation, not the Java method name, is the action string web pages use to
     * reach this route.
     */
    @PluginAction(name = "commonData")
    public void commonData(PluginCall call) throws JSONException {
        // PatchProxy gets the arguments, this instance, the hook, false for an instance method,
        // this method's number and its parameter and return types. When isSupported is true the
        // patched code has already run, so returning here skips the body below.
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24004, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new action per call keeps no state between calls, and any reply reaches the page only
        // through the callback taken from the call.
        new CoreCommonDataAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "isAppInstalled")
    public void isAppInstalled(PluginCall call) throws JSONException {
        // Each method passes its own number, 24005 here and one more for each route after it. The
        // patch side matches on that number, so it must stay distinct and unchanged for a patch
        // aimed at this method to apply.
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24005, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        // call.getData() is handed through untouched, so reading and validating the request fields
        // is left to the action.
        new CoreIsAppInstalledAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "copyToClipboard")
    public void copyToClipboard(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24006, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreCopyToClipboardAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "dial")
    public void dial(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24007, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreDialAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "audioDisplay")
    public void audioDisplay(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24008, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreAudioDisplayAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    /**
     * Like the other plain routes, the download work and its reply happen inside the action; this
     * method returns as soon as onAction returns.
     */
    @PluginAction(name = "downloader")
    public void downloader(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24009, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreDownloaderAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    /**
     * requestOnActivityResult is set here, and this action is one of the three kept in a field so
     * it can receive the later result.
     */
    @PluginAction(name = "fetchImg", requestOnActivityResult = true)
    public void fetchImg(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24010, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        // The instance must be stored before onAction starts the other activity, or
        // onActivityResult would find null and the result would be lost. A second fetchImg before
        // the first result replaces this field, so only the newest instance receives it.
        coreFetchImgAction = new CoreFetchImgAction();
        coreFetchImgAction.onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "showImgBrowser")
    public void showImgBrowser(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24011, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreImageBrowserAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    /**
     * Like fetchImg, this route asks for activity results, and its action is kept so
     * onActivityResult can finish the login.
     */
    @PluginAction(name = "login", requestOnActivityResult = true)
    public void login(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24012, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        // Assigned before onAction for the same reason as in fetchImg. A repeated login call
        // replaces the pending instance.
        coreLoginAction = new CoreLoginAction();
        coreLoginAction.onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    /**
     * Only queries login state through a new action; unlike login it keeps nothing, so it does not
     * take part in onActivityResult.
     */
    @PluginAction(name = "isLogin")
    public void isLogin(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24013, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreIsLoginAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "httpRequest")
    public void httpRequest(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24014, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreHttpRequestAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "netStatus")
    public void netStatus(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24015, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreNetStatusAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    /**
     * storage, getStorage and removeStorage are three separate routes. Each uses its own action
     * class and shares no object here, so any shared storage lives inside those actions.
     */
    @PluginAction(name = "storage")
    public void storage(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24016, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreStorageAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "getStorage")
    public void getStorage(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24017, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreGetStorageAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "removeStorage")
    public void removeStorage(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24018, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreRemoveStorageAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    /**
     * nlog, logReport and logcat are distinct web names routed to three different action classes.
     * Adding a new name means adding a new annotated method with its own patch number.
     */
    @PluginAction(name = "nlog")
    public void nlog(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24019, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreNLogAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "logReport")
    public void logReport(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24020, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreLogReportAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "logcat")
    public void logcat(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24021, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreLogCatAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "share")
    public void share(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24022, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreShareWebAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    /**
     * The permission routes come in pairs: apply builds a request action, check builds a query
     * action. Each is a fresh object, and nothing here waits for a permission result.
     */
    @PluginAction(name = "applyCameraPermission")
    public void applyCameraPermission(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24023, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreApplyCameraPermissionWebAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "checkCameraPermission")
    public void checkCameraPermission(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24024, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreCheckCameraPermissionWebAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "applyRecordAudioPermission")
    public void applyRecordAudioPermission(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24025, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreApplyRecordAudioPermissionWebAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "checkRecordAudioPermission")
    public void checkRecordAudioPermission(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24026, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreCheckRecordAudioPermissionWebAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "applyStoragePermission")
    public void applyStoragePermission(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24027, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreApplyStoragePermissionWebAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "checkStoragePermission")
    public void checkStoragePermission(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24028, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreCheckStoragePermissionWebAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    /**
     * Follows the same pattern as the permission pairs above, with its own action class and patch
     * number.
     */
    @PluginAction(name = "superPermission")
    public void superPermission(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24029, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreSuperPermissionWebAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    /**
     * The web name is "FIRE", and the kept action is a CoreFePayAction. Any rename on either side
     * must keep the annotation string that pages send.
     */
    @PluginAction(name = "FIRE", requestOnActivityResult = true)
    public void FIRE(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24030, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before onAction so onActivityResult can deliver the returned result to this
        // instance and then clear it.
        coreFePayAction = new CoreFePayAction();
        coreFePayAction.onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "openWindow")
    public void openWindow(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24031, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreOpenWindowAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "openUrl")
    public void openUrl(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24032, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreOpenUrlAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "getUrl")
    public void getUrl(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24033, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreGetUrlAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "windowConfig")
    public void windowConfig(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24034, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreWindowConfigAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "exit")
    public void exit(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24035, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreExitWebAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    /**
     * The action string is spelled "showDebuger" in the annotation, so pages must send that exact
     * spelling; the Java names do not affect routing.
     */
    @PluginAction(name = "showDebuger")
    public void showDebuger(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24036, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreShowDebuggerAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "openBrowser")
    public void openBrowser(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24037, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreOpenBrowserAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "removeLoading")
    public void removeLoading(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24038, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreRemoveLoadingAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    @PluginAction(name = "showDialog")
    public void showDialog(PluginCall call) throws JSONException {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24039, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreShowDialogAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    /**
     * Unlike the other routes this method declares no JSONException, so the onAction called here
     * must not throw that checked exception.
     */
    @PluginAction(name = "openWxApplet")
    public void openWxApplet(PluginCall call) {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 24040, new Class[]{PluginCall.class}, Void.TYPE).isSupported) {
            return;
        }
        new CoreOpenWxApplet().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    /**
     * No PatchProxy check precedes this body, so a patch cannot replace it and the action always
     * runs when the page calls hybridPause.
     */
    @PluginAction(name = "hybridPause")
    public void hybridPause(PluginCall call) throws JSONException {
        new CoreHybridPauseWebAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    /**
     * Also runs without a patch check, always creating a new resume action per call.
     */
    @PluginAction(name = "hybridResume")
    public void hybridResume(PluginCall call) throws JSONException {
        new CoreHybridResumeWebAction().onAction(call.getActivity(), call.getData(), call.getCallback());
    }

    /**
     * Sends an activity result to every pending kept action, whatever the request code. Each
     * action must decide for itself whether the code belongs to it.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The four arguments are passed in order. The two int codes are autoboxed into the Object
        // array and described as Integer.TYPE, with 24041 as this method's number.
        if (PatchProxy.proxy(new Object[]{activity, requestCode, resultCode, data}, this, changeQuickRedirect, false, 24041, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The checks are independent, not else-if. For example, if fetchImg and login were both
        // called before any result, both fields are non-null and both receive the same
        // requestCode, resultCode and data.
        if (coreFetchImgAction != null) {
            // null is passed as the second argument, and activity, requestCode, resultCode and
            // data are forwarded unchanged.
            coreFetchImgAction.onActivityResult(activity, null, requestCode, resultCode, data);
            // Clearing right after delivery means a later unrelated result will not reach this
            // action again, and the instance can be collected.
            coreFetchImgAction = null;
        }
        if (coreLoginAction != null) {
            // The login action gets the same result as the image action above when both were
            // pending, then is cleared.
            coreLoginAction.onActivityResult(activity, null, requestCode, resultCode, data);
            coreLoginAction = null;
        }
        if (coreFePayAction != null) {
            // The FIRE action is handled last. Like the other two, it is called at most once per
            // pending call, because its field is reset on delivery.
            coreFePayAction.onActivityResult(activity, null, requestCode, resultCode, data);
            coreFePayAction = null;
        }
    }
}
