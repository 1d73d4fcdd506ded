/*
 * Broadcast receiver that forwards connectivity and Wi-Fi hotspot state changes to a single
 * NetworkChangeListener. A caller creates it with the listener and passes it to register, which
 * subscribes it on the given Context for both actions. Each matching broadcast then calls
 * onNetworkChanged. The listener is held weakly, so once it has been garbage collected, broadcasts
 * are silently dropped.
 */
package com.syronix.throwscreen.control.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class NetworkReceiver extends BroadcastReceiver {

    public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * A weak reference means a registered receiver does not keep the listener, or whatever holds
	 * the listener, from being collected.
	 */
	private WeakReference<NetworkChangeListener> listenerRef;

	/**
	 * 保存监听
	 */
	public NetworkReceiver(NetworkChangeListener listener) {
		this.listenerRef = new WeakReference<NetworkChangeListener>(listener);
	}

	/**
	 * 注册广播接收器
	 *
	 * @param context 上下文
	 */
	public static void register(Context context, NetworkReceiver receiver) {
        if (PatchProxy.proxy(new Object[]{context, receiver}, null, changeQuickRedirect, true, 26008, new Class[]{Context.class, NetworkReceiver.class}, Void.TYPE).isSupported) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(receiver, intentFilter);
	}

	/**
	 * 广播接收到信息时回调本方法，然后回调指定监听
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 26009, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listenerRef == null || listenerRef.get() == null) {
			return;
		}

		NetworkChangeListener listener = listenerRef.get();
		String action = intent.getAction();

		// The action is compared, ignoring case, against the same two actions the filter was
		// registered with.
		if ("android.net.conn.CONNECTIVITY_CHANGE".equalsIgnoreCase(action) || "android.net.wifi.WIFI_AP_STATE_CHANGED".equalsIgnoreCase(action)) {
			LoggerHolder.logger.error("NetworkReceiver", "onReceive netWorkChange");
			listener.onNetworkChanged();
		}
	}

	/**
	 * 网络改变监听
	 */
	public interface NetworkChangeListener {
		void onNetworkChanged();
	}

}
