/*
 * Handles the page's "deleteCacheVideo" action by collecting each entry's lessonId from the "list"
 * JSON array as a decimal string and passing the whole batch to VideoInfoManager.removeTasks in
 * one call; no reply is sent through the callback.
 */
package com.syronix.airclass.live.h5.action.h5down;

import android.app.Activity;
import android.util.Log;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.util.playback.VideoInfoManager;
import com.dradenor.annotation.FeAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     描述页面 : 删除下载任务
 * </pre>
 */
@FeAction(name = "deleteCacheVideo")
public class DeleteCacheVideoAction extends WebAction {

    @Override
    public void onAction(Activity activity, final JSONObject params, HybridWebView.ReturnCallback callback) {

        Log.e(".", ".\n\n");
        AddLiveCacheDownLoadAction.logger.error("deleteCacheVideo", "删除任务 【 params " + params + " 】");
        // Ids are kept as strings in the same form AddLiveCacheDownLoadAction uses as task ids
        // when starting downloads.
        List<String> list = new ArrayList<>();
        String lessonIds = params.optString("list");
        try {
            JSONArray array = new JSONArray(lessonIds);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                // A missing lessonId becomes "0" through optInt.
                list.add(jsonObject.optInt("lessonId") + "");
            }

            // Reached only if every element parsed; one malformed entry throws first, so nothing
            // at all is removed.
            VideoInfoManager.getInstance().removeTasks(activity, list);
        } catch (JSONException e) {
            AddLiveCacheDownLoadAction.logger.error("deleteCacheVideo", "删除任务 【 params error " + Log.getStackTraceString(e) + " 】");
            e.printStackTrace();
        }
    }
}
