/*
 * Routes live-class LCS messages with a fixed set of codes to a MicPlugin. getRegisterCode reports
 * the codes to subscribe to. consumeMessage hands each delivered message to the plugin, and
 * shouldDelay asks for no delay.
 */
package com.syronix.airclass.live.plugin.mic;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.consumer.LcsMessageConsumer;

import org.json.JSONObject;

public class MicMessageHandler extends LcsMessageConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Message codes this handler forwards to the mic plugin
    private static int[] registerCodes = new int[]{
            15008, 15009, 15017, 15015, 15011, 15012, 15019, 15003, 15007, 15020, 15018, 15016, 31033
    };
    private MicPlugin plugin;

    public MicMessageHandler(MicPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getRegisterCode() {
        return registerCodes;
    }

    @Override
    public void consumeMessage(int code, JSONObject data) {
        // A Robust patch that takes over the call, or a missing plugin, ends it here. Otherwise
        // code and data are not read, and the plugin receives the model from getMessageModel.
        if (PatchProxy.proxy(new Object[]{new Integer(code), data}, this, changeQuickRedirect, false, 18658, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported || this.plugin == null) {
            return;
        }
        this.plugin.onLcsMessage(getMessageModel());
    }

    @Override
    public boolean shouldDelay(int code) {
        return false;
    }
}
