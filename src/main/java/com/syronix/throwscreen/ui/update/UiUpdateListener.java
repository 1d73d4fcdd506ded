/*
 * Turns LelinkManager state codes, and delayed messages it posts to itself, into presenter calls
 * and CastState updates. It receives codes through onResult and also through a main-looper
 * WeakHandler whose listener is this object. In a search, code 1 arms a 30-second timeout (code
 * 6). Code 2 publishes the list, schedules code 3 five seconds later with the current count, and
 * cancels the timeout. Code 3 stops the search once the count has not changed, or checks again
 * otherwise. Connection codes are 10 to 12 and playback codes 20 to 30.
 */
package com.syronix.throwscreen.ui.update;

import android.content.Context;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.syronix.throwscreen.control.callback.WeakHandler;
import com.syronix.throwscreen.control.callback2.StateCallback;
import com.syronix.throwscreen.control.message.CastState;
import com.syronix.throwscreen.control.message.MessageFactory;
import com.syronix.throwscreen.control.utils.LoggerHolder;
import com.syronix.throwscreen.control.utils.StatsReporter;
import com.syronix.throwscreen.control.utils.ToastUtil2;
import com.syronix.throwscreen.manager.LelinkManager;
import com.syronix.throwscreen.ui.ThrowScreenPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 职责：UI监听
 */
public class UiUpdateListener implements StateCallback {

    private WeakHandler uiHandler;
    private ThrowScreenPresenter presenter;

    private Context context;

    /**
     * Last device list read from the manager; it stays null until code 1, 2 or 6 arrives, and code
     * 3 compares its size.
     */
    private List<LelinkServiceInfo> deviceList;

    private CastState castManager;

    public UiUpdateListener(Context context, ThrowScreenPresenter presenter) {
        this.context = context;
        this.presenter = presenter;

        castManager = CastState.getInstance();
        uiHandler = new WeakHandler(Looper.getMainLooper());
        uiHandler.setListener(this);
    }

