/*
 * Maps the page's mvpRecordCancel call to mvpCancelRecord. It cancels the recording manager's
 * recording and, only when the activity is a classroom whose presenter exists, removes video
 * listener 6 and stops the audio listener for the own published voice.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.record.RecordManager;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.inter.act.IActivity;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import org.json.JSONObject;

/**
 * Handles "mvpRecordCancel": drops the recording mvpRecordStart began, without a result, and in a
 * classroom stops hearing the student's voice level. It never calls back.
 */
@FeAction(name = "mvpRecordCancel")
public class MVPRecordCancelAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.JsCallback callback) {
        mvpCancelRecord(activity);
    }

    public static void mvpCancelRecord(Activity activity) {
        RecordManager.getInstance().cancel();
        // Outside a classroom, or before its presenter is built, only the recording is cancelled.
        if (activity instanceof IActivity && ((IActivity) activity).getPresenter() != null) {
            MvpVideoPlayerPresenter videoPresenter = ((IActivity) activity).getPresenter().getVideoPresenter();
            videoPresenter.removeListernr(6);
            videoPresenter.stopAudioListener(MvpController.publishVoice);
        }
    }
}
