/*
 * Connects the casting screen's view to the shared LelinkManager and CastState singletons. The
 * constructor runs init, which asks for phone-state permission, wires the view's callbacks,
 * registers a network receiver and makes a UiUpdateListener the manager's state callback. Search,
 * connect and play requests go to the manager. Results come back through the listener, which calls
 * updateBrowseList, stopSearch, startMirror, showLoading and hideLoading. release unregisters the
 * receiver and drops the view and listener, after which most view-facing methods return early.
 */
package com.syronix.throwscreen.ui;

import android.app.Activity;

import com.baidu.homework.common.utils.NetworkUtils;
import com.hpplay.common.utils.NetworkUtil;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.syronix.throwscreen.control.message.CastState;
import com.syronix.throwscreen.control.setting.MediaSetting;
import com.syronix.throwscreen.control.utils.LelinkDeviceUtils;
import com.syronix.throwscreen.control.utils.LoggerHolder;
import com.syronix.throwscreen.control.utils.NetworkReceiver;
import com.syronix.throwscreen.control.utils.PermissionUtils;
import com.syronix.throwscreen.control.utils.ToastUtil2;
import com.syronix.throwscreen.manager.LelinkManager;
import com.syronix.throwscreen.ui.b.StatusType;
import com.syronix.throwscreen.ui.update.UiUpdateListener;

import java.util.List;

public class ThrowScreenPresenter implements NetworkReceiver.NetworkChangeListener {

    private Activity activity;
    private ThrowScreenView view;

    private NetworkReceiver networkReceiver;

    private UiUpdateListener uiUpdateListener;//UI监听
    private LelinkManager lelinkManager;//乐播管理器

    private MediaSetting mMediaSetting;

    /**
     * Shared CastState instance, also used by UiUpdateListener; it holds the selected service
     * info, session id and the URL, device name and source type that startMirror plays.
     */
    private CastState mManager;

    /*是否暂停推送*/
    private boolean paused;

    /*是否是第一次检查 WiFi*/
    private boolean firstWifiCheck = true;

    public ThrowScreenPresenter(Activity activity, ThrowScreenView view) {
        this.activity = activity;
        this.view = view;

        // init sets every remaining field, so the presenter is fully wired by the time
        // construction returns.
        init();
    }

    public void init() {
        // All three permission outcomes are ignored, and init goes on to search whether or not the
        // permission is granted.
        if (!PermissionUtils.hasPhoneStatePermission(activity)) {
            PermissionUtils.requestPhoneStatePermission(activity, new PermissionUtils.PermissionCallback() {
                @Override
                public void onPermissionSuccess() {
                    //ignore
                }

                @Override
                public void onPermissionFail() {
                    //ignore
                }

                @Override
                public void onHasAlwaysDeniedPermissionFail() {
                    //ignore
                }
            });
        }

        this.view.setUICallback(new ThrowScreenView.UICallback() {
            @Override
            public void onRefresh() {
                startSearch(false);
            }

            @Override
            public void onBack() {
                activity.finish();
            }

            @Override
            public void onDeviceSelected(LelinkServiceInfo item) {
                // Force-disconnects every connected device before connecting the chosen one, so
                // only the new selection stays connected.
                disconnect(true);
                connect(item);
            }
        });

        mManager = CastState.getInstance();

        // The listener keeps this presenter so it can report search, connection and playback
        // results back to it.
        uiUpdateListener = new UiUpdateListener(activity, this);

        mMediaSetting = new MediaSetting();

        /* 网络状态广播接收器 */
        networkReceiver = new NetworkReceiver(this);
        NetworkReceiver.register(activity, networkReceiver);

        lelinkManager = LelinkManager.getInstance();
        lelinkManager.setStateCallback(uiUpdateListener);

        // Devices the manager is still connected to are shown instead of starting a new search.
        List<LelinkServiceInfo> connectInfos = lelinkManager.getConnectInfos();
        if (connectInfos != null && !connectInfos.isEmpty()) {
            view.onDevicesFound(connectInfos);
        } else {
            startSearch(false);
        }
    }

    public void startSearch(boolean force) {
        LoggerHolder.logger.d("presenter", "开始搜索设备...");

        if (lelinkManager != null) {
            int type = mMediaSetting.normalizeBrowseType(0);
            lelinkManager.browse(type);

        } else {
            ToastUtil2.show(activity, "manger is null");
        }

        if (view != null) {
            // force is passed through to the view; in this class only onNetworkChanged passes
            // true, after Wi-Fi reconnects.
            view.onSearchStateChanged(force);
        }
    }

    public void stopSearch() {
        LoggerHolder.logger.d("presenter", "停止搜索设备...");

        if (lelinkManager != null) {
            LoggerHolder.logger.d("presenter", "stop browse");
            lelinkManager.stopBrowse();

        } else {
            ToastUtil2.show(activity, "manger is null");
        }

        if (view != null) {
            view.onSearchComplete();
        }
    }

    public void connect(LelinkServiceInfo item) {
        LoggerHolder.logger.d("presenter", "connect click:" + item.getName());

        if (lelinkManager != null) {
            LoggerHolder.logger.d("presenter", "start connect:" + item.getName() + " type:" + item.getTypes());
            // Success arrives in UiUpdateListener as code 10, which calls startMirror; failure
            // arrives as code 12, which calls showLoading.
            lelinkManager.connect(item);

            /* UI */
            if (view != null) {
                view.showThrowing();
            }

        } else {
            ToastUtil2.show(activity, "manger is null");
        }
    }

