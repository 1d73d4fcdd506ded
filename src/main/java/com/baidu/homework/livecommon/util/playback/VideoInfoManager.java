/*
 * Keeps the offline video list in memory as a copy-on-write list, loaded once from JSON and
 * written back whole by save after each change. startTask adds or resets a VideoInfo, saves it as
 * waiting and queues download on a single-thread executor, so downloads run one after another in
 * the order they were asked for. download streams the video into a videos folder in the cache,
 * updating downloadSize and the listener as it goes, and ends in the finished or failed state.
 * removeTasks takes an entry out of the list, and that is also how a running download learns to
 * stop.
 */
package com.baidu.homework.livecommon.util.playback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.base.ActivityHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads lesson videos for offline watching, one at a time, and keeps their list and states
 * (in the preferences file "video_cache"). A lesson's video comes from the URL its task gives, or
 * else from the app's host (HostConfig): {@code <host>/files/<lessonId>.mp4}.
 */
public final class VideoInfoManager {
    public static final String PREFERENCES = "video_cache";
    private static VideoInfoManager instance;
    private final List<VideoInfo> videoInfoList;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Only one listener is held; setting another replaces it. Events fire on the calling thread,
     * which during a download is the executor's thread.
     */
    private DownloadListener downloadListener;

    private VideoInfoManager() {
        // With no "list" key stored yet, "[]" is parsed, which gives an empty list.
        List<VideoInfo> saved = new Gson().fromJson(preferences().getString("list", "[]"),
                new TypeToken<List<VideoInfo>>() { }.getType());
        videoInfoList = new CopyOnWriteArrayList<>(saved);
    }

    /**
     * synchronized makes concurrent first calls build one instance, so the preferences file is
     * read once.
     */
    public static synchronized VideoInfoManager getInstance() {
        if (instance == null) {
            instance = new VideoInfoManager();
        }
        return instance;
    }

    private static SharedPreferences preferences() {
        return ActivityHolder.getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private void save() {
        preferences().edit().putString("list", new Gson().toJson(videoInfoList)).apply();
    }

    public List<VideoInfo> getVideoInfoList() {
        return videoInfoList;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    /** Adds the lesson's video and downloads it; a video already kept is downloaded again only after a failure. */
    public void startTask(String resourceId, long size, String videoName, long expDate, int courseId, int lessonIndex,
                          String courseName, String courseTag, String jmpUrlForPlayback, String url, String subTitle,
                          String courseDateTitle, int courseType, int playProgress, String teacherAvatar, String extra) {
        VideoInfo info = find(resourceId);
        // Example: an entry that is waiting, downloading or finished makes the call a no-op. A
        // failed entry falls through, is reset with the new details, and is downloaded again.
        if (info != null && info.state != VideoInfo.STATE_FAILED) {
            return;
        }
        if (info == null) {
            info = new VideoInfo();
            info.resourceId = resourceId;
            videoInfoList.add(info);
        }
        info.fileSize = size;
        info.videoName = videoName;
        info.expDate = expDate;
        info.courseId = courseId;
        info.lessonIndex = lessonIndex;
        info.courseName = courseName;
        info.courseTag = courseTag;
        info.jmpUrlForPlayback = jmpUrlForPlayback;
        // An empty or null url falls back to HostConfig.getHost(0) followed by
        // /files/<resourceId>.mp4.
        info.url = TextUtils.isEmpty(url)
                ? HostConfig.getHost(0) + "/files/" + resourceId + ".mp4" : url;
        info.subTitle = subTitle;
        info.courseDateTitle = courseDateTitle;
        info.courseType = courseType;
        info.playProgress = playProgress;
        // downloadSize restarts at 0 because a retry rewrites the file from its beginning;
        // FileOutputStream without append truncates it.
        info.downloadSize = 0;
        info.state = VideoInfo.STATE_WAITING;
        save();
        notify(info, DownloadListener::onPrepare);
        VideoInfo task = info;
        executor.execute(() -> download(task));
    }

    /** Drops the lessons' videos, stopping a download that is running. */
    public void removeTasks(Activity activity, List<String> resourceIds) {
        for (String resourceId : resourceIds) {
            VideoInfo info = find(resourceId);
            if (info == null) {
                continue;
            }
            // Removing the entry first makes a running download stop at its next chunk and delete
            // its partial file.
            videoInfoList.remove(info);
            if (info.filePath != null) {
                // filePath is set only after a finished download, so this deletes completed files.
                // A partial file is left for download to remove.
                new File(info.filePath).delete();
            }
            save();
            notify(info, DownloadListener::onDelete);
        }
    }

    private VideoInfo find(String resourceId) {
        for (VideoInfo info : videoInfoList) {
            if (TextUtils.equals(info.resourceId, resourceId)) {
                return info;
            }
        }
        return null;
    }

    private void download(VideoInfo info) {
        // A task removed while it waited in the queue is skipped here, and no event is sent.
        if (!videoInfoList.contains(info)) {
            return;
        }
        info.state = VideoInfo.STATE_DOWNLOADING;
        notify(info, DownloadListener::onStart);
        Context context = ActivityHolder.getApplication();
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "videos");
        File file = new File(dir, info.resourceId + ".mp4");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            dir.mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // The loop ends at the end of the stream, or as soon as the entry has left the
                // list. onProgress fires once per read of up to 8192 bytes.
                for (int n; (n = in.read(buffer)) > 0 && videoInfoList.contains(info); ) {
                    out.write(buffer, 0, n);
                    info.downloadSize += n;
                    notify(info, DownloadListener::onProgress);
                }
            }
            // Removal during the copy leaves a partial file. It is deleted here without a save or
            // an event, since removeTasks has already saved and sent onDelete.
            if (!videoInfoList.contains(info)) {
                file.delete();
                return;
            }
            info.filePath = file.getPath();
            // fileSize becomes the number of bytes actually received, replacing the size that
            // startTask was given.
            info.fileSize = info.downloadSize;
            info.state = VideoInfo.STATE_FINISHED;
            save();
            notify(info, DownloadListener::onFinish);
        } catch (IOException | RuntimeException e) {
            info.state = VideoInfo.STATE_FAILED;
            save();
            notify(info, DownloadListener::onStop);
        }
    }

    private interface Event {
        void send(DownloadListener listener, String url);
    }

    private void notify(VideoInfo info, Event event) {
        DownloadListener listener = downloadListener;
        if (listener != null) {
            event.send(listener, info.url);
        }
    }
}
