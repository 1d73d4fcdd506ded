/*
 * Turns a page's statistics request into an analytics event. onAction reads the event name and
 * act, and the first time event N9_0_1 arrives it marks an evaluation-dialog preference. It
 * flattens the optional params object into alternating key and value strings. Events with params
 * and actionType 1 go through sendStatData, which appends the tracker's common parameters and logs
 * with an action type derived from act. Every other named event goes to EventTracker.track, and
 * the JS callback is never called.
 */
package com.baidu.homework.action;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.event.EventTracker;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.nlog.core.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "liveStatSendData")
public class LiveStatSendDataAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Key names read from the page's request JSON; they are instance fields, so changing one
     * affects only this action.
     */
    String nameKey = "name";
    String paramsKey = "params";
    String actKey = "act";
    String lastFromKey = "lastfrom";
    String oriFromKey = "orifrom";

    @Override
    public void onAction(Activity activity, JSONObject json, HybridWebView.JsCallback callback)
            throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, json, callback}, this, changeQuickRedirect, false, 35, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        String name = json.optString(nameKey);
        String act = json.optString(actKey);
        // Written at error level for every request, including ones with an empty name.
        Log.e("action", name);

        // An empty or missing name ends the request with nothing tracked.
        if (!TextUtils.isEmpty(name)) {
            if (name.equals("N9_0_1")) {
                // The preference moves from 0 to 1 only here; any other stored value is left as it
                // is.
                int dialogCount = LivePreferenceUtils.getInt(LiveCommonPreference.KEY_LIVE_EVLUEATE_DIALOG);
                if (dialogCount == 0) {
                    LivePreferenceUtils.setInt(LiveCommonPreference.KEY_LIVE_EVLUEATE_DIALOG, 1);
                }
            }
            JSONObject jsonObject = json.optJSONObject(paramsKey);
            if (jsonObject == null) {
                // When params is absent or not a JSON object, the event is tracked by its name
                // alone.
                EventTracker.track(name);
            } else {
                List<String> paramsList = new ArrayList<>();
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = jsonObject.optString(key);
                    if (key != null && value != null) {
                        paramsList.add(key);
                        paramsList.add(value);
                    }
                }
                // Example: params {"a":"1","b":2} gives ["a","1","b","2"], in the order keys()
                // yields them, with numbers in their string form.
                String[] params = paramsList.toArray(new String[paramsList.size()]);
                // actionType is itself one of the params, so it is also sent as a key and value
                // pair.
                if (jsonObject.has("actionType") && jsonObject.optInt("actionType") == 1) {
                    sendStatData(name, act, params);
                } else {
                    EventTracker.track(name, params);
                }
            }
        }
    }

    /**
     * Static, so it can log an event without an action instance.
     */
    public static void sendStatData(String eventId, String action, String... args) {
        if (PatchProxy.proxy(new Object[]{eventId, action, args}, null, changeQuickRedirect, true, 36, new Class[]{String.class, String.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Any exception thrown while reading common params, resolving the type or logging is
        // swallowed, and the event is dropped without a trace.
        try {
            String[] common = EventTracker.getCommonParams();
            Constants.ActionType type = Constants.ActionType.getType(action);
            // With no extra args, only the common params are logged.
            if (args == null || args.length == 0) {
                StatisticsLogger.log(eventId, type, common);
            } else {
                // given params first, common params appended after them
                String[] params = new String[common.length + args.length];
                // Example: args ["a","1"] and common ["c","2"] produce ["a","1","c","2"].
                System.arraycopy(args, 0, params, 0, args.length);
                System.arraycopy(common, 0, params, args.length, common.length);
                StatisticsLogger.log(eventId, type, params);
            }
        } catch (Exception e) {
        }
    }
}
