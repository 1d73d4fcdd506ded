/*
 * Checks the recorded-lesson Cocos container: how a wanted status drives loading and booting, how
 * load failures are retried and finally reported, which boot parameters it builds, and how
 * question signals reach the game. Each test resets the shared fixture, creates a lesson and
 * record package, installs game g1 and makes a container manager before building the container.
 * The game handle is a test double that records every script the container sends and lets a test
 * play the game's side through custom commands. Booting follows the game's hooks: a finished load
 * hook makes the container send the bootstrap hook, and a finished bootstrap hook makes it active.
 */
package com.dradenor.yike.mvp.container.appimpl;

import static com.dradenor.yike.mvp.ContainerTests.COURSE;
import static com.dradenor.yike.mvp.ContainerTests.LESSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.livecommon.message.SignalMessage;
import com.cocos.game.CocosGameHandleV2;
import com.dradenor.yike.mvp.ContainerTests;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.info.BaseAppInfo;
import com.dradenor.yike.mvp.container.appimpl.info.RuntimeInfo;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.util.SignalTraceCollectorAssistant;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;
import com.dradenor.yike.mvp.resourcedown.core.download.path.LecturePathManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CocosRecordAppContainerTest {
    private ContainerManager manager;
    private CocosRecordAppContainer container;

    @Before
    public void setUp() throws Exception {
        ContainerTests.reset();
        ContainerTests.lesson(80000);
        ContainerTests.recordCpk();
        ContainerTests.installGame("g1");
        manager = ContainerTests.manager(ContainerTests.activity());
        container = new CocosRecordAppContainer(manager, "COCOS_LECTURE_ID_1");
    }

    private CocosGameHandleV2 game() {
        // The view is rebuilt after a failed load, so the handle is looked up again on every call
        // instead of cached.
        return container.getContainerViewCocosImpl().gameHandleV2;
    }

    private void hook(String hook) {
        // Plays the game reporting a finished hook; without an error field the container treats it
        // as a success.
        game().callCustomCommand("hookFinished", "{\"hook\":\"" + hook + "\"}");
    }

    private String lastScript() {
        List<String> scripts = game().getScripts();
        return scripts.get(scripts.size() - 1);
    }

    /** Told to be active, the container loads its game and boots it (its room hands it its signals). */
    @Test
    public void activeContainerLoadsAndBoots() throws Exception {
        container.setShouldStatus(ContainerStatus.ACTIVE);
        // Asking for ACTIVE only starts loading; the container becomes active after both hooks
        // below have finished.
        assertEquals(ContainerStatus.LOADING, container.getContainerViewCocosImpl().getContainerStatus());
        assertFalse(container.isSelfReady);
        hook("load");
        assertTrue(lastScript(), lastScript().contains("triggerHook(\"bootstrap\", {\"resourceUrl\""));
        hook("bootstrap");
        assertEquals(ContainerStatus.ACTIVE, container.currentStatus);
        assertTrue(container.isSelfReady);
        // Boot logs an event carrying the course id and one carrying a duration.
        assertTrue(ContainerTests.log("event_E8A_022").contains("courseId=" + COURSE));
        assertTrue(ContainerTests.log("event_E8A_026").contains("duration="));
    }

    @Test
    public void failedContainerIsRebuiltFourTimesThenReported() {
        final List<AbsAppContainer> failed = new ArrayList<>();
        container.setLoadErrorListener(failed::add);
        container.setShouldStatus(ContainerStatus.ACTIVE);
        // Each of the first four failed loads rebuilds the view, which is back to LOADING, and
        // nothing is reported yet.
        for (int i = 0; i < 4; i++) {
            game().callCustomCommand("hookFinished", "{\"hook\":\"load\",\"error\":\"x\"}");
            assertEquals(ContainerStatus.LOADING, container.getContainerViewCocosImpl().getContainerStatus());
        }
        assertTrue(failed.isEmpty());
        // The fifth failure gives up: the listener gets this container and the view is released,
        // leaving it null.
        game().callCustomCommand("hookFinished", "{\"hook\":\"load\",\"error\":\"x\"}");
        assertEquals(List.of(container), failed);
        assertNull(container.getContainerViewCocosImpl());
    }

    /** The boot parameters point the game at its package, or at the lesson's own files with cosCpy. */
    @Test
    public void bootParameters() throws Exception {
        // LOADED is enough to build boot parameters, which need no running game.
        container.setShouldStatus(ContainerStatus.LOADED);
        String cpk = ContainerTests.packages().getPackageInfo("g1").getString("rt_package_content_path");
        JSONObject plain = container.getParamGetter().getBootParam();
        assertEquals("file://" + cpk + "/", plain.getString("resourceUrl"));
        assertEquals(0, plain.getInt("noCopyFile"));
        // Without the room flag the parameters hold exactly resourceUrl and noCopyFile, both file
        // URLs ending in a slash.
        assertEquals(2, plain.length());
        // The room flag switches resourceUrl to the lesson's downloaded files, adds the unzipped
        // bundle and moves the package path to internalProgramPath, with noCopyFile 1.
        ContainerTests.room(1, true, "cosCpy");
        JSONObject param = container.getParamGetter().getBootParam();
        assertEquals("file://" + DownPathConfig.getLectureResourceByCourseAndLesson(COURSE, LESSON) + "/", param.getString("resourceUrl"));
        assertEquals("file://" + LecturePathManager.getParentLBPRecordBundleUnzipPath(COURSE, LESSON) + "/", param.getString("bundleUrl"));
        assertEquals("file://" + cpk + "/", param.getString("internalProgramPath"));
        assertEquals(1, param.getInt("noCopyFile"));
    }

    /** A question's start and end go to the game; an end the game can't take only frees the container. */
    @Test
    public void questionStartAndEnd() throws Exception {
        container.setShouldStatus(ContainerStatus.ACTIVE);
        hook("load");
        hook("bootstrap");
        container.update(new SignalMessage(RuntimeInfo.SIG_QUESTION_START, "t1", new JSONObject("{\"q\":1}")));
        assertTrue(ContainerTests.log("event_E8A_027").contains("lessonId=" + LESSON));
        hook("update");
        // A question end becomes a reset hook carrying the signal's trace id, and logs an event
        // with the lesson id.
        container.reset(new SignalMessage(RuntimeInfo.SIG_QUESTION_END, "t2", new JSONObject()));
        assertTrue(lastScript().contains("triggerHook(\"reset\", {\"traceId\":\"t2\"})"));
        assertTrue(ContainerTests.log("event_E8A_029").contains("lessonId=" + LESSON));

        // This container was asked to become active but never got its load and bootstrap hooks, so
        // it cannot take the end signal.
        CocosRecordAppContainer loaded = new CocosRecordAppContainer(manager, "OTHER");
        loaded.setShouldStatus(ContainerStatus.ACTIVE);
        int scripts = loaded.getContainerViewCocosImpl().gameHandleV2.getScripts().size();
        SignalMessage end = new SignalMessage(RuntimeInfo.SIG_QUESTION_END, "t3", new JSONObject());
        loaded.reset(end);
        // No script is sent to the unbooted game; the container is only marked ready and the
        // signal gets two dots in order, the wrong-container dot and then the consumed dot.
        assertEquals(scripts, loaded.getContainerViewCocosImpl().gameHandleV2.getScripts().size());
        assertTrue(loaded.isSelfReady);
        assertEquals(List.of(SignalTraceCollectorAssistant.DOT_COCOS_CONTAINER_WRONG, SignalTraceCollectorAssistant.DOT_FE_OR_COCOS_CONSUMED), end.dots);
    }

    @Test
    public void containerParamHoldsWhatItIsGiven() throws Exception {
        JSONObject biz = new JSONObject("{\"k\":1}");
        BaseAppInfo info = new BaseAppInfo();
        // create keeps the very objects it is given, not copies.
        ContainerParam param = ContainerParam.create(container.getSignalConsumer(), biz, info);
        assertSame(container.getSignalConsumer(), param.consumer);
        assertSame(biz, param.biz);
        assertSame(info, param.appInfo);
    }
}