    public void disconnect(boolean force) {
        // force true disconnects every non-null entry; force false keeps the entry matching
        // CastState's selected device and disconnects the rest. Both paths clear the session id
        // and put the view back into the searching state.
        List<LelinkServiceInfo> connectInfos = lelinkManager.getConnectInfos();

        if (lelinkManager != null && connectInfos != null) {
            if (force) {
                for (LelinkServiceInfo item : connectInfos) {
                    if (item != null) {
                        LoggerHolder.logger.d("presenter", "disconnect :" + item.getName());
                        lelinkManager.disconnect(item);
                    }
                }

            } else {
                for (LelinkServiceInfo item : connectInfos) {
                    // Entries are not null-checked here; each is compared with CastState's
                    // selected service as it is.
                    if (!LelinkDeviceUtils.isSameDevice(mManager.getServiceInfo(), item)) {
                        lelinkManager.disconnect(item);
                    }
                }
            }

            mManager.clearSessionId();

            updateBrowseUI("disconnect");
        } else {
            if (force) {
                ToastUtil2.show(activity, "manger is null");
            }
        }
    }

    /* 开启镜像 */
    public void startMirror() {
        // Plays from CastState's stored values; the device name is passed as the userId argument
        // and the connection flag picks network or local playback.
        startPlay(102, mManager.getUrl(), mManager.isConnected(), mManager.getDeviceName(), mManager.getSourceType());
    }

    /**
     * Guards run in order: manager present, at least one connection, and a selected service in
     * CastState. When paused is set, playback resumes instead of restarting. Otherwise isConnected
     * false calls playLocalMedia and true calls playNetMedia. Only a fresh play stores url as the
     * session id.
     */
    public void startPlay(int resourceType, String url, boolean isConnected, String userId, int userSource) {
        if (lelinkManager == null) {
            ToastUtil2.show(activity, "manger is null");
            return;
        }

        List<LelinkServiceInfo> connectInfos = lelinkManager.getConnectInfos();
        if (connectInfos == null || connectInfos.isEmpty()) {
            ToastUtil2.show(activity, "请先连接设备");
            /* 没有连接任何设备 */
            return;
        }

        if (null == mManager.getServiceInfo()) {
            LoggerHolder.logger.d("presenter", "start mirror click error no_select");
            ToastUtil2.show(activity, "请在连接列表选中设备");
            return;
        }
        if (paused) {
            LoggerHolder.logger.d("presenter", "resume click");

            paused = false;
            lelinkManager.resume();

        } else {
            LoggerHolder.logger.d("presenter", "play click");
            int logResourceType = mMediaSetting.logResourceType(resourceType, isConnected);

            if (!isConnected) {
                LoggerHolder.logger.d("presenter", "start play url:" + url);
                lelinkManager.playLocalMedia(url, logResourceType, userId, userSource);

            } else {
                LoggerHolder.logger.d("presenter", "start play url:" + url);
                lelinkManager.playNetMedia(url, logResourceType, userId, userSource);
            }

            mManager.setSessionId(url);
        }
    }

    /** 更新搜索到的设备列表 */
    public void updateBrowseList(List<LelinkServiceInfo> infoList, String tag) {
        if (lelinkManager == null || view == null) {
            LoggerHolder.logger.d("presenter", "updateBrowseList mLelinkManger is null ");
            return;
        }

        LoggerHolder.logger.d("presenter", "updateBrowseList from " + tag);

        // infoList may be null; UiUpdateListener passes null when a search finds nothing.
        view.updateBrowseUI(infoList);
    }

    /** 更新UI说明 */
    public void updateBrowseUI(String hint) {
        if (view == null) {
            return;
        }

        LoggerHolder.logger.d("presenter", "updateBrowseUI from [ " + hint + " ] ");

        // Every hint leads to the same searching view; the hint is only logged.
        view.showSearching();
    }

    public void showLoading() {
        if (view == null) {
            return;
        }

        // Shows the throw-failed state; the listener calls this on connect failure (code 12) and
        // on playback error (code 26).
        view.showThrowFailed();
    }

    public void hideLoading() {
        if (view == null) {
            return;
        }

        // Shows the disconnected state; the listener calls this on disconnect success (code 11).
        view.showDisconnected();
    }

    @Override
    public void onNetworkChanged() {
        LoggerHolder.logger.d("presenter", "当前WiFi: " + NetworkUtil.getNetWorkName(activity));

        if (NetworkUtils.isWifiConnected()) {
            // The first Wi-Fi-connected report only clears the flag, and each later one starts a
            // forced search. A non-Wi-Fi report shows NO_WIFI and leaves the flag unchanged, so
            // dropping and regaining Wi-Fi after the first check triggers a search.
            if (!firstWifiCheck) {
                startSearch(true);
            }
            firstWifiCheck = false;
        } else {
            if (view != null) {
                view.showStatus(StatusType.NO_WIFI);
            }
        }
    }

    public void release() {
        LoggerHolder.logger.d("presenter", "onDestroy...");

        if (null != networkReceiver) {
            // Each step nulls its field, so a second release call skips work already done.
            activity.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

        if (view != null) {
            view.release();
            view = null;
        }

        if (uiUpdateListener != null) {
            uiUpdateListener.release();
            uiUpdateListener = null;
        }
    }
}
