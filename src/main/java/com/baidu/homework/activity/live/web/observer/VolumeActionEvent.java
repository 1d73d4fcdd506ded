/*
 * An event with public fields that pairs the int on with the string notifyMethod. toString prints
 * both and quotes notifyMethod, for example VolumeActionEvent{on=1, notifyMethod='x'}.
 */
package com.baidu.homework.activity.live.web.observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VolumeActionEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String notifyMethod;

    public int on;

    /**
     * Neither argument is checked, so notifyMethod may be null and then prints as 'null'.
     */
    public VolumeActionEvent(int on, String notifyMethod) {
        this.on = on;
        this.notifyMethod = notifyMethod;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3364, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "VolumeActionEvent{on=" + this.on + ", notifyMethod='" + this.notifyMethod + "'}";
    }
}
