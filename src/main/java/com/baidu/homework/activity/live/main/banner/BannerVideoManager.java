/*
 * Holds one VideoView that banner pages share, plus a Wi-Fi check that decides whether a video may
 * start. Callers obtain the view through getSharedVideoView, and release pauses it and drops it,
 * so the next get builds a fresh one.
 */
package com.baidu.homework.activity.live.main.banner;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.VideoView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BannerVideoManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only cleared in this class, by release.
     */
    public static boolean playing = false;

    private static VideoView sharedVideoView;

    /**
     * Created lazily from the application context, so the shared view does not hold an activity;
     * synchronized so two first callers cannot each create one.
     */
    public synchronized static VideoView getSharedVideoView(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1580, new Class[]{Context.class}, VideoView.class);
        if (patchProxyResult.isSupported) {
            return (VideoView) patchProxyResult.result;
        }
        if (sharedVideoView == null) {
            sharedVideoView = new VideoView(context.getApplicationContext());
        }
        return sharedVideoView;
    }

    public static boolean isWifiConnected(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1581, new Class[]{Context.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and its type is Wi-Fi; no network, or any other
        // type, gives false.
        return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void release() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1582, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        playing = false;
        if (sharedVideoView != null) {
            sharedVideoView.pause();
            // Dropping the reference makes the next getSharedVideoView call create a new view.
            sharedVideoView = null;
        }
    }
}
