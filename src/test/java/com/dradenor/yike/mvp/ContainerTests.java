/*
 * Shared fixtures for container tests running under Robolectric, all built around one lesson,
 * COURSE 12 and LESSON 345. reset() clears the process-wide game runtime, download info, component
 * services and captured log left by earlier tests, so tests should call it first. lesson() and
 * room() describe the lesson's download list and room data. dir(), zip() and recordCpk() write
 * files or zipped packages under the lesson folder. installGame() puts a package on the game
 * runtime. await() pumps the main looper until background work shows up, and Calls records the
 * lifecycle callbacks a container receives, in order.
 */
package com.dradenor.yike.mvp;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.cocos.game.CocosGamePackageManager;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.impl.cocos.CocosRuntimeManager;
import com.dradenor.yike.mvp.container.lifecycle.LifeCallbackAdapter;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;
import com.syronix.airclass.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.BackendServer;

/** What the container tests share: a lesson's files and download, and waiting for the app. */
public final class ContainerTests {
    /**
     * Every helper here writes these ids into download info, room data, folders and managers, so
     * all the pieces a test builds agree on one lesson.
     */
    public static final int COURSE = 12;
    public static final int LESSON = 345;
    /** The AI lesson of ContainerRoutes.withSample. */
    public static final int AI_LESSON = 346;

