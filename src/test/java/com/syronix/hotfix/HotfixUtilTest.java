/*
 * Runs a patch jar built by Patches through HotfixUtil.executeRobust, then checks the logged
 * execute event, the toast and that ArcLogger.encode now returns the patched text. @After clears
 * ArcLogger.changeQuickRedirect so the patch does not carry over into other tests.
 */
package com.syronix.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syronix.common.logger.ArcLogger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HotfixUtilTest {
    @After
    public void unpatch() {
        ArcLogger.changeQuickRedirect = null;
    }

    @Test
    public void runsAPatchFileThroughThePatchEngine() throws Exception {
        String dir = Files.createTempDirectory("patch").toString();
        Patches.write(dir + "/p1.jar");
        HotfixUtil.executeRobust(dir + "/p1.jar", true, "v2");
        // The execute event names the patch path without its ".jar" suffix, followed by the
        // version.
        assertTrue(Patches.executed().contains("patchPath=" + dir + "/p1, version=v2"));
        // The toast appears only after background work finishes, so the test polls for it.
        Patches.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Patch v2 applied", ShadowToast.getTextOfLatestToast());
        assertEquals("patched x", new ArcLogger("t", true).encode("x"));
        // getHotfixPath joins PATCH_PATH, the name and ".jar"; an empty name gives an empty
        // string.
        assertEquals(HotfixUtil.PATCH_PATH + "p1.jar", HotfixUtil.getHotfixPath("p1"));
        assertEquals("", HotfixUtil.getHotfixPath(""));
    }

    @Test
    public void anEmptyPathRunsNothingAndAMissingFileFails() throws Exception {
        // An empty path is only logged; nothing is executed.
        HotfixUtil.executeRobust("", false, "v");
        assertTrue(Patches.logs("robust_HotfixUtil").contains("executeRobust, path is empty"));
        assertTrue(Patches.executed().isEmpty());

        // A path to a file that does not exist ends in a "failed" toast for that version.
        HotfixUtil.executeRobust(new File("missing/p2.jar").getAbsolutePath(), true, "v3");
        Patches.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Patch v3 failed", ShadowToast.getTextOfLatestToast());
    }
}
