/*
 * Reports volume changes on audio stream 3 to a single listener. register() creates a
 * VolumeBroadcastReceiver for the system volume-changed broadcast. For each broadcast about stream
 * 3, the receiver reads the current volume back through the observer and hands it to the listener.
 * A successful unregister() removes the receiver and clears the listener, so after registering
 * again setListener must be called again. The receiver holds the observer only weakly.
 */
package com.baidu.homework.activity.live.web.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public class VolumeChangeObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private VolumeChangeListener listener;
    private final Context context;
    private AudioManager audioManager;
    private VolumeBroadcastReceiver receiver;
    /**
     * Set by register() and cleared only by a successful unregister(). unregister does nothing
     * while it is false.
     */
    private boolean registered = false;

    public interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    public VolumeChangeObserver(Context context) {
        this.context = context;
        if (this.audioManager == null) {
            // The system service is fetched once here. The getters and adjustVolume each fall back
            // when it is null.
            this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    public int getCurrentVolume() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3365, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        AudioManager manager = this.audioManager;
        if (manager != null) {
            return manager.getStreamVolume(3);
        }
        // -1 marks an unknown volume, and the receiver never reports negative values.
        return -1;
    }

    public int getMaxVolume() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3366, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        AudioManager manager = this.audioManager;
        if (manager != null) {
            return manager.getStreamMaxVolume(3);
        }
        // Without a manager the maximum falls back to a fixed 15, not -1.
        return 15;
    }

    // 25 and 24 are the volume down and volume up key codes.
    public void adjustVolume(int keyCode) {
        AudioManager manager;
        if (PatchProxy.proxy(new Object[]{new Integer(keyCode)}, this, changeQuickRedirect, false, 3367, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || (manager = this.audioManager) == null) {
            return;
        }
        // Key 25 passes direction -1 and key 24 passes direction 1, both with flags 0. Any other
        // key code changes nothing.
        if (keyCode == 25) {
            manager.adjustVolume(-1, 0);
        }
        if (keyCode == 24) {
            this.audioManager.adjustVolume(1, 0);
        }
    }

    public VolumeChangeListener getListener() {
        return this.listener;
    }

    public void setListener(VolumeChangeListener volumeChangeListener) {
        this.listener = volumeChangeListener;
    }

    public void register() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3368, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A new receiver is created on every call. The flag is set only after registerReceiver
        // returns without throwing.
        this.receiver = new VolumeBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        this.context.registerReceiver(this.receiver, intentFilter);
        this.registered = true;
    }

    public void unregister() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3369, new Class[0], Void.TYPE).isSupported && this.registered) {
            try {
                // If unregisterReceiver throws, the exception is printed and the listener and flag
                // are left as they were, so a later unregister tries again.
                this.context.unregisterReceiver(this.receiver);
                this.listener = null;
                this.registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isRegistered() {
        return this.registered;
    }

    public static class VolumeBroadcastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held weakly so that a registered receiver does not keep the observer, and through it the
         * listener, reachable.
         */
        private final WeakReference<VolumeChangeObserver> observerRef;

        public VolumeBroadcastReceiver(VolumeChangeObserver volumeChangeObserver) {
            this.observerRef = new WeakReference<>(volumeChangeObserver);
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            VolumeChangeListener listener;
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 3370, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // Other actions are ignored. A broadcast with no stream type extra reads as -1 and is
            // ignored too.
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()) && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == 3) {
                VolumeChangeObserver volumeChangeObserver = this.observerRef.get();
                if (volumeChangeObserver != null && (listener = volumeChangeObserver.getListener()) != null) {
                    // The volume is read from the AudioManager, not the intent, and is dropped if
                    // negative, such as the -1 returned when there is no manager.
                    int currentVolume = volumeChangeObserver.getCurrentVolume();
                    if (currentVolume >= 0) {
                        listener.onVolumeChanged(currentVolume);
                    }
                }
            }
        }
    }
}
