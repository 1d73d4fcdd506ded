/*
 * Handles the "mvpRecordStart" web call: it starts speech recording and reports volume and
 * recognition results back to the page as JSON strings through the JS callback. In an MVP
 * classroom activity it first checks the collective-speaking service. It then hooks the video
 * presenter's audio listener, which becomes the volume source, and starts the service's recording.
 * In other activities the volume comes from RecordManager instead. Result messages share the
 * type/errCode/errMsg/data shape: errCode 0 is success, 1 is a recognition error and 2 is a
 * presenter reload, and both failure paths also cancel recording and stop the collective-speaking
 * service.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.util.Log;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.ActivityHolder;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.record.RecordCallback;
import com.baidu.homework.livecommon.record.RecordManager;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.player.PlayerLog;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.inter.act.IActivity;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.AbsCollectiveSpeakComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.ICollectiveSpeakComponentService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoListenerImpl;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "mvpRecordStart")
public class MVPRecordStartAction extends WebAction {
    /**
     * Passed to every PatchProxy.proxy guard in this class; when a guard reports isSupported, the
     * method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(final Activity activity, JSONObject params, final HybridWebView.JsCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 36049, new Class[]{Activity.class, JSONObject.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // 1 when the activity is an MVP classroom (IActivity), 0 otherwise
        final int fromMvp = activity instanceof IActivity ? 1 : 0;
        // Only the MVP path touches the collective-speaking service and the video presenter;
        // fromMvp is also handed to RecordManager.start so the recorder knows which mode it runs
        // in.
        if (fromMvp != 0) {
            ICollectiveSpeakComponentService speakService = ServiceLocator.getInstance().getService(ICollectiveSpeakComponentService.class);
            // Returning here also skips RecordManager.start, so the page gets no callback at all
            // when the service is absent.
            if (speakService == null) {
                return;
            }
            // A service status of 1 ends the call early, so a repeated start neither restarts the
            // service nor starts a second RecordManager session.
            if ((speakService instanceof AbsCollectiveSpeakComponentServiceImpl) && ((AbsCollectiveSpeakComponentServiceImpl) speakService).getServiceStatus() == 1) {
                AbsCollectiveSpeakComponentServiceImpl.L.info("speak_action", "集体发言正在执行，返回");
                return;
            }
            IActivity mvpActivity = (IActivity) activity;
            MvpVideoPlayerPresenter videoPresenter = mvpActivity.getPresenter().getVideoPresenter();
            mvpActivity.getData();
            if (videoPresenter != null) {
                // Listener slot 6 is the one MVPRecordStopAction removes, so start and stop must
                // use the same number.
                videoPresenter.startAudioListener(MvpController.publishVoice, null);
                videoPresenter.addListeners(6, new VideoListenerImpl() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSelfSoundLevel(String str, float f) {
                        if (PatchProxy.proxy(new Object[]{str, new Float(f)}, this, changeQuickRedirect, false, 36056, new Class[]{String.class, Float.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onSelfSoundLevel(str, f);
                        MVPRecordStartAction.this.onVolumeUpdate(f, callback);
                    }

                    @Override
                    public void onReload() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36057, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        super.onReload();
                        JSONObject result = new JSONObject();
                        try {
                            result.put("type", "resultCallback");
                            result.put("errCode", 2);
                            result.put("errMsg", "因SDK释放导致录音终止失败");
                            result.put("data", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String resultString = result.toString();
                        Log.e("mvpRecord", "StartError" + resultString);
                        callback.call(resultString);
                        // Cancelling comes after the callback, so the page already has the error
                        // message when recording is torn down.
                        MVPRecordCancelAction.mvpCancelRecord(activity);
                        if (ActivityHolder.isDebug()) {
                            ToastUtil2.showToast("Debug-Toast:识别异常, 结束集体发言");
                        }
                        AbsCollectiveSpeakComponentServiceImpl.L.info("speak_action", "=============== 出现异常, 结束集体发言 =================");
                        ICollectiveSpeakComponentService currentService = ServiceLocator.getInstance().getService(ICollectiveSpeakComponentService.class);
                        if (currentService != null) {
                            currentService.stopRecord(null);
                        }
                    }
                });
            }
            AbsCollectiveSpeakComponentServiceImpl.L.info("speak_action", "=============== mvpRecordStart 开始集体发言 ===============");
            // The service starts only after the listener is registered, so no early sound level or
            // reload event is missed.
            speakService.startRecord();
        }
        Log.e("mvpRecord", "Start" + params.toString());
        // RecordManager is started on both paths. Its results and errors always go to the page;
        // volume goes to the page only outside MVP mode.
        RecordManager.getInstance().start(fromMvp, new RecordCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUpdateVolume(int i) {
                if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 36060, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The activity type is re-checked instead of reusing fromMvp, which gives the same
                // answer for the captured activity.
                boolean isMvpActivity = activity instanceof IActivity;
                if (!isMvpActivity) {
                    MVPRecordStartAction.this.onVolumeUpdate(i, callback);
                }
            }

            @Override
            public void onResult(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 36058, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                MVPRecordStartAction.this.onSdkResult(str, callback);
            }

            @Override
            public void onError(int i, String str) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 36059, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                MVPRecordStartAction.this.onSdkError(callback, activity);
            }

            @Override
            public void onStop() {
            }
        });
    }

    /**
     * Negative levels are clamped to 0, so -1.5 becomes 0.0 while 0.42 passes through. The int
     * levels from onUpdateVolume arrive widened, so 37 becomes 37.0.
     */
    private void onVolumeUpdate(float f, HybridWebView.JsCallback jsCallback) {
        if (PatchProxy.proxy(new Object[]{new Float(f), jsCallback}, this, changeQuickRedirect, false, 36050, new Class[]{Float.TYPE, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject result = new JSONObject();
        float volume = 0.0f;
        if (f >= 0.0f) {
            volume = f;
        }
        try {
            // The type string is sent exactly as written; the page receives it unchanged.
            result.put("type", "volumnCallback");
            result.put("volume", volume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String resultString = result.toString();
        PlayerLog.logger.info("volumnCallback", "call = " + resultString);
        jsCallback.call(resultString);
    }

    /**
     * Sends errCode 1 with empty data, then cancels recording and stops the collective-speaking
     * service. It runs for non-MVP activities too, where the service lookup may simply return
     * null.
     */
    private void onSdkError(HybridWebView.JsCallback jsCallback, Activity activity) {
        if (PatchProxy.proxy(new Object[]{jsCallback, activity}, this, changeQuickRedirect, false, 36051, new Class[]{HybridWebView.JsCallback.class, Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("type", "resultCallback");
            result.put("errCode", 1);
            result.put("errMsg", "识别失败");
            result.put("data", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String resultString = result.toString();
        Log.e("mvpRecord", "StartError" + resultString);
        jsCallback.call(resultString);
        if (ActivityHolder.isDebug()) {
            ToastUtil2.showToast("Debug-Toast:识别异常, 结束集体发言");
        }
        MVPRecordCancelAction.mvpCancelRecord(activity);
        AbsCollectiveSpeakComponentServiceImpl.L.info("speak_action", "=============== 出现异常, 结束集体发言 =================");
        ICollectiveSpeakComponentService speakService = ServiceLocator.getInstance().getService(ICollectiveSpeakComponentService.class);
        if (speakService != null) {
            speakService.stopRecord(null);
        }
    }

    /**
     * The recognition text from the recorder is passed through unchanged as data, with errCode 0
     * and an empty errMsg.
     */
    private void onSdkResult(String str, HybridWebView.JsCallback jsCallback) {
        if (PatchProxy.proxy(new Object[]{str, jsCallback}, this, changeQuickRedirect, false, 36052, new Class[]{String.class, HybridWebView.JsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("type", "resultCallback");
            result.put("errCode", 0);
            result.put("errMsg", "");
            result.put("data", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String resultString = result.toString();
        Log.e("mvpRecord", "StartSuccess" + resultString);
        jsCallback.call(resultString);
    }
}