    /** Forgets the rooms, runtime and services of earlier tests. */
    public static Application reset() {
        CocosRuntimeManager.getInstance().clearGameRuntime();
        // Zero ids with a null list clear the download list that lesson() registered in an earlier
        // test.
        DownPathConfig.setDownInfo(0, 0, null);
        ComponentServiceManager.getInstance().attach(null);
        // The log is cleared here so that log() and the ShadowLog lookups in tests only see
        // messages from the current test.
        ShadowLog.clear();
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the AI lesson's room of ContainerRoutes.withSample and waits until its courseware is placed. */
    public static AbsLiveRoomActivity aiRoom(Application app) throws InterruptedException {
        // setup() drives the activity through create, start and resume, but the courseware is not
        // in the layer when it returns. The await below pumps the looper until the layer has a
        // child, and it gives up after about two seconds without failing.
        AbsLiveRoomActivity room = Robolectric.buildActivity(AbsLiveRoomActivity.class,
                AbsLiveRoomActivity.createIntent(app, COURSE, AI_LESSON)).setup().get();
        ViewGroup layer = room.findViewById(R.id.live_room_container_layer);
        await(() -> layer.getChildCount() > 0);
        return room;
    }

    public static BackendServer server(Application app) throws IOException {
        BackendServer server = new BackendServer();
        // The backend's base URL goes into the host preferences under "host". commit() writes
        // synchronously, so requests made later in the test already see it. The caller owns the
        // server and must close it.
        app.getSharedPreferences(HostConfig.PREFERENCES, 0).edit().putString("host", server.baseUrl()).commit();
        return server;
    }

    /** Sets the current lesson's download to packages of these types; a type above 999 is type/1000 with game id g1, version "1". */
    public static void lesson(int... types) {
        // Example: lesson(80, 3000) yields fileId "12_345" with two items. The first has
        // sourceType 80. The second has sourceType 3 (3000/1000) with cocosId "g1" and version
        // "1". An empty call registers a lesson with no sources.
        RoomDownInfoList list = new RoomDownInfoList();
        RoomDownInfoList.RoomDownInfo info = new RoomDownInfoList.RoomDownInfo();
        info.fileId = COURSE + "_" + LESSON;
        for (int type : types) {
            SourceListItem item = new SourceListItem();
            // Integer division drops the remainder, so 80001 becomes type 80; only values above
            // 999 are treated as game packages.
            item.sourceType = type > 999 ? type / 1000 : type;
            if (type > 999) {
                item.cocosId = "g1";
                item.version = "1";
            }
            info.sourceList.add(item);
        }
        list.list.add(info);
        DownPathConfig.setDownInfo(COURSE, LESSON, list);
    }

    /**
     * Builds the lesson's RoomData and registers it with RoomData.put. mix maps to isMix 1 or 0,
     * and the switch names are appended in the order given.
     */
    public static RoomData room(int roomType, boolean mix, String... switches) {
        RoomData room = new RoomData();
        room.courseId = COURSE;
        room.lessonId = LESSON;
        room.roomType = roomType;
        room.isMix = mix ? 1 : 0;
        room.switches.addAll(java.util.Arrays.asList(switches));
        RoomData.put(room);
        return room;
    }

    /** A folder of the lesson made with the files given (name, text, name, text, ...). */
    public static File dir(String relative, String... files) throws IOException {
        // The folder is relative to the lesson directory from DownPathConfig. mkdirs also creates
        // missing parents, and an existing folder and its files are kept.
        File dir = new File(DownPathConfig.getLessonDir(COURSE, LESSON), relative);
        dir.mkdirs();
        // Arguments are read in name/text pairs, and a trailing name without text is ignored
        // because the loop needs i + 1 < length. For example, dir("a", "x/y.txt", "hi") writes
        // a/x/y.txt holding "hi"; the parent mkdirs below is what allows the slash in the name.
        for (int i = 0; i + 1 < files.length; i += 2) {
            File file = new File(dir, files[i]);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        return dir;
    }

    /**
     * Uses the same name/text pairing as dir(), but writes each pair as an entry of an in-memory
     * zip.
     */
    public static byte[] zip(String... files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the zip stream before toByteArray, so the bytes include the
        // zip's closing records.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i + 1 < files.length; i += 2) {
                zip.putNextEntry(new ZipEntry(files[i]));
                zip.write(files[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return out.toByteArray();
    }

    /** The lesson's game program package (80), a zip with main.js, as program.cpk of its folder. */
    public static File recordCpk() throws IOException {
        // The package sits under res/80 of the lesson folder, matching source type 80.
        File dir = dir("res/80");
        File cpk = new File(dir, "program.cpk");
        Files.write(cpk.toPath(), zip("main.js", "game()"));
        return cpk;
    }

    /**
     * Deletes depth first, because a folder must be empty before File.delete removes it. listFiles
     * returns null for a plain file or a missing path, which ends the recursion. Failed deletes
     * are ignored.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static File dataDir() {
        return DirectoryManager.getDirectory(DirectoryManager.DirType.DATA);
    }

    /** Runs the main looper until the condition holds, letting background work finish. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds of idle plus a 10 ms sleep, about two seconds of wall time. The
        // sleep gives background threads time to post to the main looper. A condition still false
        // at the end does not throw, so callers must assert it themselves.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One more idle runs whatever was posted in the same round that made the condition true.
        ShadowLooper.idleMainLooper();
    }

    /** The messages logged under the tag, in order, without their log type. */
    public static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // The pattern strips one leading bracketed word and its space, so "[info] loaded"
            // becomes "loaded". Each message ends with a newline, and a tag with no logs gives "".
            text.append(item.msg.replaceFirst("^\\[\\w+\\] ", "")).append('\n');
        }
        return text.toString();
    }

    public static LiveBaseActivity activity() {
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        // The empty FrameLayout gives the activity a bare content root, with nothing else drawn
        // into it.
        activity.setContentView(new FrameLayout(activity));
        return activity;
    }

    /** A container manager of the lesson over the activity's content. */
    public static ContainerManager manager(LiveBaseActivity activity) {
        return new ContainerManager(activity, activity.mBaseRootView, COURSE, LESSON);
    }

    /** Installs a program package with main.js as the game of that id, version "1", on the app's runtime. */
    public static void installGame(String gameId) throws IOException {
        // The package is written to the data directory under the game id, the runtime is created,
        // and then the package is installed through options keyed rt_package_path,
        // rt_package_game_id and rt_package_version. Both listeners turn failures into
        // AssertionError. The method returns without waiting for onInstallSuccess.
        File cpk = new File(dataDir(), gameId + ".cpk");
        Files.write(cpk.toPath(), zip("main.js", "game()"));
        CocosRuntimeManager.getInstance().createGameRuntime(RuntimeEnvironment.getApplication(), new com.dradenor.yike.mvp.container.impl.cocos.listener.CocosRuntimeInitResultListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        Bundle options = new Bundle();
        options.putString("rt_package_path", cpk.getPath());
        options.putString("rt_package_game_id", gameId);
        options.putString("rt_package_version", "1");
        packages().installPackage(options, new CocosGamePackageManager.PackageInstallListener() {
            public void onInstallStart() {
            }

            public void onInstallProgress(float progress) {
            }

            public void onInstallSuccess() {
            }

            public void onInstallFailure(Throwable error) {
                throw new AssertionError(error);
            }
        });
    }

    public static CocosGamePackageManager packages() {
        // Looks up the package manager by name on the runtime currently held by the singleton, so
        // a runtime must have been created first, as installGame does.
        return (CocosGamePackageManager) CocosRuntimeManager.getInstance().getCocosGameRuntime().getManager("rt_manager_game_package", null);
    }

    /** Writes down what a container view tells its container. */
    public static class Calls extends LifeCallbackAdapter {
        /**
         * Holds callback names in the order they arrive, for example "viewCreated", "loaded",
         * "active". An error is recorded as "error " plus its message, and its status is dropped.
         */
        public final List<String> calls = new ArrayList<>();
        /**
         * The view from the most recent onViewCreated, or null before any.
         */
        public View view;

        public Calls() {
            super("test");
        }

        @Override
        public void onViewCreated(View view) {
            this.view = view;
            calls.add("viewCreated");
        }

        @Override
        public void onLoaded() {
            calls.add("loaded");
        }

        @Override
        public void onActive() {
            calls.add("active");
        }

        @Override
        public void onUpdated() {
            calls.add("updated");
        }

        @Override
        public void onError(ContainerStatus status, String message) {
            calls.add("error " + message);
        }
    }
}
