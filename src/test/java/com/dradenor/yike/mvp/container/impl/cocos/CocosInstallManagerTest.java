/*
 * Exercises CocosInstallManager on real files written under ContainerTests.dataDir(). cpk() writes
 * archives and describes them; startInstall takes the list with a listener, and the asynchronous
 * outcome is gathered as strings in heard, polled with ContainerTests.await. The listener adds one
 * entry per reported outcome, so heard is cleared before each further run. Installed packages are
 * read back through ContainerTests.packages(), and moveTaskForNaCocosEngine is checked for
 * rebuilding the native engine's assets folder.
 */
package com.dradenor.yike.mvp.container.impl.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dradenor.yike.mvp.ContainerTests;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CocosInstallManagerTest {
    private CocosInstallManager manager;
    /**
     * Filled by whatever thread reports the result; tests read it only after await sees it
     * non-empty.
     */
    private final List<String> heard = new ArrayList<>();
    private final CocosInstallManager.IStatusListener listener = new CocosInstallManager.IStatusListener() {
        @Override
        public void onInstallSuccess() {
            heard.add("success");
        }

        @Override
        public void onInstallFailure(String msg) {
            heard.add("failure " + msg);
        }
    };

    @Before
    public void setUp() {
        ContainerTests.reset();
        // Every test uses a manager that already has the shared course and lesson from
        // setDownData.
        manager = new CocosInstallManager(Robolectric.buildActivity(Activity.class).get());
        manager.setDownData(ContainerTests.COURSE, ContainerTests.LESSON);
    }

    /**
     * Writes the bytes to id.cpk and describes the file with version 1 and the given type. The
     * bytes need not be a valid zip, which is how the failing package is made.
     */
    private CocosInstallManager.CpkInfo cpk(String id, int type, byte[] data) throws Exception {
        File file = new File(ContainerTests.dataDir(), id + ".cpk");
        Files.write(file.toPath(), data);
        CocosInstallManager.CpkInfo cpk = new CocosInstallManager.CpkInfo();
        cpk.cpkFilePath = file.getPath();
        cpk.cocosId = id;
        cpk.version = "1";
        cpk.resourceType = type;
        return cpk;
    }

    /** Packages install one after the other, the lecture's games moving into them. */
    @Test
    public void installsPackagesInTurn() throws Exception {
        // The lecture's cocos folder holds q1.js, which must end up under assets in the first
        // package's content path.
        ContainerTests.dir("lecture/cocos", "q1.js", "q()");
        ArrayList<CocosInstallManager.CpkInfo> list = new ArrayList<>();
        CocosInstallManager.CpkInfo first = cpk("a", 102, ContainerTests.zip("main.js", "a()"));
        list.add(first);
        list.add(cpk("b", 102, ContainerTests.zip("main.js", "b()")));
        // Two type-102 packages go in one after the other, yet the listener hears a single success
        // for the whole list.
        manager.startInstall(list, listener);
        ContainerTests.await(() -> !heard.isEmpty());
        assertEquals(List.of("success"), heard);
        String a = ContainerTests.packages().getPackageInfo("a").getString("rt_package_content_path");
        assertTrue(new File(a, "assets/q1.js").isFile());
        assertNotNull(ContainerTests.packages().getPackageInfo("b"));
        // checkCpkInstalled answers false for null instead of throwing.
        assertTrue(CocosInstallManager.checkCpkInstalled(ContainerTests.reset(), first));
        assertFalse(CocosInstallManager.checkCpkInstalled(ContainerTests.reset(), null));

        // Uninstalling drops the package record, so getPackageInfo returns null.
        manager.unInstallCpk(first);
        assertNull(ContainerTests.packages().getPackageInfo("a"));
    }

    @Test
    public void otherTypesGoOnAndFailuresAreTold() throws Exception {
        ArrayList<CocosInstallManager.CpkInfo> list = new ArrayList<>();
        // Type 84 is not a program package, yet installing it on its own still ends in success.
        list.add(cpk("ai", 84, ContainerTests.zip("main.js", "ai()")));
        manager.startInstall(list, listener);
        ContainerTests.await(() -> !heard.isEmpty());
        assertEquals(List.of("success"), heard);

        heard.clear();
        // The list now holds the earlier ai entry twice plus a type-102 file of three junk bytes.
        // The run reports one failure whose message says it is not a program package.
        list.add(cpk("ai", 84, ContainerTests.zip("main.js", "ai()")));
        list.add(cpk("bad", 102, new byte[]{1, 2, 3}));
        manager.startInstall(list, listener);
        ContainerTests.await(() -> !heard.isEmpty());
        assertEquals(List.of("failure not a program package"), heard);
    }

    /** The own engine's assets are cleared but for its kept folders, then get the lecture and its bundle. */
    @Test
    public void refreshesNativeEngineResources() throws Exception {
        // The engine's assets folder holds the kept internal, main and resources folders plus a
        // stray old.js, while lecture and lbp hold the files to be copied in.
        ContainerTests.lesson();
        File assets = ContainerTests.dir("res/83/assets", "internal/i.js", "i", "main/m.js", "m", "resources/r.png", "r", "old.js", "old");
        ContainerTests.dir("lecture", "page.json", "{}");
        ContainerTests.dir("lbp", "bundle.js", "b");
        // Afterwards old.js is gone, the kept folders survive, and page.json from lecture and
        // bundle.js from lbp sit directly in assets.
        manager.moveTaskForNaCocosEngine(83, listener);
        ContainerTests.await(() -> !heard.isEmpty());
        assertEquals(List.of("success"), heard);
        assertFalse(new File(assets, "old.js").exists());
        for (String name : new String[]{"internal/i.js", "main/m.js", "resources/r.png", "page.json", "bundle.js"}) {
            assertTrue(name, new File(assets, name).isFile());
        }

        heard.clear();
        // Replacing the folder with a plain file makes the clearing step fail, and that failure is
        // reported through the listener.
        ContainerTests.delete(assets);
        Files.write(assets.toPath(), new byte[]{1});
        manager.moveTaskForNaCocosEngine(83, listener);
        ContainerTests.await(() -> !heard.isEmpty());
        assertEquals(List.of("failure clear preClass ppt res error"), heard);
        // The assets folder is DownPathConfig.getContainerResource(83) plus /assets, the same path
        // the fixture built.
        assertEquals(DownPathConfig.getContainerResource(83) + "/assets", assets.getPath());
    }
}
