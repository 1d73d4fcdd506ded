/*
 * Receives device-discovery results from the Lelink browse callback, keeps the latest list, and
 * turns each result into a numbered message on the WeakHandler. A successful result posts 2 or 5
 * after a one-second delay, and any other result posts 4 at once. Results are ignored unless
 * CastState reports muted. detach() stops further messages, while getDevices() still exposes the
 * last list.
 */
package com.syronix.throwscreen.control.callback;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.syronix.throwscreen.control.message.CastState;
import com.syronix.throwscreen.control.message.MessageFactory;
import com.syronix.throwscreen.control.utils.LoggerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BrowseListenerImpl implements IBrowseListener {
    private WeakHandler handler;
    /**
     * Holds the very list passed to onBrowse, not a copy, and stays null until the first result
     * gets past the muted check.
     */
    private List<LelinkServiceInfo> devices;

    public BrowseListenerImpl(WeakHandler weakHandler) {
        this.handler = weakHandler;
    }

    @Override
    public void onBrowse(int what, List<LelinkServiceInfo> list) {
        // Gate on the shared muted flag, which starts false, so results are dropped until
        // something calls setMuted(true).
        if (!CastState.getInstance().isMuted()) {
            LoggerHolder.logger.debug("BrowseImpl", "结束搜索了, 不处理");
            return;
        }
        LoggerHolder.logger.debug("BrowseImpl", "onSuccess size:" + (list != null ? list.size() : 0));
        // Stored before the success check, so an error result also replaces the list.
        devices = list;
        if (what == 1) {
            LoggerHolder.logger.debug("BrowseImpl", "browse success");
            StringBuffer stringBuffer = new StringBuffer();
            if (devices != null) {
                for (LelinkServiceInfo info : devices) {
                    stringBuffer.append("name：").append(info.getName()).append(" uid: ").append(info.getUid()).append(" type:").append(info.getTypes()).append("\n");
                }
                stringBuffer.append("");
                String result = stringBuffer.toString();
                if (handler != null) {
                    if (devices.isEmpty()) {
                        // An empty list yields code 5 and a non-empty one code 2; both carry the
                        // one-line-per-device summary and wait 1000 ms, while a null list sends
                        // nothing.
                        handler.sendMessageDelayed(MessageFactory.createMessage(5, result), TimeUnit.SECONDS.toMillis(1));
                    } else {
                        handler.sendMessageDelayed(MessageFactory.createMessage(2, result), TimeUnit.SECONDS.toMillis(1));
                    }
                }
            }
        } else if (handler != null) {
            LoggerHolder.logger.debug("BrowseImpl", "browse error:Auth error");
            handler.sendMessage(MessageFactory.createMessage(4, ""));
        }
    }

    public List<LelinkServiceInfo> getDevices() {
        return devices == null ? new ArrayList<>() : devices;
    }

    public void detach() {
        handler = null;
    }
}
