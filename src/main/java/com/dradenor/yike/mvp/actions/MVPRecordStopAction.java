/*
 * Handles the "mvpRecordStop" web call, ending what MVPRecordStartAction began. It stops
 * RecordManager first. In an MVP classroom activity it also removes the presenter listener in slot
 * 6, stops the publishVoice audio listener, saves the answer status for a positive packId and
 * submits the collective speaking. Unlike the start action, it never sends anything back through
 * the callback.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.util.Log;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.record.RecordManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.inter.act.IActivity;
import com.dradenor.yike.mvp.message.recover.InteractStatusSaver;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.AbsCollectiveSpeakComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.ICollectiveSpeakComponentService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "mvpRecordStop")
public class MVPRecordStopAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.JsCallback jsCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, jsCallback}, this, changeQuickRedirect, false, 36061, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.v("mvpRecord", "Stop" + params.toString());
        // Stopping the recorder happens for every activity type, before any MVP-specific cleanup.
        RecordManager.getInstance().stop();
        if (activity instanceof IActivity) {
            MvpVideoPlayerPresenter videoPresenter = ((IActivity) activity).getPresenter().getVideoPresenter();
            // Slot 6 matches the addListeners(6, ...) call in the start action. Removing it stops
            // that session's sound-level and reload callbacks from reaching the page.
            videoPresenter.removeListernr(6);
            videoPresenter.stopAudioListener(MvpController.publishVoice);
            // optLong returns 0 for a missing or non-numeric packId, so the status is saved only
            // when the page sends a positive id, such as 1024.
            long packId = params.optLong("packId");
            if (packId > 0) {
                InteractStatusSaver.saveAnswerStatus(packId);
            }
            AbsCollectiveSpeakComponentServiceImpl.L.info("speak_action", "=============== mvpRecordStop 提交集体发言 ===============");
            ICollectiveSpeakComponentService speakService = ServiceLocator.getInstance().getService(ICollectiveSpeakComponentService.class);
            if (speakService != null) {
                // A normal stop submits the speaking, whereas the error paths in the start action
                // call stopRecord instead.
                speakService.submit();
            }
        }
    }
}
