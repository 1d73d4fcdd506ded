/*
 * Maps the app module's page action names to the fully qualified names of their classes;
 * WebActionContainer builds it by reflection and looks names up exactly, case included.
 */
package com.dradenor.annotation;

import java.util.HashMap;

/**
 * The app module's actions, in the form of the other modules' tables.
 */
public final class ZYBActionFinder_IMPLAPP implements WebActionContainer.IActionFinder {
    /**
     * The map is static, so every instance shares it; each construction puts the same entries
     * again, which leaves the contents unchanged.
     */
    private static final HashMap<String, String> annoCaches = new HashMap<String, String>();

    /**
     * WebActionContainer needs this public no-argument constructor to build the table.
     */
    public ZYBActionFinder_IMPLAPP() {
        // Keys match exactly: "OCRScan" finds OCRAction, while "ocrscan" finds nothing.
        annoCaches.put("getVolume", "com.baidu.homework.action.AudioVolumeCurrentAction");
        annoCaches.put("setVolume", "com.baidu.homework.action.AudioVolumeSetAction");
        annoCaches.put("deer_getChooseVideoCache", "com.baidu.homework.action.DeerGetChooseVideoCacheAction");
        annoCaches.put("fetchPayInfos", "com.baidu.homework.action.FetchPayInfosAction");
        annoCaches.put("liveCommonFePayPay", "com.baidu.homework.action.LiveCommonFePayAction");
        annoCaches.put("liveFePay", "com.baidu.homework.action.LiveFePayAction");
        annoCaches.put("liveFePayRecharge", "com.baidu.homework.action.LiveFePayRecharge");
        annoCaches.put("liveOpenWxApplet", "com.baidu.homework.action.LiveOpenWxAppletAction");
        annoCaches.put("liveStatSendData", "com.baidu.homework.action.LiveStatSendDataAction");
        annoCaches.put("media_chooseVideo", "com.baidu.homework.action.MediaChooseVideoAction");
        annoCaches.put("NewFePaySuccess", "com.baidu.homework.action.NewFePaySuccessAction");
        annoCaches.put("OCRScan", "com.baidu.homework.action.OCRAction");
        annoCaches.put("OCRReadResult", "com.baidu.homework.action.OCRReadResultAction");
        annoCaches.put("QRCodeScan", "com.baidu.homework.action.QRCodeScanAction");
        annoCaches.put("getPersonalizedRecSwitch", "com.baidu.homework.action.PersonalizedRecSwitchAction");
        annoCaches.put("passLoadProgress", "com.baidu.homework.activity.live.web.deer.action.PassLoadProgressAction");
        annoCaches.put("passShowRetry", "com.baidu.homework.activity.live.web.deer.action.PassShowRetryAction");
        annoCaches.put("liveCloseGradeLoading", "com.baidu.homework.activity.live.web.action.LiveCloseGradeLoadingAction");
        annoCaches.put("liveWebView", "com.baidu.homework.activity.live.web.action.LiveWebViewAction");
        // A value may name a class in any package; only the string is stored, so nothing here
        // loads or checks the class.
        annoCaches.put("uploadImageAutoMark", "com.syronix.xiaolusuyang.ble.action.WriteUploadImageAction");
    }

    @Override
    public String findAction(String name) {
        // Null for a name not listed, which makes WebActionContainer go on to the next module.
        return annoCaches.get(name);
    }
}
