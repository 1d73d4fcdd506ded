/*
 * Receives callbacks from the mic streaming player and hands them to the mic plugin and its view,
 * keeping the activity only weakly so that callbacks arriving after the activity is gone are
 * dropped or reported. The constructor copies the teacher uid, course id and lesson id out of the
 * room info, and the traces and reports below use those copies. Connect, volume, failure and
 * update-success work on plugin state is posted to the activity's UI thread. Trace and screenshot
 * callbacks run on whatever thread delivered them. A successful mic update plays a sound, logs a
 * statistics event and a trace, then refreshes plugin state and hides the loading view.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.common.report.LiveErrorLogger;
import com.syronix.airclass.live.plugin.mic.MicPlugin;
import com.syronix.airclass.live.plugin.mic.core.MicRoomInfo;
import com.syronix.airclass.live.plugin.mic.core.MicViewListener;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.livecommon.LiveAccount;
import com.baidu.homework.livecommon.log.LiveLogger;
import com.dradenor.streamplayer.MicPlayer;
import com.dradenor.streamplayer.MicPlayerCallback;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MicEventHandler implements MicPlayerCallback {
    /**
     * Held weakly so this handler does not keep the activity alive; each callback reads get()
     * again and treats null as the activity being gone.
     */
    private WeakReference<LiveBaseActivity> activityRef;
    private long teacherUid;
    private long courseId;
    private int lessonId;
    private MicRoomInfo micInfo;
    private MicViewListener micView;
    private MicPlugin micPlugin;
    public static ChangeQuickRedirect changeQuickRedirect;

    public MicEventHandler(LiveBaseActivity activity, MicRoomInfo micInfo, MicPlugin micPlugin, MicViewListener micView) {
        this.activityRef = new WeakReference<>(activity);
        this.micInfo = micInfo;
        this.micView = micView;
        // Copied once at construction, so later changes to these fields in micInfo are not seen by
        // this handler.
        this.teacherUid = micInfo.teacherUid;
        this.courseId = micInfo.mCourseId;
        this.lessonId = micInfo.mLessonId;
        this.micPlugin = micPlugin;
    }

    @Override
    public void onMicConnected(String uid, String name, int falseMic) {
        // Every method here starts with the same PatchProxy guard: when the proxy reports the call
        // as supported, the body below is skipped entirely.
        if (PatchProxy.proxy(new Object[]{uid, name, new Integer(falseMic)}, this, changeQuickRedirect, false, 18794, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LiveBaseActivity activity = activityRef.get();
        if (null == activity)
            return;
        // Posted to the UI thread so that both the static falseMic write and handleMicConnected
        // run there, not on the callback thread.
        activity.runOnUiThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18802, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LiveLogger.d("cancelMic falseMic = " + falseMic);
                // Assigned first, so handleMicConnected reads this connect's value.
                MicPlugin.falseMic = falseMic;
                micPlugin.handleMicConnected();
            }
        });
    }

    @Override
    public void onMicDisconnected(String name, String uid) {
        if (PatchProxy.proxy(new Object[]{name, uid}, this, changeQuickRedirect, false, 18795, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("type", 2);
            object.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty or null uid ends the callback before parsing. A non-empty but non-numeric uid
        // makes Long.parseLong throw NumberFormatException, and handleMicDisconnected is then
        // never reached.
        if (TextUtils.isEmpty(uid)) return;
        Long uid_micSDK = Long.parseLong(uid);
        if (micPlugin != null) {
            micPlugin.handleMicDisconnected(name, uid);
        }
        // 与老师uid比较，结果未使用
        long uidValue = uid_micSDK;
        int uidOrder = uidValue < teacherUid ? -1 : uidValue == teacherUid ? 0 : 1;
    }

    @Override
    public void onMicVolumes(HashMap<String, String> volumeInfo) {
        if (PatchProxy.proxy(new Object[]{volumeInfo}, this, changeQuickRedirect, false, 18796, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        // Volume updates are dropped when either the plugin or the activity is gone; otherwise the
        // map is handed unchanged to updateMicVolumes on the UI thread.
        if (null != micPlugin && null != activityRef.get()) {
            activityRef.get().runOnUiThread(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18803, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    micPlugin.updateMicVolumes(volumeInfo);
                }
            });
        }
    }

    @Override
    public void onMicFailed(final int errorCode, final String errorMsg, final MicPlayer.MicPlayerState errorState) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg, errorState}, this, changeQuickRedirect, false, 18797, new Class[]{Integer.TYPE, String.class, MicPlayer.MicPlayerState.class}, Void.TYPE).isSupported) {
            return;
        }
        // The JSON text built here, carrying the teacher uid, type 1 and status 0, becomes the
        // message of the 20025 trace below.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", teacherUid);
            object.put("type", 1);
            object.put("status", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LiveLogger.d("MicPlugin onMicFailed");
        // The trace and the final reportMicFailed go out whether or not the activity is alive;
        // only the handleMicFailed call depends on it.
        MicLogger.trace(micPlugin.getTraceInfo(), 20025, object.toString(), teacherUid, lessonId);
        LiveBaseActivity activity = activityRef.get();
        if (null != micPlugin && null != activity) {
            activity.runOnUiThread(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18804, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    micPlugin.handleMicFailed(errorCode, errorMsg, errorState);
                }
            });
        }
        // Ids are turned into strings for the report, for example courseId 1001 becomes "1001".
        LiveHelper.reportMicFailed(String.valueOf(teacherUid), "" + courseId, "" + lessonId);
    }

    @Override
    public void onMicTrace(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 18798, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveBaseActivity activity = activityRef.get();
        // The trace is forwarded only while the activity is alive, with no thread switch, and is
        // tagged with the plugin's trace info, the teacher uid and the lesson id.
        if (null == activity)
            return;
        MicLogger.trace(micPlugin.getTraceInfo(), code, msg, teacherUid, lessonId);
    }

    @Override
    public void onScreenshot(int width, int height, byte[] rgbBuf) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), rgbBuf}, this, changeQuickRedirect, false, 18799, new Class[]{Integer.TYPE, Integer.TYPE, byte[].class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            LiveBaseActivity activity = activityRef.get();
            if (null == activity)
                return;
            // RGB_565 uses 2 bytes per pixel, so rgbBuf must hold at least width*height*2 bytes;
            // 640x360 needs 460800. If the buffer is too short, copyPixelsFromBuffer throws, and
            // the catch below logs the error and drops the screenshot.
            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            ByteBuffer buf = ByteBuffer.wrap(rgbBuf);
            bm.copyPixelsFromBuffer(buf);
            // Delivered on the callback thread, paired with the plugin's current screenshot info.
            micView.screenShot(bm, micPlugin.getScreenshotInfo());
        } catch (Exception ex) {
            ex.printStackTrace();
            LiveLogger.e(ex.getMessage(), ex);
        }
    }

    @Override
    public void onUpdateSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18800, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final LiveBaseActivity activity = activityRef.get();

        LiveLogger.i("mic success");
        // With no activity, the error is reported using the plugin's signo and msgId (both 0 when
        // the plugin is null), and the sound, statistics and UI refresh are all skipped.
        if (null == activity) {
            int signo_temp = 0;
            long msgId_temp = 0;
            if (micPlugin != null) {
                signo_temp = micPlugin.signo;
                msgId_temp = micPlugin.msgId;
            }
            LiveErrorLogger.reportError(
                    this.micInfo,
                    signo_temp,
                    msgId_temp,
                    "老师上麦成功，通知用户的时候出错（activity=null）",
                    true
            );
            return;
        }
        // The event carries the course id, the lesson id and the uid of the logged-in account.
        StatisticsLogger.onEvent(
                "LIVE_CLASSROOM_VIOCE_SUCCESS_CLICKED",
                new String[]{"course_id", courseId + "", "lesson_id", lessonId + "", "uid", LiveAccount.getInstance().getUid() + ""}
        );
        // The sound and the 20021 trace happen on the callback thread before the UI work is
        // posted.
        playConnectSound();
        MicLogger.trace(micPlugin.getTraceInfo(), 20021, "", teacherUid, lessonId);
        activity.runOnUiThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18805, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The plugin is told of success before its state is refreshed and the status
                // helper is updated; the loading view is hidden last.
                micPlugin.onMicUpdateSuccess();
                micPlugin.refreshMicState();
                micPlugin.micStatusHelper.onMicUpdated();
                micView.hideLoadingViewAndTeacherDefaultIcon();
            }
        });
    }

    /**
     * 播放老师连麦成功的提示音
     */
    private void playConnectSound() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18801, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The sound plays only while the activity is alive. The listener is built with the same
        // player instance it is attached to.
        if (activityRef.get() != null) {
            SoundPlayer soundPlayer = SoundPlayer.create(activityRef.get(), R.raw.live_lesson_mic_connect_success_music, false);
            soundPlayer.setListener(new SoundPlayerListener(soundPlayer));
            soundPlayer.play();
        }
    }
}
