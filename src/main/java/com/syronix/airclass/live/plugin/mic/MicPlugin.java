/*
 * Ties the mic's parts together. The constructor builds the hands-up card and its presenter,
 * registers the message handler with the long-connection service and creates the mic player;
 * release unregisters the handler. Each long-connection message first records its sig_no and
 * msg_id here and copies them into the card's presenter, so traces and reports name the message in
 * hand. Engine callbacks set micStatusHelper.onMic and call refreshMicState, which picks what the
 * card shows, while micVolumes gathers each user's volume.
 */
package com.syronix.airclass.live.plugin.mic;

import android.view.View;
import android.view.ViewGroup;

import com.dradenor.streamplayer.MicPlayer;
import com.syronix.airclass.live.plugin.mic.core.HandsUpController;
import com.syronix.airclass.live.plugin.mic.core.MicRoomInfo;
import com.syronix.airclass.live.plugin.mic.core.MicViewListener;
import com.syronix.airclass.live.plugin.mic.micmembers.MicEventHandler;
import com.syronix.airclass.live.plugin.mic.micmembers.handsup.HandsUpPresenter;
import com.syronix.airclass.live.plugin.mic.micmembers.handsup.HandsUpView;
import com.syronix.lcs.LcsMessageService;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The room's mic: it takes the mic messages of the long connection (MicMessageHandler) until the
 * room releases it, and the mic engine's events (MicEventHandler), and shows the hands-up card, in
 * the split screen beside the lesson video when the room has one, else over the room.
 */
public class MicPlugin implements HandsUpController {
    /** 1 when the engine's last connection was a false mic. */
    public static int falseMic;
    /** The mic message being handled: its signal number and id. */
    public int signo;
    public long msgId;
    /**
     * Shared state of this student's mic; its onMic decides what refreshMicState shows.
     */
    public final MicStatusHelper micStatusHelper = new MicStatusHelper();
    /**
     * Volumes by user id: updateMicVolumes merges, so a newer value for the same id replaces the
     * older one, and a disconnect removes only that id.
     */
    public final Map<String, String> micVolumes = new HashMap<>();
    public final MicPlayer micPlayer;
    public final HandsUpView handsUpView;
    private final MicRoomInfo micInfo;
    private final ViewGroup splitScreen;
    /**
     * Made with the plugin, so the same object registered in the constructor is the one
     * unregistered in release.
     */
    private final MicMessageHandler messageHandler = new MicMessageHandler(this);

    public MicPlugin(MicRoomInfo micInfo, MicViewListener micView, ViewGroup splitScreen) {
        this.micInfo = micInfo;
        this.splitScreen = splitScreen;
        // Whether splitScreen is null tells the card if it sits in the split screen; this plugin
        // is its HandsUpController.
        handsUpView = new HandsUpView(micInfo, splitScreen != null, this);
        handsUpView.setPresenter(new HandsUpPresenter(micInfo));
        LcsMessageService.getInstance().register(messageHandler);
        // The engine's events go to a MicEventHandler given the room's activity, the room, this
        // plugin and the room's view.
        micPlayer = new MicPlayer(new MicEventHandler(micInfo.mActivity, micInfo, this, micView));
    }

    public void onLcsMessage(JSONObject message) {
        // Missing fields read as 0, so such a message traces as signo=0,msgId=0.
        signo = message.optInt("sig_no");
        msgId = message.optLong("msg_id");
        handsUpView.getPresenter().signo = signo;
        handsUpView.getPresenter().msgId = msgId;
    }

    /** The room has closed: its mic messages no longer come here. */
    public void release() {
        LcsMessageService.getInstance().unregister(messageHandler);
    }

    public void handleMicConnected() {
        micStatusHelper.onMic = true;
        // Copies the static flag at connect time; the connection counts as a false mic only when
        // it is exactly 1.
        micStatusHelper.falseMic = falseMic == 1;
        refreshMicState();
    }

    public void handleMicDisconnected(String name, String uid) {
        micStatusHelper.onMic = false;
        // Drops the volume entry of the user who left, keyed by uid.
        micVolumes.remove(uid);
        refreshMicState();
    }

    public void updateMicVolumes(HashMap<String, String> volumes) {
        micVolumes.putAll(volumes);
    }

    public void handleMicFailed(int errorCode, String errorMsg, MicPlayer.MicPlayerState errorState) {
        // Every failure counts as off the mic, whatever its code or state.
        micStatusHelper.onMic = false;
        refreshMicState();
    }

    public String getTraceInfo() {
        // signo 12 and msgId 34 give "signo=12,msgId=34".
        return "signo=" + signo + ",msgId=" + msgId;
    }

    public String getScreenshotInfo() {
        // Lesson id and teacher uid joined by an underscore, such as "5_777".
        return micInfo.mLessonId + "_" + micInfo.teacherUid;
    }

    public void onMicUpdateSuccess() {
        // Sets onMic without touching the card; the card changes at the next refreshMicState.
        micStatusHelper.onMic = true;
    }

    /** The card shows the mic while this student is on it, else the hand. */
    public void refreshMicState() {
        if (micStatusHelper.onMic) {
            handsUpView.showConnecting();
        } else {
            handsUpView.refreshStatus();
        }
    }

    @Override
    public void addHandsUpView(View view) {
        splitScreen.addView(view);
    }

    @Override
    public void removeHandsUpView() {
        // Detaches the card from whatever parent holds it, and does nothing when it is not
        // attached.
        if (handsUpView.getParent() != null) {
            ((ViewGroup) handsUpView.getParent()).removeView(handsUpView);
        }
    }

    @Override
    public void cancelHandsUp() {
        handsUpView.showDefault();
    }

    /** This student's mic: on it, as a false mic, and confirmed by the engine. */
    public static class MicStatusHelper {
        public boolean onMic;
        public boolean falseMic;
        public boolean confirmed;

        /**
         * Only sets confirmed; onMic and falseMic stay as they are.
         */
        public void onMicUpdated() {
            confirmed = true;
        }
    }
}