    @Override
    public void onResult(int resultCode, MessageFactory message) {
        // After release the handler, presenter, context and castManager are null, so every later
        // code is dropped here.
        if (presenter == null || uiHandler == null || castManager == null || context == null) {
            LoggerHolder.logger.d("UIUPdateListenerImpl", "presenter or mUIHandler is null");
            return;
        }

        switch (resultCode) {
            case 1:
                LoggerHolder.logger.d("UIUPdateListenerImpl", "开始发送超时消息...");

                // A new search starts from an empty list, so a code 3 left over from an earlier
                // search returns early.
                deviceList = new ArrayList<>();
                uiHandler.sendMessageDelayed(MessageFactory.createMessageWithPayload(6, "超时结束消息", 0), 30 * 1000L);
                break;

            case 2:
                //会走一次 5s 回调
                deviceList = LelinkManager.getInstance().getBrowseList();
                LoggerHolder.logger.d("UIUPdateListenerImpl", "搜索成功 infoList " + deviceList.size());

                presenter.updateBrowseList(deviceList, "success");

                // The payload holds the count at scheduling time, for example 4, which code 3
                // compares five seconds later.
                uiHandler.sendMessageDelayed(MessageFactory.createMessageWithPayload(3, "搜索完成消息", deviceList.size()), 5 * 1000L);

                // Any successful browse cancels the 30-second timeout.
                uiHandler.removeMessages(6);
                break;

            case 3:
                int size = (int) message.payload;

                // An empty or missing list ends this chain without stopping the search and without
                // rescheduling.
                if (deviceList == null || deviceList.isEmpty()) {
                    return;
                }

                LoggerHolder.logger.d("UIUPdateListenerImpl", "搜索完成  infoList " + deviceList.size() + " resourceSize " + size);

                // Example: a payload of 4 with the list still at 4 calls stopSearch. If a later
                // code 2 has grown the list to 6, a new check is scheduled with payload 6.
                if (deviceList.size() == size) {
                    presenter.stopSearch();
                } else {
                    uiHandler.sendMessageDelayed(MessageFactory.createMessageWithPayload(3, "搜索完成消息", deviceList.size()), 5 * 1000L);
                }

                uiHandler.removeMessages(6);
                break;

            case 6:
                //会走30s 超时回调
                deviceList = LelinkManager.getInstance().getBrowseList();
                LoggerHolder.logger.d("UIUPdateListenerImpl", "搜索超时 infoList " + deviceList.size());

                presenter.updateBrowseList(deviceList, "timeOut");

                break;

            case 5:
                LoggerHolder.logger.d("UIUPdateListenerImpl", "搜索没有结果");

                presenter.updateBrowseList(null, "no_result");

                uiHandler.removeMessages(6);
                break;

            case 4:
                LoggerHolder.logger.d("UIUPdateListenerImpl", "Auth错误");

                presenter.updateBrowseUI("Auth错误");

                uiHandler.removeMessages(6);
                break;

            case 10:
                LoggerHolder.logger.d("UIUPdateListenerImpl", "connect success:" + message.text);

                // A successful connection starts mirroring right away; startMirror then checks
                // that there are connections and a selected device.
                presenter.startMirror();

                StatsReporter.logPlaybackState(0);
                break;
            case 11:
                LoggerHolder.logger.d("UIUPdateListenerImpl", "disConnect success:" + message.text);

                castManager.clearSessionId();

                presenter.hideLoading();
                break;
            case 12:
                LoggerHolder.logger.d("UIUPdateListenerImpl", "connect failure:" + message.text);

                // Connect failure and playback error (code 26) both clear the session, show the
                // failed state and log playback state 1, while connect success logs 0.
                castManager.clearSessionId();

                presenter.showLoading();

                StatsReporter.logPlaybackState(1);
                break;

            /* PLAY */
            case 21:
                LoggerHolder.logger.d("UIUPdateListenerImpl", "callback pause " + "暂停播放");

                break;
            case 20:
                ToastUtil2.showToast(context, "投屏成功", false);

                LoggerHolder.logger.d("UIUPdateListenerImpl", "callback play " + "开始播放");

                // Playback starting returns the view to its searching state, the same view that
                // disconnect shows.
                presenter.updateBrowseUI("开始播放");
                break;
            case 23:

                presenter.updateBrowseUI("停止播放");

                LoggerHolder.logger.d("UIUPdateListenerImpl", "callback stop " + "播放结束");
                castManager.clearSessionId();
                break;
            case 22:
                LoggerHolder.logger.d("UIUPdateListenerImpl", "callback completion " + "播放完成");

                castManager.clearSessionId();
                break;
            case 27:
                LoggerHolder.logger.d("UIUPdateListenerImpl", "callback loading " + "开始加载");
                break;
            case 24:
                LoggerHolder.logger.d("UIUPdateListenerImpl", "callback seek:" + message.text);
                break;
            case 26:
                LoggerHolder.logger.d("UIUPdateListenerImpl", "callback error:" + message.text);

                castManager.clearSessionId();

                StatsReporter.logPlaybackState(1);

                presenter.showLoading();
                break;
            case 25://播放位置更新
                LoggerHolder.logger.d("UIUPdateListenerImpl", "callback position update:" + message.text);

                // The payload is a long array of position then duration; both are cast to int
                // before going into CastState, so values beyond the int range wrap.
                long[] playUrl = (long[]) message.payload;
                long currentPosition = playUrl[0];
                long allDuration = playUrl[1];

                castManager.setDuration((int) allDuration);
                castManager.setPosition((int) currentPosition);
                break;
            case 28://提示播放码
                LoggerHolder.logger.d("UIUPdateListenerImpl", "input screencode");
                break;
            case 29://不支持相关数据
                LoggerHolder.logger.d("UIUPdateListenerImpl", "unsupport relevance data");
                break;
            case 30:
                LoggerHolder.logger.d("UIUPdateListenerImpl", "unsupport relevance data");
                break;
        }
    }

    public void release() {
        if (uiHandler != null) {
            // Releasing the handler first stops further delayed code 3 and 6 messages from being
            // processed.
            uiHandler.release();
            uiHandler = null;
        }

        presenter = null;
        context = null;
        castManager = null;
    }
}
