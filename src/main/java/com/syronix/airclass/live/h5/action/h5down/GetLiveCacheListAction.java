/*
 * Answers the page's "getLiveCacheList" action with one JSON object per VideoInfo in
 * VideoInfoManager's list, in list order. Each object copies the task's fields under page-facing
 * key names. Its state is translated into the same numeric codes GetCurrentDownloadTaskAction uses
 * for the aggregate status. The finished array is handed to the callback as a string, unlike
 * GetCacheSpaceInfoAction, which passes a JSONObject.
 */
package com.syronix.airclass.live.h5.action.h5down;

import android.app.Activity;
import android.util.Log;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.baidu.homework.livecommon.util.playback.VideoInfoManager;
import com.dradenor.annotation.FeAction;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     描述页面 : 获取缓存列表
 * </pre>
 */
@FeAction(name = "getLiveCacheList")
public class GetLiveCacheListAction extends WebAction {

    @Override
    public void onAction(Activity activity, final JSONObject params, HybridWebView.ReturnCallback callback) {

        Log.e(".", ".\n\n");
        AddLiveCacheDownLoadAction.logger.error("getLiveCacheList", "获取缓存列表 【 params " + params + " 】");

        List<VideoInfo> videoInfoList = VideoInfoManager.getInstance().getVideoInfoList();

        JSONArray jsonArray = new JSONArray();
        for (VideoInfo videoInfo : videoInfoList) {
            JSONObject jsonObject = new JSONObject();

            // If a put throws, the remaining keys of that entry are skipped, but the partly filled
            // object is still appended below, so the array always has one element per VideoInfo.
            try {
                jsonObject.put("fileName", videoInfo.videoName);
                jsonObject.put("expirationTime", videoInfo.expDate);
                // The avatar sizes and is3Screen are always sent as empty strings.
                jsonObject.put("teacherAvatarHeight", "");
                jsonObject.put("teacherAvatarWidth", "");
                jsonObject.put("is3Screen", "");
                jsonObject.put("videoSize", videoInfo.fileSize);
                jsonObject.put("lessonId", videoInfo.resourceId);
                jsonObject.put("courseName", videoInfo.courseName);
                jsonObject.put("courseTag", videoInfo.courseTag);
                jsonObject.put("courseId", videoInfo.courseId);
                jsonObject.put("lessonIndex", videoInfo.lessonIndex);
                jsonObject.put("courseId", videoInfo.courseId);
                jsonObject.put("subTitle", videoInfo.subTitle);
                jsonObject.put("courseDateTitle", videoInfo.courseDateTitle);
                jsonObject.put("courseType", videoInfo.courseType);
                jsonObject.put("jmpUrlForPlayback", videoInfo.jmpUrlForPlayback);
                jsonObject.put("downloadProgress", videoInfo.downloadSize);
                // The raw state is translated rather than sent as-is, so the page reads the same
                // codes here as in the getCurrentDownloadTask pushes.
                jsonObject.put("status", mapStatusCode(videoInfo.state));
                jsonObject.put("playProgress", videoInfo.playProgress);
            } catch (JSONException e) {
                e.printStackTrace();
                AddLiveCacheDownLoadAction.logger.error("getLiveCacheList", "获取缓存列表 【 params error " + Log.getStackTraceString(e) + "】");
            }

            jsonArray.put(jsonObject);
        }

        AddLiveCacheDownLoadAction.logger.error("getLiveCacheList", "缓存列表 callback 【 json " + jsonArray.toString() + " 】\n");

        // The array is serialized before the call, so the page receives JSON text instead of an
        // object.
        callback.call(jsonArray.toString());
    }

    /**
     * Maps state 1 to 99, 3 to 101, 2 to 102 and 4 to 100, matching GetCurrentDownloadTaskAction's
     * aggregate codes; any other state becomes -1. For example, a task in state 3 is listed with
     * status 101.
     */
    private int mapStatusCode(int status) {
        switch (status) {
            case 2:
                return 102;
            case 3:
                return 101;
            case 1:
                return 99;
            case 4:
                return 100;
            default:
                return -1;
        }
    }
}
