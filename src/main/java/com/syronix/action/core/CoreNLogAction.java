/*
 * Flattens the page's params object into an array of alternating key and value strings. It passes
 * that array, with the event name and act, to LiveStatSendDataAction.sendStatData.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.action.LiveStatSendDataAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.base.HybridWebAction;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Records the page's statistics event {"name","act","params":{...}} with the user's common
 * parameters, as the app's other events are; never replies.
 */
public class CoreNLogAction extends HybridWebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback jsCallback) throws JSONException {
        List<String> params = new ArrayList<>();
        JSONObject given = jsonObject.optJSONObject("params");
        // An absent params object iterates an empty list, so the event is still sent with no
        // pairs. {"a":1,"b":"x"} becomes [a, 1, b, x], in the object's key order.
        for (Iterator<String> it = given == null ? new ArrayList<String>().iterator() : given.keys(); it.hasNext(); ) {
            String key = it.next();
            params.add(key);
            params.add(given.optString(key));
        }
        // name is required and throws when missing; act falls back to an empty string.
        LiveStatSendDataAction.sendStatData(jsonObject.getString("name"), jsonObject.optString("act"), params.toArray(new String[0]));
    }
}
