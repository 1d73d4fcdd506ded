/*
 * Holds static casting credentials and a singleton whose constructor picks them by environment,
 * plus chainable setters that write through to the shared CastState singleton. Reading isConnected
 * and the setters has no effect on the credentials; LelinkManager reads appId and appKey directly
 * after getInstance has forced the constructor to run.
 */
package com.syronix.throwscreen.manager;

import com.baidu.homework.livecommon.LiveAccount;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.throwscreen.control.message.CastState;

/**
 * 投屏配置参数
 */
public class ThrowScreenConfig {

    /**
     * Public mutable statics: the constructor overwrites them in release and pre-release
     * environments, and any other environment keeps these initial values.
     */
    public static String appId = "YOUR_LELINK_APP_ID";
    public static String appKey = "YOUR_LELINK_APP_KEY";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ThrowScreenConfig getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The release check comes first, so if both environment tests were true the release pair would
     * win.
     */
    private ThrowScreenConfig() {
        if (LiveAccount.isReleaseEnv()) {
            appId = "YOUR_LELINK_APP_ID";
            appKey = "YOUR_LELINK_APP_KEY";
        } else if (LiveAccount.isPreReleaseEnv()) {
            appId = "YOUR_LELINK_PRE_APP_ID";
            appKey = "YOUR_LELINK_PRE_APP_KEY";
        }
    }

    /**
     * Empty; no setup or teardown is done here.
     */
    public void onInit() {

    }

    public void onDestroy() {

    }

    /**
     * Stores the given string as the CastState device name and returns this for chaining.
     */
    public ThrowScreenConfig setServerAddress(String address) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{address}, this, changeQuickRedirect, false, 26097, new Class[]{String.class}, ThrowScreenConfig.class);
        if (result.isSupported) {
            return (ThrowScreenConfig) result.result;
        }
        CastState.getInstance().setDeviceName(address);
        return this;
    }

    /**
     * Reads the connected flag straight from CastState, so it reflects whatever last wrote that
     * flag there, including setLogEnabled.
     */
    public boolean isConnected() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26098, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return CastState.getInstance().isConnected();
    }

    public ThrowScreenConfig setDebug(boolean debug) {
        // The boolean is passed to the proxy boxed as a Byte of 1 or 0, while the parameter type
        // array declares Boolean.TYPE; the value is stored as CastState autoConnect.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(debug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26099, new Class[]{Boolean.TYPE}, ThrowScreenConfig.class);
        if (result.isSupported) {
            return (ThrowScreenConfig) result.result;
        }
        CastState.getInstance().setAutoConnect(debug);
        return this;
    }

    public ThrowScreenConfig setLogEnabled(boolean isLogEnable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(isLogEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26100, new Class[]{Boolean.TYPE}, ThrowScreenConfig.class);
        if (result.isSupported) {
            return (ThrowScreenConfig) result.result;
        }
        // The argument is written to CastState's connected flag, which isConnected then returns.
        CastState.getInstance().setConnected(isLogEnable);
        return this;
    }

    public ThrowScreenConfig setVolume(int volume) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(volume)}, this, changeQuickRedirect, false, 26102, new Class[]{Integer.TYPE}, ThrowScreenConfig.class);
        if (result.isSupported) {
            return (ThrowScreenConfig) result.result;
        }
        // The argument is stored as the CastState duration and this is returned for chaining.
        CastState.getInstance().setDuration(volume);
        return this;
    }

    public ThrowScreenConfig setProgress(int progress) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(progress)}, this, changeQuickRedirect, false, 26103, new Class[]{Integer.TYPE}, ThrowScreenConfig.class);
        if (result.isSupported) {
            return (ThrowScreenConfig) result.result;
        }
        // The argument is stored as the CastState position.
        CastState.getInstance().setPosition(progress);
        return this;
    }

    public static class InstanceHolder {
        static ThrowScreenConfig instance = new ThrowScreenConfig();
    }
}
