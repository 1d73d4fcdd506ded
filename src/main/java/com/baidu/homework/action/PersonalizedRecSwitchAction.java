/*
 * Answers a web page's request for the personalized recommendation switch with {"switch":n}, built
 * from the stored IS_OPEN_COURSE_RECOMMEND setting.
 */
package com.baidu.homework.action;

import android.app.Activity;

import com.baidu.homework.activity.user.preference.UserSettingPreference;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.SettingsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5页面获取个性化推荐的开关状态（开启/关闭）
 */
@FeAction(name = "getPersonalizedRecSwitch")
public class PersonalizedRecSwitchAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.JsCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, callback}, this, changeQuickRedirect, false, 65, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a callback there is no one to answer, so the setting isn't read.
        if (callback != null) {
            JSONObject jSONObject = new JSONObject();
            try {
            	// The value is inverted when written: a stored true gives switch 0 and a stored
            	// false gives 1.
            	boolean same = SettingsUtil.getBoolean(UserSettingPreference.IS_OPEN_COURSE_RECOMMEND);
                jSONObject.put("switch", !same ? 1 : 0);
                callback.call(jSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.call(new JSONObject());
            }
        }
    }
}
