/*
 * Pushes an aggregate download status into the page. onAction stores the callback, sends one
 * status immediately and registers this instance as VideoInfoManager's download listener. After
 * that, prepare, start, stop, finish and delete events each recount the tasks and push again,
 * while progress events push nothing. sendDownloadStatus derives a count and status code,
 * dispatchStatus queues the push on the web view, delayed once after a batch add, and callJsStatus
 * calls window.getCurrentDownloadTask in the page.
 */
package com.syronix.airclass.live.h5.action.h5down;

import android.app.Activity;
import android.util.Log;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.util.playback.DownloadListener;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.baidu.homework.livecommon.util.playback.VideoInfoManager;
import com.syronix.common.web.WebView;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.annotation.FeAction;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     描述页面 : 获取当前下载状态
 * </pre>
 */
@FeAction(name = "getCurrentDownloadTask")
public class GetCurrentDownloadTaskAction extends WebAction implements DownloadListener {

    /**
     * Set by the latest onAction and used by every listener event; a later call to onAction on
     * this instance redirects the pushes to the new callback.
     */
    private HybridWebView.ReturnCallback webCallback;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback) {
        webCallback = callback;
        Log.e("", ".\n\n");
        AddLiveCacheDownLoadAction.logger.error("getCurrentDownloadTask", "获取当前下载状态 【 params " + params + " 】 ");
        // The first status is sent before the listener is registered, so the page gets the current
        // state even if no download event ever follows.
        sendDownloadStatus(callback, "action");
        VideoInfoManager.getInstance().setDownloadListener(this);
    }

    // 发送当前任务下载状态
    public static void sendDownloadStatus(final HybridWebView.ReturnCallback callback, String from) {
        // downloadingCount counts states 1, 2 and 3 together; state 4 and any other state are left
        // out.
        int downloadingCount = 0;
        int waitingDownloadTaskCount = 0;
        int errorTaskCount = 0;

        int status;

        List<VideoInfo> videoInfoList = VideoInfoManager.getInstance().getVideoInfoList();
        for (VideoInfo videoInfo : videoInfoList) {
            if (videoInfo.state == 1
                    || videoInfo.state == 3
                    || videoInfo.state == 2) {
                downloadingCount++;
            }
            if (videoInfo.state == 1) {
                waitingDownloadTaskCount++;
            }
            if (videoInfo.state == 3) {
                errorTaskCount++;
            }
        }

        // Priority runs state 1 (99), then state 3 (101), then 102, with 100 when none are active.
        // For example, states [1,3,4] give count 2 and status 99; [3,2] gives 101; [2] gives 102;
        // [4] or an empty list gives 0 and 100.
        if (downloadingCount > 0) {
            if (waitingDownloadTaskCount > 0) {
                status = 99;
            } else if (errorTaskCount > 0) {
                status = 101;
            } else {
                status = 102;
            }
        } else {
            status = 100;
        }

        final int finalDownloadingCount = downloadingCount;
        final int finalStatus = status;

        dispatchStatus(callback, finalDownloadingCount, finalStatus, from);
    }

    @Override
    public void onPrepare(String url) {
        sendDownloadStatus(webCallback, "onPrepare");
    }

    @Override
    public void onStart(String url) {
        sendDownloadStatus(webCallback, "onStart");
    }

    @Override
    public void onStop(String url) {
        sendDownloadStatus(webCallback, "onStop");
    }

    /**
     * Progress ticks deliberately push nothing, so the page's aggregate status only changes on
     * lifecycle events.
     */
    @Override
    public void onProgress(String url) {

    }

    @Override
    public void onFinish(String url) {
        sendDownloadStatus(webCallback, "onFinish");
    }

    @Override
    public void onDelete(String url) {
        sendDownloadStatus(webCallback, "onDelete");
    }


    private static void dispatchStatus(final HybridWebView.ReturnCallback callback, final int finalDownloadingCount, final int finalStatus, final String from) {

        // With no callback there is no web view to post to, so the status is dropped.
        if (callback == null) {
            return;
        }

        // The flag is cleared by the first dispatch after a batch add, so only that one push is
        // delayed and later ones use plain post.
        if (AddLiveCacheDownLoadAction.batchDownloadPending) {
            AddLiveCacheDownLoadAction.batchDownloadPending = false;

            AddLiveCacheDownLoadAction.logger.error("getCurrentDownloadTask", "全部下载 【 延迟回调 】 ");

            // Queues this single push on the web view 1000 ms later instead of immediately.
            callback.getWebview().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AddLiveCacheDownLoadAction.logger.error("getCurrentDownloadTask", "全部下载 【 call js 】 ");
                    callJsStatus(callback, finalDownloadingCount, finalStatus, from
                    );
                }
            }, 1000);

        } else {
            // Posting through the web view moves the JavaScript call onto the view's message
            // queue, whichever thread the listener event came from.
            callback.getWebview().post(new Runnable() {
                @Override
                public void run() {
                    AddLiveCacheDownLoadAction.logger.error("getCurrentDownloadTask", "正常下载 【 普通回调 】 ");
                    callJsStatus(callback, finalDownloadingCount, finalStatus, from
                    );
                }
            });
        }
    }

    private static void callJsStatus(final HybridWebView.ReturnCallback callback, final int finalDownloadingCount, final int finalStatus, final String from) {

        if (callback == null) {
            return;
        }

        WebView webview = callback.getWebview();
        // Only a CacheHybridWebView receives the push; other web view types get nothing, and
        // nothing is logged for them.
        if (webview instanceof CacheHybridWebView) {
            CacheHybridWebView webView = (CacheHybridWebView) webview;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("downloadingCount", finalDownloadingCount);
                jsonObject.put("status", finalStatus);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The guard skips the call when the page defines no window.getCurrentDownloadTask. The
            // trailing void(0) keeps loadUrl from replacing the page with the expression's value.
            // The object is inlined as a literal, e.g. {"downloadingCount":2,"status":99}.
            webView.loadUrl("javascript:if(window&&window.getCurrentDownloadTask){window.getCurrentDownloadTask(" + jsonObject + ")}void(0);");
            AddLiveCacheDownLoadAction.logger.error("getCurrentDownloadTask", "下载状态 callBack 【 from [ " + from + " ] status [ " + finalStatus + " ] downloadingCount [ " + finalDownloadingCount + " ] 】\n");
        }
    }
}
