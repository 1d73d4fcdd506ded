/*
 * openVideoAlbum starts the system picker for videos under REQUEST_VIDEO, and the activity passes
 * the returned Intent to onVideoPicked with the page's callback. onVideoPicked reads the duration
 * with MediaMetadataRetriever and rejects videos longer than MediaChooseVideoAction's maximum. It
 * then answers the page with the URI and the whole seconds, and stores the same JSON under a key.
 */
package com.baidu.homework.utils;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.baidu.homework.action.ActionResults;
import com.baidu.homework.action.MediaChooseVideoAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.LiveAccount;
import com.syronix.common.datastorage.StorageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a video from the phone's album for a page: the album answers under REQUEST_VIDEO, and the
 * picked video ({"path","duration"} in seconds) goes to the page and is kept for it under the
 * page's uniqueId and the user's uid.
 */
public final class MediaPickHelper {
    public static final int REQUEST_VIDEO = 111;

    public static void openVideoAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        activity.startActivityForResult(intent, REQUEST_VIDEO);
    }

    public static void onVideoPicked(Activity activity, Intent data, HybridWebView.JsCallback callback) {
        if (callback == null) {
            return;
        }
        // A cancelled pick gives null data or no URI, and both answer the page with an error.
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            callback.call(ActionResults.error("未选择视频"));
            return;
        }
        long durationMs;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(activity, uri);
            // A missing duration makes parseLong throw NumberFormatException, which the
            // RuntimeException catch turns into the read-failure error.
            durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            callback.call(ActionResults.error("视频读取失败"));
            return;
        } finally {
            // release runs even after a failure, and any exception it throws is swallowed so it
            // cannot replace the answer already sent.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // Seconds are truncated: a 59,900 ms video counts as 59 s, so it passes a 59-second limit.
        int seconds = (int) (durationMs / 1000);
        int maxDuration = MediaChooseVideoAction.Companion.getMaxDuration();
        if (seconds > maxDuration) {
            callback.call(ActionResults.error("视频不能超过" + maxDuration + "秒"));
            return;
        }
        try {
            JSONObject video = new JSONObject().put("path", uri.toString()).put("duration", seconds);
            // The key is the uniqueId with the uid appended, with no separator between them.
            StorageUtil.set(MediaChooseVideoAction.Companion.getUniqueId() + LiveAccount.getInstance().getUid(), video.toString());
            callback.call(ActionResults.success(video));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
