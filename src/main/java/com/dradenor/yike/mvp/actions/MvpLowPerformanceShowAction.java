/*
 * Handles the "mvpLowPerformanceShow" web call, telling the page whether to treat the device as
 * low-performance. MvpDevPerCheckHelper.isPlayMvp returns a code. Code 1 answers show 0, codes 2
 * and 3 answer show 1, and each of these also reports a statistics event. Code 0 hands off to
 * WebglFeCheck, which receives this action and can answer later through doReturn. The callback and
 * a weak reference to the activity are kept in fields for that later answer.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.event.EventLevel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.plugin.common.util.MvpStat;
import com.dradenor.yike.mvp.util.deviceperformance.MvpDevPerCheckHelper;
import com.dradenor.yike.mvp.util.deviceperformance.MvpDevPerDialogHelper;
import com.dradenor.yike.mvp.util.deviceperformance.webglcheck.WebglFeCheck;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "mvpLowPerformanceShow")
public class MvpLowPerformanceShowAction extends WebAction {
    /**
     * Values the page receives in the "show" field; doReturn is called with the matching literals
     * 0 and 1.
     */
    public static final int FE_SHOW_LOW_NO = 0;
    public static final int FE_SHOW_LOW_YES = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Overwritten on each onAction call, so a later call replaces the callback a pending WebGL
     * check would answer.
     */
    HybridWebView.JsCallback returnCallback;
    /**
     * Weak, so a pending check does not keep the activity alive; once it is collected, doReturn
     * does nothing.
     */
    WeakReference<Activity> weakReference;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.JsCallback returnCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, returnCallback}, this, changeQuickRedirect, false, 36065, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        this.returnCallback = returnCallback;
        this.weakReference = new WeakReference<>(activity);
        // Codes map to test_result values as follows: 1 gives "0", 2 gives "2", and 3 gives "1".
        // Any other code besides 0 gives no report and no answer.
        int playMvp = MvpDevPerCheckHelper.isPlayMvp(activity);
        if (playMvp != 0) {
            if (playMvp != 1) {
                if (playMvp != 2) {
                    if (playMvp == 3) {
                        EventLevel.report(MvpStat.YK_N293_4_1, new String[]{"test_result", "1"});
                        doReturn(1);
                    }
                } else {
                    EventLevel.report(MvpStat.YK_N293_4_1, new String[]{"test_result", "2"});
                    doReturn(1);
                }
            } else {
                EventLevel.report(MvpStat.YK_N293_4_1, new String[]{"test_result", "0"});
                doReturn(0);
            }
        } else {
            new WebglFeCheck(this, activity).check();
        }
    }

    /**
     * Does nothing once the activity is gone, so no dialog and no callback. A result of 1 shows
     * the change-device dialog only the first time, guarded by the helper's shown flag. The page
     * then gets a JSONObject such as {"show":1}, not a string.
     */
    public void doReturn(int i) {
        if (!PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 36066, new Class[]{Integer.TYPE}, Void.TYPE).isSupported && this.weakReference.get() != null) {
            if (i == 1 && !MvpDevPerCheckHelper.isChangeDeviceShowed()) {
                MvpDevPerDialogHelper.showChangeDevice(this.weakReference.get());
                MvpDevPerCheckHelper.setChangeDeviceShowed(true);
            }
            if (this.returnCallback != null) {
                JSONObject result = new JSONObject();
                try {
                    result.put("show", i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.returnCallback.call(result);
            }
        }
    }
}
