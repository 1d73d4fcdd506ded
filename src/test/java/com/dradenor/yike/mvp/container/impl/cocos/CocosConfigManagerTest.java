/*
 * Checks the static helpers of CocosConfigManager under Robolectric. These cover the option
 * Bundles built for creating, running and storing the runtime, the core version tag and the native
 * hash check, which lessons may use the native runtime, and clearing the per-lesson split flags.
 * Each test starts from ContainerTests.reset(). Values a test writes into DataStorage, Build or
 * the application flags are what its later asserts read, so the statements inside each test depend
 * on their order.
 */
package com.dradenor.yike.mvp.container.impl.cocos;

import static com.dradenor.yike.mvp.ContainerTests.COURSE;
import static com.dradenor.yike.mvp.ContainerTests.LESSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;

import com.baidu.homework.common.net.model.v1.PreDownloadSurceList;
import com.dradenor.yike.mvp.ContainerTests;
import com.dradenor.yike.mvp.container.impl.cocos.data.CocosPackageInfo;
import com.dradenor.yike.mvp.resourcedown.core.download.DownloadResourceUtil;
import com.syronix.common.datastorage.DataStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CocosConfigManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = ContainerTests.reset();
    }

    @Test
    public void optionBundles() {
        // The debugger-port and v-console asserts below run with this flag set, so they describe
        // only the debuggable case.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        CocosPackageInfo pkg = new CocosPackageInfo();
        pkg.version = "1.2";
        pkg.lecturePath = "/lec";
        // The second argument is a container id. With this lecture id the debugger port is 5086,
        // while the pad id further down gives 5087, so each kind of container gets its own port.
        Bundle run = CocosConfigManager.buildRunOption(pkg, "X_COCOS_LECTURE_ID_1");
        assertEquals("1.2", run.getString("rt_game_start_opt_game_version"));
        assertEquals(1, run.getInt("rt_game_start_opt_pixel_ratio"));
        assertEquals("/lec", run.getString("rt_game_start_opt_custom_search_path"));
        assertEquals(5086, run.getInt("rt_game_debug_option_enable_debugger_port"));
        assertTrue(run.getBoolean("rt_game_debug_option_enable_v_console"));
        assertEquals(5087, CocosConfigManager.buildRunOption(pkg, "COCOS_PAD_ID_1").getInt("rt_game_debug_option_enable_debugger_port"));

        Bundle create = CocosConfigManager.buildCreateOption();
        assertEquals(200, create.getInt("rt_game_http_cache_limit_storage"));
        // The HTTP cache path and the temp.cpk download path both sit under COCOS_BASE_PATH. The
        // runtime core storage path instead lies under the app's files dir at data/runtime/core.
        assertEquals(CocosConfigManager.COCOS_BASE_PATH + "/http", create.getString("rt_game_http_cache_path"));
        assertEquals(new File(app.getFilesDir(), "data/runtime/core").getAbsolutePath(),
                CocosConfigManager.buildRuntimeOptions(app).getString("rt_runtime_storage_path_core"));
        assertEquals(CocosConfigManager.COCOS_BASE_PATH + "/temp.cpk", CocosConfigManager.getDownloadPath());
        // A null input gives null rather than an exception.
        assertNull(CocosConfigManager.resolvePackageInfo(null));
    }

    @Test
    public void coreVersionAndMd5() {
        // Robolectric lets the static ABI list be overwritten. With one 64-bit ABI the computed
        // version carries a 64 part and the hash check passes; with an empty list the same hash is
        // rejected.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_64_BIT_ABIS", new String[]{"arm64-v8a"});
        assertEquals("2.1.14-64-73dcf3", CocosConfigManager.getCoreUniqueVersion());
        assertTrue(CocosConfigManager.checkPreSourceItemMatchNative("73dcf3a40b7a1d6b1404b26dbb224615"));
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_64_BIT_ABIS", new String[0]);
        assertFalse(CocosConfigManager.checkPreSourceItemMatchNative("73dcf3a40b7a1d6b1404b26dbb224615"));
        // Once a tag is stored under runtimeCoreTagKey, getCoreUniqueVersion returns it instead of
        // the computed string, so this step has to come after the computed-version asserts.
        DataStorage.put("runtimeCoreTagKey", "t1");
        assertEquals("t1", CocosConfigManager.getCoreUniqueVersion());
    }

    /** The own engine needs both the QTE (21) and engine (83) packages, and its switch. */
    @Test
    public void nativeRuntimeEligibility() {
        // Registers a lesson holding both resource types. Eligibility by lesson is then true, but
        // isUseZYBCocos stays false until the SDK switch is stored.
        ContainerTests.lesson(21, 83);
        assertTrue(CocosConfigManager.canUseNaRuntimeByLesson(COURSE, LESSON));
        assertFalse(CocosConfigManager.isUseZYBCocos(COURSE, LESSON));
        DataStorage.putBoolean(CocosSwitchUtil.KEY_COCOS_SDK_SWITCH, true);
        assertTrue(CocosConfigManager.isUseZYBCocos(COURSE, LESSON));
        // Registering again with only type 21 makes the lesson ineligible, even though the switch
        // is still on.
        ContainerTests.lesson(21);
        assertFalse(CocosConfigManager.canUseNaRuntimeByLesson(COURSE, LESSON));

        // checkHas83And21 runs on items whose only set field is sourceType; the one-element
        // sublist holds just 21 and fails.
        List<PreDownloadSurceList.LessonListItem.ResourceDownloadListItem> list = new ArrayList<>();
        for (int type : new int[]{21, 83}) {
            PreDownloadSurceList.LessonListItem.ResourceDownloadListItem item = new PreDownloadSurceList.LessonListItem.ResourceDownloadListItem();
            item.sourceType = type;
            list.add(item);
        }
        assertTrue(DownloadResourceUtil.checkHas83And21(list));
        assertFalse(DownloadResourceUtil.checkHas83And21(list.subList(0, 1)));
    }

    @Test
    public void splitFlagsPerLesson() {
        // Split settings are keyed by lesson id: 345 is set, while 346 is never touched and reads
        // false.
        DownloadResourceUtil.setResourceSplitConfig(345, true);
        DownloadResourceUtil.setResourceSplitNeedDownInClass(345, true);
        DataStorage.putBoolean("use_compress_texture_key", true);
        assertTrue(DownloadResourceUtil.getResourceSplitConfig(345));
        assertFalse(DownloadResourceUtil.getResourceSplitConfig(346));
        // resetLastSplitPreference clears both split flags of the given lesson and also the global
        // flag under use_compress_texture_key.
        CocosConfigManager.resetLastSplitPreference(345);
        assertFalse(DownloadResourceUtil.getResourceSplitConfig(345));
        assertFalse(DownloadResourceUtil.getResourceSplitNeedDownInClass(345));
        assertFalse(DataStorage.getBoolean("use_compress_texture_key"));
    }
}
