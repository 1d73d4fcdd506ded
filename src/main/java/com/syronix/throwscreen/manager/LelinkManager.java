/*
 * Wraps a screen-casting player as a process-wide singleton. init builds a main-looper
 * WeakHandler, three listener objects that each receive that handler, and a LelinkPlayer wired to
 * those listeners, and only then sets the initialized flag. Most public operations pass the patch
 * check and then checkInit before forwarding to the player or the browse listener; before init or
 * after release they log and return, and the list getters return an empty list. release detaches
 * and nulls every component, so init must run again before casting can resume.
 */
package com.syronix.throwscreen.manager;

import android.os.Looper;

import com.baidu.homework.base.ActivityHolder;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.throwscreen.control.callback.BrowseListenerImpl;
import com.syronix.throwscreen.control.callback.ConnectListenerImpl;
import com.syronix.throwscreen.control.callback.PlayerListenerImpl;
import com.syronix.throwscreen.control.callback.WeakHandler;
import com.syronix.throwscreen.control.callback2.StateCallback;
import com.syronix.throwscreen.control.message.CastState;
import com.syronix.throwscreen.control.message.MessageFactory;
import com.syronix.throwscreen.control.utils.LoggerHolder;
import com.syronix.throwscreen.model.LelinkPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 投屏核心封装
 */
public class LelinkManager {

    /**
     * Static redirect that PatchProxy consults at the top of each method; when the proxy result
     * reports isSupported, the patched result is returned and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so a value written by init or release is seen by any thread that calls checkInit;
     * while it is false, guarded calls never reach the fields, which may still be null.
     */
    private volatile boolean initialized = false;
    private ConnectListenerImpl controller;
    private BrowseListenerImpl browser;
    private PlayerListenerImpl listener;
    /**
     * Created on the main looper in init; setStateCallback stores the caller's callback on it, and
     * browse posts its start-search message through it.
     */
    private WeakHandler handler;
    private LelinkPlayer player;

