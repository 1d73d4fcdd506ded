/*
 * Maps action name strings to class names under the airclass live h5 action packages. The
 * constructor fills a static table that all instances share. findAction first lets
 * PatchProxy.proxy claim the call and only then reads the table. Lookups are exact string matches,
 * and an unregistered name yields null.
 */
package com.dradenor.annotation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

/**
 * Keeps no per-instance state; every instance reads the same static table.
 */
public final class ZYBActionFinder_IMPLTeachingUI implements WebActionContainer.IActionFinder {
    /**
     * Filled only by the constructor and read only by findAction. Repeated construction rewrites
     * identical entries, so the contents stay the same.
     */
    private static final HashMap<String, String> annoCaches = new HashMap<String, String>();

    /**
     * Adding a handler means one more put here. Reusing an existing key would replace its class
     * name rather than add a second mapping.
     */
    public ZYBActionFinder_IMPLTeachingUI() {
        // Cache and download handlers sit in the h5down subpackage, and the rest sit directly in
        // h5.action, so the value string must carry the right subpackage.
        annoCaches.put("getCacheSpaceInfo", "com.syronix.airclass.live.h5.action.h5down.GetCacheSpaceInfoAction");
        annoCaches.put("submitTestSuccess", "com.syronix.airclass.live.h5.action.SubmitTestSuccessAction");
        // Key wording differs from the class name: the "InputBar" keys map to KeyBoard classes, so
        // searches by key will not find the handler by name.
        annoCaches.put("mvpHideInputBar", "com.syronix.airclass.live.h5.action.MvpHideKeyBoard");
        annoCaches.put("mvpShowInputBar", "com.syronix.airclass.live.h5.action.MvpShowKeyBoard");
        annoCaches.put("mvpQueryInputText", "com.syronix.airclass.live.h5.action.MvpGetKeyBoardContent");
        annoCaches.put("floatingButtonControl", "com.syronix.airclass.live.h5.action.LiveFloatingButtonControlAction");
        annoCaches.put("ZybPausePlayAudio", "com.syronix.airclass.live.h5.action.ZybPausePlayAudio");
        annoCaches.put("liveMathsCloseAnswerResult", "com.syronix.airclass.live.h5.action.LiveMathCloseAnswerResult");
        annoCaches.put("loadCredit", "com.syronix.airclass.live.h5.action.LiveloadCreditAction");
        // Two keyboard families coexist, the "mvp" keys and the "sq" keys, and each maps to its
        // own set of classes.
        annoCaches.put("sqQueryInputContent", "com.syronix.airclass.live.h5.action.LiveBaseGetKeyBoardContent");
        annoCaches.put("ZybPlayAudio", "com.syronix.airclass.live.h5.action.ZybPlayAudio");
        annoCaches.put("closeSellCourseRecommend", "com.syronix.airclass.live.h5.action.CloseSellCourseRecommendAction");
        annoCaches.put("addLiveCacheDownLoad", "com.syronix.airclass.live.h5.action.h5down.AddLiveCacheDownLoadAction");
        annoCaches.put("controlTeacherMike", "com.syronix.airclass.live.h5.action.ControlTeacherMikeAction");
        annoCaches.put("sqShowKeyBoard", "com.syronix.airclass.live.h5.action.LiveBaseShowKeyBoard");
        annoCaches.put("liveKeyBoardHideHeight", "com.syronix.airclass.live.h5.action.LiveLessonKeyBorardHeightAction");
        // The four TKEvaluating keys each map to a class of exactly the same name.
        annoCaches.put("TKEvaluatingRecordStart", "com.syronix.airclass.live.h5.action.TKEvaluatingRecordStart");
        annoCaches.put("TKEvaluatingCancel", "com.syronix.airclass.live.h5.action.TKEvaluatingCancel");
        annoCaches.put("uploadPhotoToCDN", "com.syronix.airclass.live.h5.action.UploadPhotoToCDN");
        annoCaches.put("uploadILabPhotoToCDN", "com.syronix.airclass.live.h5.action.UploadILabPhotoToCDN");
        annoCaches.put("getLiveCacheList", "com.syronix.airclass.live.h5.action.h5down.GetLiveCacheListAction");
        annoCaches.put("TKEvaluatingAgain", "com.syronix.airclass.live.h5.action.TKEvaluatingAgain");
        annoCaches.put("interaction_pk_topic_open", "com.syronix.airclass.live.h5.action.InteractionPKTopicOpenAction");
        annoCaches.put("getCurrentDownloadTask", "com.syronix.airclass.live.h5.action.h5down.GetCurrentDownloadTaskAction");
        annoCaches.put("liveMathsShowAnswerResult", "com.syronix.airclass.live.h5.action.LiveMathShowAnswerResult");
        annoCaches.put("liveAddCourseSheetInClass", "com.syronix.airclass.live.h5.action.LiveAddCourseSheetInClass");
        annoCaches.put("TKEvaluatingRecordEnd", "com.syronix.airclass.live.h5.action.TKEvaluatingRecordEnd");
        annoCaches.put("loadSb3", "com.syronix.airclass.live.h5.action.LoadSB3Action");
        annoCaches.put("ZybStopPlayAudio", "com.syronix.airclass.live.h5.action.ZybStopPlayAudio");
        annoCaches.put("switchNextLesson", "com.syronix.airclass.live.h5.action.LiveSwitchNextLesson");
        annoCaches.put("scoreUpdate", "com.syronix.airclass.live.h5.action.UpdateScoreAction");
        annoCaches.put("closeSignView", "com.syronix.airclass.live.h5.action.TeachingPluginCloseSignViewAction");
        annoCaches.put("deleteCacheVideo", "com.syronix.airclass.live.h5.action.h5down.DeleteCacheVideoAction");
        annoCaches.put("TimeSynchronization", "com.syronix.airclass.live.h5.action.TimeSynchronization");
        annoCaches.put("webExerciseFinish", "com.syronix.airclass.live.h5.action.LiveWebExerciseFinishAction");
        // "clickRedPacketCallBack" resolves to PlayBackRedPacketAction, another case where the key
        // gives no hint of the class.
        annoCaches.put("clickRedPacketCallBack", "com.syronix.airclass.live.h5.action.PlayBackRedPacketAction");
        annoCaches.put("liveCourseAnswerResult", "com.syronix.airclass.live.h5.action.LiveFeScoreToastWebAction");
    }

    /**
     * Returns the patched result when PatchProxy takes over. Otherwise it returns the registered
     * class name, or null for unknown or null names.
     */
    @Override
    public String findAction(String name) {
        // Passes a constant used only by this method along with the argument and its types. The
        // rest of the flow matches the other finders.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 28601, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return annoCaches.get(name);
    }

    /**
     * Never assigned here and shared across instances; findAction hands it to PatchProxy.proxy on
     * every call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
