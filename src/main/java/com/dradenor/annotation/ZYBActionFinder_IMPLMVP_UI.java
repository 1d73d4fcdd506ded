/*
 * Maps action name strings to fully qualified class name strings held as plain text. The
 * constructor fills a static table, and findAction first offers each lookup to PatchProxy.proxy,
 * reading the table only when that call does not take over. Because the table is static, every
 * instance shares one copy, and each new instance rewrites the same entries with the same values.
 */
package com.dradenor.annotation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

/**
 * Implements the container's IActionFinder lookup and keeps no per-instance state, so every
 * instance of this class gives the same answers.
 */
public final class ZYBActionFinder_IMPLMVP_UI implements WebActionContainer.IActionFinder {
    /**
     * Keys are action names matched exactly and case-sensitively by HashMap.get. Values are class
     * names stored as strings, and nothing here loads or checks those classes. The first
     * constructor call fills the table; later constructions only overwrite entries with identical
     * values.
     */
    private static final HashMap<String, String> annoCaches = new HashMap<String, String>();

    /**
     * The table must be filled before any lookup, which always holds because findAction can only
     * be called on a constructed instance. Keys must stay unique, since a second put with the same
     * key silently replaces the earlier class name.
     */
    public ZYBActionFinder_IMPLMVP_UI() {
        // Keys mix casings, for example "mvpvideoclose" and "HDStartRecord", so a caller asking
        // for "MvpVideoClose" gets null.
        annoCaches.put("mvpLowPerformanceShow", "com.dradenor.yike.mvp.actions.MvpLowPerformanceShowAction");
        annoCaches.put("startUploadAudio", "com.dradenor.yike.mvp.actions.StartUploadAudio");
        annoCaches.put("mvpvideoclose", "com.dradenor.yike.mvp.actions.MvpVideoClose");
        annoCaches.put("mvpvideoposition", "com.dradenor.yike.mvp.actions.MvpVideoPosition");
        annoCaches.put("InteractiveQuestionClosed", "com.dradenor.yike.mvp.actions.PPTInteractiveQuestionClosed");
        annoCaches.put("applyAudioPermissionDialog", "com.dradenor.yike.mvp.actions.ApplyPermissionDialogAction");
        annoCaches.put("InteractiveQuestionStopAnswering", "com.dradenor.yike.mvp.actions.PPTInteractiveQuestionStopAnswering");
        annoCaches.put("FileAppend", "com.dradenor.yike.mvp.actions.PPTFileAppendWebAction");
        annoCaches.put("startPlayAudio", "com.dradenor.yike.mvp.actions.StartPlayAudio");
        annoCaches.put("app_zbk_uploadLocalVideoRecord", "com.dradenor.yike.mvp.actions.MvpOralLiveUploadLocalVideo");
        annoCaches.put("closeMvpSellCourseRecommend", "com.dradenor.yike.mvp.actions.CloseMvpSellCourseRecommendAction");
        // Values span several packages (actions, plugin.ppt.action, plugin.oralquestion.actions,
        // hx.interact1vn.actions, container.base.action), so a key alone does not show where its
        // handler lives.
        annoCaches.put("AppReady", "com.dradenor.yike.mvp.plugin.ppt.action.PPTAppReadyWebAction");
        annoCaches.put("mvpresumeplay", "com.dradenor.yike.mvp.actions.MvpVideoResumeAction");
        annoCaches.put("captureStyle", "com.dradenor.yike.mvp.plugin.ppt.capture.actions.CaptureStyleAction");
        annoCaches.put("livePlayAudio", "com.dradenor.yike.mvp.actions.MvpOralLivePlayAudio");
        annoCaches.put("dispatchSignalAction", "com.dradenor.yike.mvp.actions.SignalReceiverAction");
        annoCaches.put("HDStartRecord", "com.dradenor.yike.mvp.actions.HxStartRecord");
        annoCaches.put("dictateBeginShowAnimate", "com.dradenor.yike.mvp.plugin.oralquestion.actions.MvpOralDictateBeginShowAnimate");
        annoCaches.put("FileDelete", "com.dradenor.yike.mvp.actions.PPTFileDeleteWebAction");
        annoCaches.put("liveBeginVideoRecord", "com.dradenor.yike.mvp.actions.MvpOralLiveBeginVideoRecord");
        annoCaches.put("ZipIsReady", "com.dradenor.yike.mvp.actions.MvpZipIsReadyAction");
        annoCaches.put("removeMvpLoading", "com.dradenor.yike.mvp.plugin.ppt.action.PPTRemoveMvpLoadingWebAction");
        annoCaches.put("mvpCanShowHandRecognise", "com.dradenor.yike.mvp.aidetect.actions.MvpCanShowHandRecogniseAction");
        annoCaches.put("liveShowThumb", "com.dradenor.yike.mvp.hx.interact1vn.actions.LiveShowThumbAction");
        annoCaches.put("liveMVPShowCommonAlertView", "com.dradenor.yike.mvp.plugin.oralquestion.actions.MvpLiveMVPShowCommonAlertView");
        annoCaches.put("liveUploadRecord", "com.dradenor.yike.mvp.actions.MvpOralLiveUploadRecord");
        annoCaches.put("setStorageValueEx", "com.dradenor.yike.mvp.actions.SetStorageAction");
        annoCaches.put("mvpvideopause", "com.dradenor.yike.mvp.actions.MvpVideoPauseAction");
        annoCaches.put("InteractiveBottomHeight", "com.dradenor.yike.mvp.actions.InteractiveBottomHeightAction");
        annoCaches.put("interactFullScreen", "com.dradenor.yike.mvp.actions.MvpInteractFullScreenAction");
        annoCaches.put("checkWebgl", "com.dradenor.yike.mvp.actions.CheckWebglAction");
        annoCaches.put("CoursewareReady", "com.dradenor.yike.mvp.plugin.ppt.action.PPTCoursewareReadyWebAction");
        annoCaches.put("liveCommonAudioAuthority", "com.dradenor.yike.mvp.actions.LiveCommonAudioAuthority");
        annoCaches.put("GetGroupUserInfo", "com.dradenor.yike.mvp.actions.GetGroupUserInfoAction");
        annoCaches.put("HDMakeInteractFullScreen", "com.dradenor.yike.mvp.actions.HDMakeInteractFullScreenAction");
        annoCaches.put("mvpcurposition", "com.dradenor.yike.mvp.actions.MvpVideoCurPositionAction");
        annoCaches.put("communicateFE2NA", "com.dradenor.yike.mvp.actions.CommunicateFE2NA");
        annoCaches.put("GetLocalStorage", "com.dradenor.yike.mvp.actions.PPTGetLocalStorageWebAction");
        annoCaches.put("ToolbarClickTimer", "com.dradenor.yike.mvp.actions.PPTToolbarClickTimerWebAction");
        annoCaches.put("ZipShowDownErrorUI", "com.dradenor.yike.mvp.plugin.ppt.action.MvpZipShowDownErrorUIAction");
        annoCaches.put("liveBeginRecord", "com.dradenor.yike.mvp.plugin.oralquestion.actions.MvpOralLiveBeginRecord");
        annoCaches.put("captureData", "com.dradenor.yike.mvp.plugin.ppt.capture.actions.CaptureDataAction");
        annoCaches.put("stopRecordAudio", "com.dradenor.yike.mvp.actions.StopRecordAudio");
        annoCaches.put("ZipDownload", "com.dradenor.yike.mvp.actions.MvpZipDownloadAction");
        annoCaches.put("ZipShowLoadingUI", "com.dradenor.yike.mvp.plugin.ppt.action.MvpZipShowLoadingUIAction");
        annoCaches.put("mvpExerciseFinish", "com.dradenor.yike.mvp.actions.MvpExerciseFinishAction");
        annoCaches.put("HDGetCommonParams", "com.dradenor.yike.mvp.actions.HDGetCommonParamsAction");
        annoCaches.put("mvpplayvideo", "com.dradenor.yike.mvp.actions.MvpPlayVideoAction");
        annoCaches.put("HDSendForeignAnswer", "com.dradenor.yike.mvp.actions.HDSendForeignAnswer");
        annoCaches.put("RecoverPage", "com.dradenor.yike.mvp.actions.PPTRecoverPageWebAction");
        annoCaches.put("ReadyToReceive", "com.dradenor.yike.mvp.plugin.ppt.action.PPTReadyToReceiveWebAction");
        annoCaches.put("interactPraiseData", "com.dradenor.yike.mvp.actions.InteractPraiseDataAction");
        annoCaches.put("getStorageValueEx", "com.dradenor.yike.mvp.actions.GetStorageAction");
        annoCaches.put("FileRead", "com.dradenor.yike.mvp.actions.PPTFileReadWebAction");
        // Key and class name need not match: "HDEndRecord" resolves to HxStopRecord, and
        // "HDControlMike" below resolves to HDMuteTeacherAudio. Renaming a handler class means
        // editing only the value string, while renaming a key changes what callers must send.
        annoCaches.put("HDEndRecord", "com.dradenor.yike.mvp.actions.HxStopRecord");
        annoCaches.put("isLowDevice", "com.dradenor.yike.mvp.actions.JudgLowDeviceAction");
        annoCaches.put("liveEndRecord", "com.dradenor.yike.mvp.plugin.oralquestion.actions.MvpOralLiveEndRecord");
        annoCaches.put("liveCameraUpload", "com.dradenor.yike.mvp.actions.LiveCameraUploadAction");
        annoCaches.put("liveCameraSavedPic", "com.dradenor.yike.mvp.actions.LiveCameraSavedPicAction");
        annoCaches.put("mvpvideoseek", "com.dradenor.yike.mvp.actions.MvpVideoSeekAction");
        annoCaches.put("startRecordAudio", "com.dradenor.yike.mvp.actions.StartRecordAudio");
        annoCaches.put("GetDrawImage", "com.dradenor.yike.mvp.plugin.ppt.capture.actions.GetDrawImageAction");
        annoCaches.put("HDEndOnStageAnswer", "com.dradenor.yike.mvp.actions.HDEndOnStageAnswerAction");
        annoCaches.put("HDRemoveAvatar", "com.dradenor.yike.mvp.hx.interact1vn.actions.HDRemoveAvatarAction");
        annoCaches.put("mvpRecordStop", "com.dradenor.yike.mvp.actions.MVPRecordStopAction");
        annoCaches.put("HDControlMike", "com.dradenor.yike.mvp.actions.HDMuteTeacherAudio");
        annoCaches.put("app_zbk_checkLocalVideoRecord", "com.dradenor.yike.mvp.actions.MvpOralLiveCheckLocalVideo");
        annoCaches.put("mixFloatingButtonControl", "com.dradenor.yike.mvp.container.base.action.MixLiveFloatingButtonControlAction");
        annoCaches.put("app_zbk_deleteLocalVideoRecord", "com.dradenor.yike.mvp.actions.MvpOralLiveDelLocalVideo");
        annoCaches.put("SendSignal", "com.dradenor.yike.mvp.actions.PPTSendSignalWebAction");
        annoCaches.put("delVideoRecord", "com.dradenor.yike.mvp.actions.MvpOralLiveDelVideoRecord");
        annoCaches.put("PutLocalStorage", "com.dradenor.yike.mvp.actions.PPTPutLocalStorageWebAction");
        annoCaches.put("mvpRecordCancel", "com.dradenor.yike.mvp.actions.MVPRecordCancelAction");
        annoCaches.put("mvpvideotime", "com.dradenor.yike.mvp.actions.MvpVideoTime");
        annoCaches.put("CoursewareAreaClicked", "com.dradenor.yike.mvp.actions.CoursewareAreaClickedWebAction");
        annoCaches.put("showTreasureBox", "com.dradenor.yike.mvp.actions.MvpShowTreasureBoxAction");
        annoCaches.put("mvpRecordStart", "com.dradenor.yike.mvp.actions.MVPRecordStartAction");
        annoCaches.put("HDAvatarLocate", "com.dradenor.yike.mvp.hx.interact1vn.actions.HDAvatarLocateAction");
        annoCaches.put("mvpvideofast", "com.dradenor.yike.mvp.actions.MvpVideoFast");
        annoCaches.put("RecoveryFinished", "com.dradenor.yike.mvp.plugin.ppt.action.PPTRecoveryFinishedWebAction");
    }

    /**
     * Returns the class name registered for name, unless a patch reached through PatchProxy
     * answers first. It returns null when name is absent, including a null name, since no null key
     * is stored.
     */
    @Override
    public String findAction(String name) {
        // Passes the argument, its String parameter type and the String return type to
        // PatchProxy.proxy, together with changeQuickRedirect and a constant used only by this
        // method. The returned object tells whether the call was taken over.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 28599, new Class[]{String.class}, String.class);
        // When isSupported is true, the patched result fully replaces the table lookup, so entries
        // in annoCaches have no effect on that path.
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Fallback path: a plain read of the shared table that never changes it.
        return annoCaches.get(name);
    }

    /**
     * Read by findAction on every call and never assigned in this class, so it stays null unless
     * outside code sets it. Because it is static, one value applies to all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
