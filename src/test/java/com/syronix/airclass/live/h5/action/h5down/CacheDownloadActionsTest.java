/*
 * Calls the cache download actions of the hybrid page through the JavaScript bridge and checks the
 * shared video list, the files that end up on disk and the scripts pushed back to the page. setUp
 * points the host preference at a local BackendServer, clears the singleton VideoInfoManager list
 * and resets the static batchDownloadPending flag, because both outlive a single test. Each action
 * is invoked with call using a JSON string, and its reply or the page's last loaded script is
 * compared with the expected JSON or JavaScript. Downloads run off the test thread, so
 * waitForDownloads polls until every entry has ended.
 */
package com.syronix.airclass.live.h5.action.h5down;

import static com.baidu.homework.activity.live.web.WebPages.call;
import static com.baidu.homework.activity.live.web.WebPages.lastScript;
import static com.baidu.homework.activity.live.web.WebPages.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.live.web.WebPages;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.baidu.homework.livecommon.util.playback.VideoInfoManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CacheDownloadActionsTest {
    private Application app;
    private LiveCacheHybridActivity page;
    private List<VideoInfo> videos;
    /**
     * Serves test files by name; a file that was never put on it makes its download fail.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new BackendServer();
        // Routes the app's requests to the local server; commit writes it before the page opens.
        app.getSharedPreferences(HostConfig.PREFERENCES, 0).edit().putString("host", server.baseUrl()).commit();
        videos = VideoInfoManager.getInstance().getVideoInfoList();
        // The list is the singleton's own list, shared across tests, so entries left from earlier
        // tests must go.
        videos.clear();
        // Static flag, so a value set by an earlier test would carry over.
        AddLiveCacheDownLoadAction.batchDownloadPending = false;
        page = WebPages.open("h://p");
        page.getWebView().loadUrl("h://q");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Builds an entry with only the fields these tests read: id, state and file size.
     */
    private static VideoInfo video(String id, int state, long size) {
        VideoInfo info = new VideoInfo();
        info.resourceId = id;
        info.state = state;
        info.fileSize = size;
        return info;
    }

    /**
     * Expected script for the page's getCurrentDownloadTask callback, guarded so it does nothing
     * when the page has no such function.
     */
    private static String status(int count, int status) {
        return "javascript:if(window&&window.getCurrentDownloadTask){window.getCurrentDownloadTask("
                + "{\"downloadingCount\":" + count + ",\"status\":" + status + "})}void(0);";
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 seconds, until every entry's state is at or above
     * STATE_FAILED, then fails the test.
     */
    private void waitForDownloads() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (videos.stream().allMatch(v -> v.state >= VideoInfo.STATE_FAILED)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("downloads still running");
    }

    @Test
    public void addStartsLessonDownloadsFromTheServerOnceStorageIsGranted() throws Exception {
        // Without storage permission the request is dropped and nothing is added.
        call(page, "addLiveCacheDownLoad", "{\"list\":[{\"lessonId\":101}]}");
        assertTrue(videos.isEmpty());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With permission but no list, still nothing is added.
        call(page, "addLiveCacheDownLoad", "{}");
        assertTrue(videos.isEmpty());

        server.putFile("101.mp4", new byte[3000]);
        // The server has only 101.mp4, so lesson 101 finishes and lesson 102 fails; the file on
        // disk is the full 3000 bytes and not the 1024 given in downloadVideoByte.
        String script = call(page, "addLiveCacheDownLoad", "{\"list\":[{\"lessonId\":101,\"lessonName\":\"L1\","
                + "\"downloadVideoByte\":1024,\"courseId\":9},{\"lessonId\":102}]}");
        assertEquals("h://q", script);
        // Adding a batch sets the pending flag that getCurrentDownloadTask reads and clears later.
        assertTrue(AddLiveCacheDownLoadAction.batchDownloadPending);
        assertEquals("101", videos.get(0).resourceId);
        assertEquals("L1", videos.get(0).videoName);
        assertEquals(9, videos.get(0).courseId);
        assertEquals("102", videos.get(1).resourceId);
        waitForDownloads();
        assertEquals(VideoInfo.STATE_FINISHED, videos.get(0).state);
        assertEquals(3000, new File(videos.get(0).filePath).length());
        assertEquals(VideoInfo.STATE_FAILED, videos.get(1).state);
    }

    @Test
    public void deleteDropsTheListedLessons() throws Exception {
        videos.add(video("101", 4, 1));
        videos.add(video("102", 3, 1));
        videos.add(video("103", 4, 1));
        // A list of plain numbers instead of objects with lessonId removes nothing.
        call(page, "deleteCacheVideo", "{\"list\":[1]}");
        assertEquals(3, videos.size());
        assertEquals("h://q", call(page, "deleteCacheVideo", "{\"list\":[{\"lessonId\":101},{\"lessonId\":102}]}"));
        assertEquals(1, videos.size());
        assertEquals("103", videos.get(0).resourceId);
    }

    @Test
    public void cacheSpaceInfoGivesTotalAndUsedSpace() throws Exception {
        // 640 blocks of 4096 bytes in Robolectric's StatFs give 2621440 bytes, which is 2621440 /
        // 1048576 = 2.5M.
        ShadowStatFs.registerStats(app.getExternalCacheDir(), 640, 100, 100);
        videos.add(video("101", 4, 1536));
        // Only the finished entry counts toward used space: 1536 / 1024 = 1.5K, and the 999 bytes
        // of entry 102 are left out.
        videos.add(video("102", 2, 999));
        JSONObject info = new JSONObject(reply(call(page, "getCacheSpaceInfo", "{}")));
        assertEquals("2.5M", info.getString("totalSpace"));
        assertEquals("1.5K", info.getString("currentSpace"));
        assertEquals(2621440, info.getLong("totalSize"));
        // Runs with a null callback and must not throw.
        new GetCacheSpaceInfoAction().onAction(page, new JSONObject(), null);
        // no usable external cache dir: its path leads nowhere
        Path storage = Files.createTempDirectory("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        Files.createSymbolicLink(storage.resolve(app.getPackageName() + "-cache"), storage.resolve("gone"));
        info = new JSONObject(reply(call(page, "getCacheSpaceInfo", "{}")));
        assertEquals("0K", info.getString("totalSpace"));
        assertEquals(0, info.getLong("totalSize"));
        // Zero prints as 0K, while sizes below 1024 print in bytes, as 1023B shows.
        assertEquals("0K", GetCacheSpaceInfoAction.formatSize(0));
        assertEquals("1023B", GetCacheSpaceInfoAction.formatSize(1023));
    }

    @Test
    public void currentDownloadTaskPushesStatusNowAndOnDownloadEvents() throws Exception {
        videos.add(video("1", 1, 0));
        videos.add(video("2", 3, 0));
        videos.add(video("3", 3, 0));
        // States 1, 3 and 3 give count 3 and status 99.
        assertEquals(status(3, 99), call(page, "getCurrentDownloadTask", "{}"));
        videos.clear();
        videos.add(video("1", 2, 0));
        // A single state-2 entry gives count 1 and status 102.
        assertEquals(status(1, 102), call(page, "getCurrentDownloadTask", "{}"));
        videos.add(video("2", 3, 0));
        // States 2 and 3 give count 2 and status 101.
        assertEquals(status(2, 101), call(page, "getCurrentDownloadTask", "{}"));
        videos.clear();
        videos.add(video("1", 4, 0));
        // A finished entry is not counted and gives status 100.
        assertEquals(status(0, 100), call(page, "getCurrentDownloadTask", "{}"));

        server.putFile("7.mp4", new byte[10]);
        // A real download through the manager; after it ends and the main looper runs, the page
        // gets a status push without asking.
        VideoInfoManager.getInstance().startTask("7", 10, "L7", 0, 0, 0, "", "", "", "", "", "", 0, 0, null, null);
        waitForDownloads();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(status(0, 100), lastScript(page.getWebView()));

        // With a batch pending the call replies nothing, clears the flag and pushes the status
        // only after a delay within 1000 ms.
        AddLiveCacheDownLoadAction.batchDownloadPending = true;
        videos.add(video("8", 1, 0));
        page.getWebView().loadUrl("h://q");
        assertEquals("h://q", call(page, "getCurrentDownloadTask", "{}"));
        assertFalse(AddLiveCacheDownLoadAction.batchDownloadPending);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(status(1, 99), lastScript(page.getWebView()));

        // A web view that is not the page's receives no status script.
        HybridWebView plain = new HybridWebView(page);
        GetCurrentDownloadTaskAction.sendDownloadStatus(new HybridWebView.ReturnCallback("cb", plain), "test");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, lastScript(plain));
    }

    @Test
    public void cacheListListsEveryKeptLesson() throws Exception {
        VideoInfo done = video("101", 4, 1536);
        done.videoName = "L1";
        done.playProgress = 10;
        videos.add(done);
        // An entry in state 9 is still listed, with status -1.
        videos.add(video("102", 9, 0));
        JSONArray list = new JSONArray(reply(call(page, "getLiveCacheList", "{}")));
        JSONObject first = list.getJSONObject(0);
        assertEquals("L1", first.getString("fileName"));
        // Avatar size and is3Screen have no source on the entry, so they come back as empty
        // strings.
        assertEquals("", first.getString("teacherAvatarHeight"));
        assertEquals("", first.getString("teacherAvatarWidth"));
        assertEquals("", first.getString("is3Screen"));
        assertEquals(1536, first.getLong("videoSize"));
        assertEquals("101", first.getString("lessonId"));
        // A finished entry reports status 100.
        assertEquals(100, first.getInt("status"));
        assertEquals(10, first.getInt("playProgress"));
        assertEquals(-1, list.getJSONObject(1).getInt("status"));
    }
}
