/*
 * Exercises the room-entry steps of the mix download flow: reading MixDownData from an Intent,
 * ExtractMethodHelper's UI config check and its decrypt-and-skin step, and the EntryTask
 * lifecycle. ContainerTests.reset supplies a fresh application before each test. Results are
 * collected in the heard list and in tagged logs read through ContainerTests.log.
 */
package com.dradenor.yike.mvp.resourcedown.mix;

import static com.dradenor.yike.mvp.ContainerTests.COURSE;
import static com.dradenor.yike.mvp.ContainerTests.LESSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.baidu.homework.download.base.info.DownloadInfo;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.dradenor.yike.mvp.ContainerTests;
import com.dradenor.yike.mvp.resourcedown.IFileCallBack;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;
import com.syronix.down.control.status.DownControlStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoomEntryStepsTest {
    private Application app;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        app = ContainerTests.reset();
    }

    private MixDownData lessonData() {
        // These extras keys are the ones convertDownFromIntent reads; isplayback set to true marks
        // the lesson as a playback.
        return MixDownData.convertDownFromIntent(new Intent().putExtra("courseId", COURSE).putExtra("lessonId", LESSON).putExtra("isplayback", true));
    }

    @Test
    public void readsTheRoomsInput() {
        MixDownData data = lessonData();
        assertEquals(LESSON, data.lessonId);
        assertEquals(COURSE, data.courseId);
        assertTrue(data.isPlayBack);
        assertNull(data.downInfoList);
        // When the extras are missing, the ids come back as zero and playback as false, with no
        // exception.
        MixDownData empty = MixDownData.convertDownFromIntent(new Intent());
        assertEquals(0, empty.lessonId + empty.courseId);
        assertFalse(empty.isPlayBack);
    }

    @Test
    public void checksTheUiConfigFile() throws Exception {
        // onError also records the enter-room-no-error preference, which defaults to true. Each
        // expected false therefore shows that the helper clears that flag on every failure.
        IFileCallBack callBack = new IFileCallBack() {
            public void onSuccess() {
                heard.add("ok");
            }

            public void onError(int code, String msg) {
                heard.add(code + " " + msg + " " + app.getSharedPreferences(LivePreferenceUtils.PREFERENCES, 0).getBoolean("KEY_ENTER_ROOM_NO_ERROR", true));
            }
        };
        // There is no uiconfig.json yet, so the first check fails with 241. Writing valid JSON
        // makes the second check succeed, and writing non-JSON makes the third fail with 242.
        ExtractMethodHelper.checkFileIntegrity(lessonData(), callBack);
        File config = new File(ContainerTests.dir(""), "uiconfig.json");
        java.nio.file.Files.write(config.toPath(), "{\"layout\":1}".getBytes());
        ExtractMethodHelper.checkFileIntegrity(lessonData(), callBack);
        // Each check logs one line under the event tag: errorNo -1 for the missing file, then
        // errorNo 0 for the good file, both with lesson 345 and course 12.
        assertTrue(ContainerTests.log("event_E8A_020").contains("errorNo=-1\nlessonId=345, courseId=12, errorNo=0"));
        assertTrue(ContainerTests.log("event_E8A_021").contains("errorNo=0"));
        java.nio.file.Files.write(config.toPath(), "layout".getBytes());
        ExtractMethodHelper.checkFileIntegrity(lessonData(), callBack);
        assertEquals(List.of("241 ui配置文件不存在 false", "ok", "242 ui配置文件错误 false"), heard);
    }

    @Test
    public void decryptsCommonFilesAndLoadsTheSkin() throws Exception {
        RoomDownInfoList list = new RoomDownInfoList();
        // Only the common resources md5 is set. The step decrypts the common resources path with
        // m5, starts the skin for 12_345 with type 0, and calls back with null.
        list.commonResourcesMd5 = "m5";
        DownPathConfig.setDownInfo(COURSE, LESSON, list);
        ExtractMethodHelper.doAiDecryptAndSkin(lessonData(), result -> heard.add("done " + result));
        // The step calls back asynchronously, so the test waits until something is heard.
        ContainerTests.await(() -> !heard.isEmpty());
        assertEquals(List.of("done null"), heard);
        assertEquals(DownPathConfig.getCommonResourcesPath() + " m5\n", ContainerTests.log("ModelManager_deDcryptFile"));
        assertEquals("12_345 type 0\n", ContainerTests.log("ChangeSkin_initSkin"));
    }

    /** A step's start and end reach its listener on the main thread, the step cleaned first. */
    @Test
    public void entryTaskStepsAndMistakes() {
        // A minimal EntryTask whose only visible effect is cleanTask adding "clean".
        class Step extends EntryTask {
            Step() {
                super(true);
            }

            public void executeTask() {
            }

            public void cleanTask() {
                heard.add("clean");
            }

            public void notifyDownloadStatus(DownloadInfo info, DownControlStatus status) {
            }
        }
        Step step = new Step();
        step.setTaskListener(new EntryTask.TaskListener() {
            public void onStart(EntryTask task) {
                heard.add("start");
            }

            public void onSuccess(EntryTask task) {
                heard.add("success");
            }

            public void onFail(EntryTask task, String msg) {
                heard.add("fail");
            }
        });
        step.taskStart();
        step.taskSuccess();
        // Before idling, only clean has been heard: the cleanup runs synchronously, while start
        // and success are posted to the main looper.
        assertEquals(List.of("clean"), heard);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("clean", "start", "success"), heard);
        assertTrue(step.isTaskRunning() && step.isTaskSuccess());
        step.setExecutable(false);
        assertTrue(step.isExecutable());

        // With the application flagged as debuggable, calling taskSuccess without taskStart throws
        // a RuntimeException.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        try {
            new Step().taskSuccess();
            throw new AssertionError("no exception");
        } catch (RuntimeException e) {
            assertEquals("没有执行任务开启方法taskStart", e.getMessage());
        }
    }
}
