/*
 * Decides whether a LelinkServiceInfo refers to the device that CastState holds, and whether that
 * device is connected and playing. isSameDevice is the base comparison. isCurrentDevice adds a
 * check of the connected state, and isPlayingOn adds the play status on top of that.
 */
package com.syronix.throwscreen.control.utils;

import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.throwscreen.control.message.CastState;
import com.syronix.throwscreen.model.PlayStatus;

/**
 * 设备工具
 */
public class LelinkDeviceUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否是相同的设备
     */
    public static boolean isSameDevice(LelinkServiceInfo servicesInfo1, LelinkServiceInfo servicesInfo2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{servicesInfo1, servicesInfo2}, null, changeQuickRedirect, true, 26004, new Class[]{LelinkServiceInfo.class, LelinkServiceInfo.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // If either side is null, the two are treated as different devices.
        if (servicesInfo1 == null || servicesInfo2 == null) {
            return false;
        }
        try {
            // A matching non-null uid decides at once. If either uid is null or the uids differ,
            // two entries still match when both IP and name are equal, so uids "a" and "b" with
            // the same IP and name count as the same device.
            if (servicesInfo2.getUid() == null || servicesInfo1.getUid() == null || !TextUtils.equals(servicesInfo2.getUid(), servicesInfo1.getUid())) {
                return TextUtils.equals(servicesInfo2.getIp(), servicesInfo1.getIp()) && TextUtils.equals(servicesInfo2.getName(), servicesInfo1.getName());
            } else {
                return true;
            }
        } catch (Exception e) {
            LoggerHolder.logger.error("util", e);
            return false;
        }
    }

    /**
     * deviceInfo 是否是连接了
     */
    public static boolean isCurrentDevice(LelinkServiceInfo deviceInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{deviceInfo}, null, changeQuickRedirect, true, 26006, new Class[]{LelinkServiceInfo.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        CastState castState = CastState.getInstance();
        // Both conditions must hold: the device matches CastState's device, and CastState's state
        // equals its connected state.
        return isSameDevice(castState.getServiceInfo(), deviceInfo) && castState.getState().equals(castState.getConnectedState());
    }

    public static boolean isPlayingOn(LelinkServiceInfo deviceInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{deviceInfo}, null, changeQuickRedirect, true, 26007, new Class[]{LelinkServiceInfo.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean isCurrentDevice = isCurrentDevice(deviceInfo);
        // Returns true only when CastState's play status counts as playing and the device is the
        // connected one.
        if (!PlayStatus.isPlaying(CastState.getInstance().getPlayStatus()) || !isCurrentDevice) {
            return false;
        }
        return true;
    }

}
