/*
 * Answers the page's "getCacheSpaceInfo" action with two sizes. The first is the total space
 * StorageHelper reports for the app's external cache directory. The second is the summed fileSize
 * of downloads in state 4. Both are returned as unit strings built by formatSize, with the raw
 * total also sent in bytes. Nothing is computed or sent when no callback is supplied.
 */
package com.syronix.airclass.live.h5.action.h5down;

import android.app.Activity;
import android.util.Log;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.LiveAccount;
import com.baidu.homework.livecommon.helper.StorageHelper;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.baidu.homework.livecommon.util.playback.VideoInfoManager;
import com.dradenor.annotation.FeAction;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     描述页面 : 获取缓存空间大小
 * </pre>
 */
@FeAction(name = "getCacheSpaceInfo")
public class GetCacheSpaceInfoAction extends WebAction {

    @Override
    public void onAction(final Activity activity, final JSONObject params, HybridWebView.ReturnCallback callback) {

        Log.e(".", ".\n\n");
        AddLiveCacheDownLoadAction.logger.error("getCacheSpaceInfo", "获取存储大小 【 params " + params + " 】");

        // Without a callback there is nobody to answer, so the whole computation is skipped.
        if (callback != null) {
            // 获取当前路径总空间
            File higoCacheDir = LiveAccount.getContext().getExternalCacheDir();
            // Stays 0 when getExternalCacheDir returns null, for example when shared storage is
            // unavailable, and is then reported as "0K".
            long totalSpace = 0;
            if (higoCacheDir != null) {
                totalSpace = StorageHelper.getTotalSpace(higoCacheDir.getAbsolutePath());
            }
            JSONObject jsonObject = new JSONObject();

            // 当前使用空间：已下载完成 (state 4) 的视频大小之和
            long currentSpace = 0;
            List<VideoInfo> videoInfoList = VideoInfoManager.getInstance().getVideoInfoList();
            for (VideoInfo videoInfo : videoInfoList) {
                if (videoInfo.state == 4) {
                    // The sum uses fileSize, the task's full size, not its downloaded byte count.
                    currentSpace += videoInfo.fileSize;
                }
            }

            try {
                jsonObject.put("totalSpace", formatSize(totalSpace));
                jsonObject.put("currentSpace", formatSize(currentSpace));
                // The raw byte count lets the page calculate without parsing the formatted
                // "totalSpace" string.
                jsonObject.put("totalSize", totalSpace);

                AddLiveCacheDownLoadAction.logger.error("getCacheSpaceInfo", "获取存储大小 【 callback " + jsonObject.toString() + " 】\n");

                callback.call(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                AddLiveCacheDownLoadAction.logger.error("getCacheSpaceInfo", "存储大小 callback 【 error" + Log.getStackTraceString(e) + " 】");
                // The callback still fires on failure, carrying whatever keys were put before the
                // exception, so the page always gets an answer.
                callback.call(jsonObject);
            }
        }
    }

    /**
     * 长度转换带单位
     */
    public static String formatSize(long length) {
        // The "0.#" pattern keeps at most one decimal and drops a trailing ".0". HALF_DOWN rounds
        // an exact half down, so 1280 bytes gives 1.25 and then "1.2K".
        DecimalFormat format = new DecimalFormat("0.#");
        format.setRoundingMode(RoundingMode.HALF_DOWN);
        // Zero is special-cased to "0K" rather than "0B".
        if (length == 0) {
            return "0" + "K";
        } else if (length < 1024) {
            return format.format(length) + "B";
        } else if (length < 1024 * 1024) {
            // For example 1536 gives 1536/1024 = 1.5, shown as "1.5K", and 1048576 falls to the
            // next branch and becomes "1M".
            return format.format(length * 1.0 / 1024) + "K";
        } else if (length < 1024 * 1024 * 1024) {
            return format.format(length * 1.0 / (1024 * 1024)) + "M";
        } else {
            return format.format(length * 1.0 / (1024 * 1024 * 1024)) + "G";
        }
    }
}
