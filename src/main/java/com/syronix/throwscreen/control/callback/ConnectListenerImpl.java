/*
 * Reacts to connection events by recording the device and connection flag in the shared CastState,
 * posting a numbered message to the WeakHandler, and mirroring a status text on TestControlPanel.
 * onConnect stores the device and sets the state to TRUE before posting code 10. onDisconnect
 * resets the state to FALSE and then, depending on its disconnect type, posts code 11 or 12. After
 * detach() neither the handler nor CastState is touched, though the test panel still is.
 */
package com.syronix.throwscreen.control.callback;

import android.text.TextUtils;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.syronix.throwscreen.control.message.CastState;
import com.syronix.throwscreen.control.message.MessageFactory;
import com.syronix.throwscreen.control.testpanel.TestControlPanel;
import com.syronix.throwscreen.control.utils.LoggerHolder;

public class ConnectListenerImpl implements IConnectListener {
    private WeakHandler handler;
    private CastState castState;

    public ConnectListenerImpl(WeakHandler weakHandler) {
        this.handler = weakHandler;
        // Cached singleton; detach() nulls it, which is why each use checks for null.
        castState = CastState.getInstance();
    }

    @Override
    public void onConnect(LelinkServiceInfo lelinkServiceInfo, int connectType) {
        LoggerHolder.logger.debug("connect", "onConnect:" + lelinkServiceInfo.getName());
        String info = "";
        switch (connectType) {
            case 1:
                info = "";
                break;
            case 3:
                info = "";
                break;
            case 5:
                info = "";
                break;
            default:
                break;
        }
        // Display text is the device name followed by the connect-type text, or the type text
        // alone when the name is empty.
        String name = TextUtils.isEmpty(lelinkServiceInfo.getName()) ? "" + info + "" : lelinkServiceInfo.getName() + "" + info + "";

        if (castState != null) {
            castState.setServiceInfo(lelinkServiceInfo);
            castState.setState(castState.getConnectedState());
        }
        if (handler != null) {
            // The device itself rides along as the payload, so the receiver can read it from
            // MessageFactory.payload.
            handler.sendMessage(MessageFactory.createMessageWithPayload(10, name, lelinkServiceInfo));
        }

        TestControlPanel.showStatus(name);
    }

    @Override
    public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int type_disconnect, int errorCode) {
        LoggerHolder.logger.debug("connect", "onDisconnect:" + lelinkServiceInfo.getName() + " disConnectType:" + type_disconnect + " extra:" + errorCode);
        if (castState != null) {
            // Reset happens for every disconnect type before the branches below; types other than
            // 212000 and 212010 do nothing else.
            castState.setState(Boolean.FALSE);
        }
        if (type_disconnect == 212000) {
            if (handler != null) {
                String text = TextUtils.isEmpty(lelinkServiceInfo.getName()) ? "" : lelinkServiceInfo.getName() + "";
                handler.sendMessage(MessageFactory.createMessage(11, text));

                // Only reached while a handler is attached, unlike the 212010 branch, whose status
                // update runs even after detach().
                TestControlPanel.showStatus(text);
            }
        } else if (type_disconnect == 212010) {
            // Stays null when errorCode matches none of the listed values, and message 12 then
            // carries a null text.
            String content = null;
            if (errorCode == 212011) {
                content = lelinkServiceInfo.getName() + "";
            } else if (errorCode == 212012) {
                content = lelinkServiceInfo.getName() + "";
            } else if (errorCode == 212013) {
                content = lelinkServiceInfo.getName() + "";
            } else if (errorCode == 212014) {
                content = lelinkServiceInfo.getName() + "";
            } else if (errorCode == 212015) {
                content = lelinkServiceInfo.getName() + "";
            }
            if (castState != null) {
                // Only this branch forgets the device; after a 212000 disconnect getServiceInfo()
                // still returns it.
                castState.setServiceInfo(null);
            }
            if (handler != null) {
                handler.sendMessage(MessageFactory.createMessage(12, content));
            }
            TestControlPanel.showStatus(content);
        }
    }

    public void detach() {
        handler = null;
        castState = null;
    }
}
