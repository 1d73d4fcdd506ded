/*
 * Wraps the native LCS library, loaded once when the class initializes, behind static Java methods
 * that configure it, register a listener, start it and stop it. Each public wrapper first offers
 * the call to PatchProxy, which runs an installed patch instead when one exists. Otherwise it
 * calls the matching native method, but only if the library loaded. If loading failed, every
 * wrapper does nothing, so callers get no error.
 */
package com.syronix.airclass.api;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LcsNativeAPI {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "LcsNativeAPI";
    /**
     * Set only after System.loadLibrary succeeds and stays false otherwise; all wrappers check it
     * before any native call.
     */
    private static boolean sIsLibraryLoaded;

    private static native void lcsDestroy();

    private static native void lcsLaunch();

    private static native void setLcsCfgJson(String str);

    private static native void setLcsSdkListener(LcsListener lcsListener);

    private static native void setLcsSignalId(long signalId);

    private static native void setLcsStorePath(String str);

    public static native void testLcsSendText(String str);

    public static native void testRust2Biz();

    static {
        // An UnsatisfiedLinkError, for instance when the library is absent for the device's ABI,
        // is logged and swallowed so that class initialization still succeeds.
        try {
            System.loadLibrary("_lcs");
            sIsLibraryLoaded = true;
        } catch (Exception | UnsatisfiedLinkError e) {
            Log.d(TAG, "loadLCS: failed");
        }
    }

    public static void setLcsCfg(String lcsCfg) {
        if (!PatchProxy.proxy(new Object[]{lcsCfg}, null, changeQuickRedirect, true, 16062, new Class[]{String.class}, Void.TYPE).isSupported && sIsLibraryLoaded) {
            // Exceptions from the native setter are logged rather than rethrown; the same holds in
            // setSignalId and setStorePath.
            try {
                setLcsCfgJson(lcsCfg);
            } catch (Exception e) {
                Log.d(TAG, "registerParameters: " + e);
            }
        }
    }

    public static void setSignalId(long signalId) {
        if (!PatchProxy.proxy(new Object[]{new Long(signalId)}, null, changeQuickRedirect, true, 16063, new Class[]{Long.TYPE}, Void.TYPE).isSupported && sIsLibraryLoaded) {
            try {
                setLcsSignalId(signalId);
            } catch (Exception e) {
                Log.d(TAG, "setLcsSignalId: " + e);
            }
        }
    }

    public static void setStorePath(String storePath) {
        if (!PatchProxy.proxy(new Object[]{storePath}, null, changeQuickRedirect, true, 16064, new Class[]{String.class}, Void.TYPE).isSupported && sIsLibraryLoaded) {
            try {
                setLcsStorePath(storePath);
            } catch (Exception e) {
                Log.d(TAG, "setStorePath: " + e);
            }
        }
    }

    public static void lcsStop() {
        // Unlike the setters, this and the remaining wrappers do not catch exceptions from the
        // native call, so those reach the caller.
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16065, new Class[0], Void.TYPE).isSupported && sIsLibraryLoaded) {
            lcsDestroy();
        }
    }

    public static void setLcsListener(LcsListener lcsListener) {
        if (!PatchProxy.proxy(new Object[]{lcsListener}, null, changeQuickRedirect, true, 16066, new Class[]{LcsListener.class}, Void.TYPE).isSupported && sIsLibraryLoaded) {
            setLcsSdkListener(lcsListener);
        }
    }

    public static void launch() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16067, new Class[0], Void.TYPE).isSupported && sIsLibraryLoaded) {
            lcsLaunch();
        }
    }

    public static void testRust2Biz1() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16068, new Class[0], Void.TYPE).isSupported && sIsLibraryLoaded) {
            testRust2Biz();
        }
    }
}
