/*
 * Handles the "mvpExerciseFinish" web call by turning the page's exercise result into a
 * QuestionAnswer and passing it to the IntelligentConcernManager for the current lesson. It acts
 * only in an MVP classroom activity, and only when params holds a "data" object with an
 * "exerciseId" key. Every other call returns with no effect and no callback.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.inter.act.IActivity;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model.QuestionAnswer;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.util.IntelligentConcernManager;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "mvpExerciseFinish")
public class MvpExerciseFinishAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.JsCallback jsCallback) throws JSONException {
        // A null params ends the call here, so the optJSONObject call below never runs on null.
        if (PatchProxy.proxy(new Object[]{activity, params, jsCallback}, this, changeQuickRedirect, false, 36062, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported || params == null) {
            return;
        }
        if (activity instanceof IActivity) {
            // lessonId stays 0 when the activity has no data, and getInstance is then called with
            // 0.
            long lessonId = 0;
            JSONObject dataObject = params.optJSONObject("data");
            if (dataObject != null && dataObject.has("exerciseId")) {
                MvpData data = ((IActivity) activity).getData();
                if (data != null) {
                    lessonId = data.lessonId;
                }
                QuestionAnswer questionAnswer = new QuestionAnswer();
                // optInt yields 0 for a missing or non-numeric value. So an exerciseId that is
                // present but not a number, or an absent status or time, is sent as 0.
                questionAnswer.exerciseId = dataObject.optInt("exerciseId");
                questionAnswer.status = dataObject.optInt("status");
                questionAnswer.time = dataObject.optInt("time");
                IntelligentConcernManager instance = IntelligentConcernManager.getInstance(lessonId);
                // The answer is dropped when no manager exists for the lesson or it is not yet
                // initialised; nothing is queued for later.
                if (instance != null && instance.isInit()) {
                    instance.onH5Answer(questionAnswer);
                }
            }
        }
    }
}
