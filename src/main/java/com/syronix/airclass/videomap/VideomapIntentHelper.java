/*
 * Puts a list of Videomap objects into an Intent and reads it back using the same pair of keys.
 * From API 18 the list travels in a VideomapListBinder inside a Bundle; below that it is stored as
 * a serializable extra. putVideomapList and getVideomapList must be called with the same keys.
 */
package com.syronix.airclass.videomap;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.baidu.homework.common.net.model.v1.Videomap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class VideomapIntentHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void putVideomapList(ArrayList<Videomap> videomaps, Intent intent, String bundleKey, String videmapListKey) {
        if (!PatchProxy.proxy(new Object[]{videomaps, intent, bundleKey, videmapListKey}, null, changeQuickRedirect, true, 19823, new Class[]{ArrayList.class, Intent.class, String.class, String.class}, Void.TYPE).isSupported) {
            // Pass the list through a Binder to avoid serializing it into the Intent
            if (Build.VERSION.SDK_INT >= 18) {
                Bundle bundle = new Bundle();
                VideomapListBinder binder = new VideomapListBinder();
                binder.setVideomaps(videomaps);
                // The keys nest: the Bundle goes under videmapListKey and the binder under
                // bundleKey inside it, so the reader looks them up in that order.
                bundle.putBinder(bundleKey, binder);
                intent.putExtra(videmapListKey, bundle);
                return;
            }
            intent.putExtra(bundleKey, videomaps);
        }
    }

    public static ArrayList<Videomap> getVideomapList(Intent intent, String bundleKey, String videmapListKey) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, bundleKey, videmapListKey}, null, changeQuickRedirect, true, 19824, new Class[]{Intent.class, String.class, String.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        ArrayList videomaps = null;
        if (Build.VERSION.SDK_INT >= 18) {
            Bundle bundle = intent.getBundleExtra(videmapListKey);
            // A missing Bundle, a missing binder or a binder of another type all give null rather
            // than an exception.
            if (bundle == null) {
                return null;
            }
            IBinder binder = bundle.getBinder(bundleKey);
            if (bundle != null && (binder instanceof VideomapListBinder)) {
                videomaps = ((VideomapListBinder) binder).getVideomaps();
            }
            return videomaps;
        }
        // Below API 18 the list is read directly under bundleKey and cast back.
        return (ArrayList) intent.getSerializableExtra(bundleKey);
    }
}
