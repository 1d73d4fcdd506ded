/*
 * Handles the web page's "addLiveCacheDownLoad" action by starting one VideoInfoManager download
 * task per lesson in the page's "list" parameter. Parsing and queueing run only inside
 * PermissionHelper's onPermissionGranted callback. The static logger is shared by every action in
 * this package. batchDownloadPending is raised when more than one lesson is queued, and
 * GetCurrentDownloadTaskAction clears it, delaying that one status push by a second.
 */
package com.syronix.airclass.live.h5.action.h5down;

import android.app.Activity;
import android.util.Log;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.enterroom.permission.PermissionHelper;
import com.baidu.homework.livecommon.util.playback.VideoInfoManager;
import com.syronix.common.logger.ArcLogger;
import com.dradenor.annotation.FeAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     描述页面 : 添加下载任务
 * </pre>
 */
@FeAction(name = "addLiveCacheDownLoad")
public class AddLiveCacheDownLoadAction extends WebAction {

    /**
     * Shared by the sibling actions, which all log through AddLiveCacheDownLoadAction.logger under
     * this one tag.
     */
    public static final ArcLogger logger = new ArcLogger("h5_cache_down", true);

    // 当前全部下载 是否已经触发过  getCurrentDownloadTask action
    public static volatile boolean batchDownloadPending = false;


    /**
     * The callback is never called here; the page only learns the outcome through the status
     * pushes made by GetCurrentDownloadTaskAction's listener.
     */
    @Override
    public void onAction(final Activity activity, final JSONObject params, HybridWebView.ReturnCallback callback) {
        // Nothing below runs unless PermissionHelper invokes onPermissionGranted, so no task is
        // queued while the permission is refused.
        PermissionHelper.requestPermission(activity,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {

                        Log.e(".", ".\n\n");
                        logger.error("addLiveCacheDownLoad", "添加下载任务 【 params " + params + " 】");
                        // optString yields "" when "list" is absent; new JSONArray("") then throws
                        // JSONException, which the catch below logs, and no task starts.
                        String list = params.optString("list");
                        try {
                            JSONArray array = new JSONArray(list);
                            // Only a batch of two or more sets the flag. A one-lesson request
                            // leaves it unchanged, so an earlier unconsumed true stays true.
                            if (array.length() > 1) {
                                batchDownloadPending = true;
                            }
                            for (int i = 0; i < array.length(); i++) {

                                // getJSONObject throws if an element is not an object, which ends
                                // the loop; tasks already started for earlier elements stay
                                // queued.
                                JSONObject result = array.getJSONObject(i);
                                // The opt getters fall back to "" or 0 for missing keys, so an
                                // entry without lessonId is queued under task id "0".
                                String resName = result.optString("lessonName");
                                long expDate = result.optLong("videoExpire");
                                long size = result.optLong("downloadVideoByte");
                                int resId = result.optInt("lessonId");
                                String courseName = result.optString("courseName");
                                String courseTag = result.optString("courseTag");
                                int courseId = result.optInt("courseId");
                                int lessonIndex = result.optInt("lessonIndex");
                                String subTitle = result.optString("subTitle");
                                String courseDateTitle = result.optString("courseDateTitle");
                                int courseType = result.optInt("courseType");
                                String jmpUrlForPlayback = result.optString("jmpUrlForPlayback");

                                logger.error("addLiveCacheDownLoad", "开始下载任务 【 taskId " + resId + " 】");
                                // The task id is the lessonId in decimal string form, which is the
                                // same form DeleteCacheVideoAction builds when it removes tasks.
                                VideoInfoManager.getInstance().startTask(
                                        resId + "",
                                        size,
                                        resName,
                                        expDate,
                                        courseId,
                                        lessonIndex,
                                        courseName,
                                        courseTag,
                                        jmpUrlForPlayback,
                                        "",
                                        subTitle,
                                        courseDateTitle,
                                        courseType, 0, null, null
                                );
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Only malformed input reaches here. The full stack trace goes to the
                            // shared logger, and the page gets no error reply.
                            logger.error("addLiveCacheDownLoad", "添加下载任务 【 params error " + Log.getStackTraceString(e) + " 】");
                        }
                    }
                }
        );
    }
}