    /**
     * The holder idiom creates the instance when InstanceHolder is first loaded, and JVM class
     * initialisation makes that creation happen once.
     */
    public static LelinkManager getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        static LelinkManager instance = new LelinkManager();
    }

    private LelinkManager() {
    }

    /**
     * Not synchronized and not gated on the flag; the handler must exist before the listeners that
     * take it, and all fields are assigned before initialized is set.
     */
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26104, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ThrowScreenConfig.getInstance().setDebug(true);

        LoggerHolder.logger.log("LelinkManger", "initService");
        handler = new WeakHandler(Looper.getMainLooper());
        controller = new ConnectListenerImpl(handler);
        browser = new BrowseListenerImpl(handler);
        listener = new PlayerListenerImpl(handler);

        // The application context is used, so the player holds no reference to a single activity.
        player = new LelinkPlayer(ActivityHolder.getContext().getApplicationContext(),
                ThrowScreenConfig.appId, ThrowScreenConfig.appKey);
        player.setBrowseListener(browser);
        player.setConnectListener(controller);
        player.setPlayerListener(listener);

        // Set last, so checkInit passes only once handler, listeners and player are all assigned.
        initialized = true;
    }

    public synchronized void setStateCallback(StateCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 26105, new Class[]{StateCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // release discards the handler, so a callback set before release has to be set again after
        // the next init.
        if (!checkInit("setUpdateListener")) { return; }
        handler.setListener(callback);
    }

    public synchronized List<LelinkServiceInfo> getBrowseList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26106, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // A new empty list is returned, so callers can iterate the result without a null check.
        if (!checkInit("getBrowseList")) { return new ArrayList<>(); }
        return browser.getDevices();
    }

    public synchronized List<LelinkServiceInfo> getConnectInfos() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26107, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (!checkInit("getConnectInfos")) { return new ArrayList<>(); }
        return player.getConnectInfos();
    }

    public synchronized void browse(int type) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, 26108, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!checkInit("browse")) { return; }

        // The muted flag stays true while a search runs; stopBrowse and release set it back to
        // false.
        CastState.getInstance().setMuted(true);
        // The status message goes out before the player starts searching, so the callback hears
        // about the search first.
        handler.sendMessage(MessageFactory.createMessage(1, "开始搜索"));
        player.browse(type);
    }

    public synchronized void stopBrowse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26109, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!checkInit("stopBrowse")) { return; }
        CastState.getInstance().setMuted(false);
        player.stopBrowse();
    }

    public synchronized void connect(LelinkServiceInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 26110, new Class[]{LelinkServiceInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!checkInit("connect")) { return; }
        player.connect(info);
    }

    public synchronized void disconnect(LelinkServiceInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 26111, new Class[]{LelinkServiceInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!checkInit("disConnect")) { return; }
        player.disconnect(info);
    }

    /**********************
     **********播放投屏*****
     **********************/
    /**
     * 播放本地视频
     */
    public synchronized void playLocalMedia(String path, int position, String isLocal, int clientType) {
        if (PatchProxy.proxy(new Object[]{path, Integer.valueOf(position), isLocal, Integer.valueOf(clientType)}, this, changeQuickRedirect, false, 26119, new Class[]{String.class, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!checkInit("playLocalMedia")) { return; }
        player.playLocalMedia(path, position, isLocal, clientType);
    }

    /**
     * 播放网络视频
     */
    public synchronized void playNetMedia(String url, int position, String isLocal, int clientType) {
        if (PatchProxy.proxy(new Object[]{url, Integer.valueOf(position), isLocal, Integer.valueOf(clientType)}, this, changeQuickRedirect, false, 26120, new Class[]{String.class, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!checkInit("playNetMedia")) { return; }
        player.playNetMedia(url, position, isLocal, clientType);
    }

    public synchronized void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26121, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!checkInit("resume")) { return; }
        player.resume();
    }

    public synchronized void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26122, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!checkInit("pause")) { return; }
        player.pause();
    }

    public synchronized void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26123, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!checkInit("stop")) { return; }
        player.stop();
    }

    public synchronized void seekTo(int position) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 26124, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!checkInit("seekTo")) { return; }
        player.seekTo(position);
    }

    public synchronized void volumeUp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26126, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!checkInit("volumeUp")) { return; }
        player.volumeUp();
    }

    public synchronized void volumeDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26127, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!checkInit("volumeDown")) { return; }
        player.volumeDown();
    }

    /**
     * Neither synchronized nor gated by checkInit, so it works before init; it returns the
     * CastState source type.
     */
    public int getVolume() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26130, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return CastState.getInstance().getSourceType();
    }

    /**
     * Also ungated; stores the value as the CastState source type, which getVolume reads back.
     */
    public void setVolume(int volume) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(volume)}, this, changeQuickRedirect, false, 26131, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CastState.getInstance().setSourceType(volume);
    }

    // 检测是否已经初始化
    private boolean checkInit(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 26132, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (!initialized) {
            LoggerHolder.logger.log("LelinkManger", name + ", not isInit return");
            return false;
        }
        return true;
    }

    /**
     * Clears the flag first, so once the lock is released any guarded call returns early. The
     * handler is released before the listeners detach, and the player stops browsing and is
     * released last. All fields end up null, and a later init rebuilds them.
     */
    public synchronized void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26133, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoggerHolder.logger.log("LelinkManger", "release");
        initialized = false;
        if (handler != null) {
            handler.release();
            handler = null;
        }
        if (browser != null) {
            browser.detach();
            browser = null;
        }
        if (controller != null) {
            controller.detach();
            controller = null;
        }
        if (listener != null) {
            listener.detach();
            listener = null;
        }
        if (player != null) {
            // Mirrors stopBrowse: clears muted before stopping the search.
            CastState.getInstance().setMuted(false);
            player.stopBrowse();
            player.release();
            player = null;
        }
    }

}
