/*
 * Tests how the AI course room picks and loads program containers. aiRoom stores a room made of
 * package types in AiRoomInfoRepository for COURSE and LESSON. The presenter and
 * AiExtractMethodHelper then read that room. ContainerTests supplies the reset state, the
 * activity, the container manager, a local backend and polling through await. Install results
 * arrive through callback, which appends to heard in order, so each phase clears heard and waits
 * for it to fill.
 */
package com.dradenor.course_ai.container;

import static com.dradenor.yike.mvp.ContainerTests.AI_LESSON;
import static com.dradenor.yike.mvp.ContainerTests.COURSE;
import static com.dradenor.yike.mvp.ContainerTests.LESSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.repository.AiRoomInfoRepository;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.dradenor.lib_teaching_course_ai.R;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.ContainerTests;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;
import com.dradenor.yike.mvp.resourcedown.core.download.DownloadResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.ContainerRoutes;

@RunWith(RobolectricTestRunner.class)
public class AiContainerTest {
    private LiveBaseActivity activity;
    private ContainerManager manager;
    private final List<String> heard = new ArrayList<>();
    /**
     * Records each install outcome, so a test can assert both which outcome came and that only one
     * came.
     */
    private final AiExtractMethodHelper.CocosInstallCallback callback = new AiExtractMethodHelper.CocosInstallCallback() {
        public void onSuccess() {
            heard.add("success");
        }

        public void onError() {
            heard.add("error");
        }
    };

    @Before
    public void setUp() {
        // Runs before the activity is built, so each test starts from the state ContainerTests
        // resets.
        ContainerTests.reset();
        activity = ContainerTests.activity();
        // Binds the component service manager to this test's activity before the container manager
        // is made from it.
        ComponentServiceManager.getInstance().attach(activity);
        manager = ContainerTests.manager(activity);
    }

    /** The AI room with program packages of these types; a type above 999 is type/1000 with game id g1. */
    private static void aiRoom(int... types) {
        LiveAiRoomInfo info = new LiveAiRoomInfo();
        for (int type : types) {
            SourceListItem item = new SourceListItem();
            // For example, 84000 becomes type 84 with cocosId g1, while 85 stays 85 with an empty
            // cocosId.
            item.sourceType = type > 999 ? type / 1000 : type;
            item.cocosId = type > 999 ? "g1" : "";
            item.version = "1";
            info.sourceList.softwarePackageList.add(item);
        }
        AiRoomInfoRepository.INSTANCE.putRoomInfo(COURSE, LESSON, info);
    }

    /** In the AI room, without own engine or runtime, the lesson's H5 package (85) gets the container; a failed load shows the loading page's retry, which loads it again. */
    @Test
    public void picksTheH5ContainerAndRetriesOnFailure() throws Exception {
        BackendServer server = ContainerTests.server(RuntimeEnvironment.getApplication());
        new ContainerRoutes(server).withSample();
        AbsLiveRoomActivity room = ContainerTests.aiRoom(RuntimeEnvironment.getApplication());
        server.close();
        assertTrue(DownloadResourceUtil.getResourceSplitConfig(AI_LESSON));
        assertTrue(DownloadResourceUtil.getResourceSplitNeedDownInClass(AI_LESSON));
        ViewGroup layer = room.findViewById(R.id.live_room_container_layer);
        WebView page = ((HybridWebView) layer.getChildAt(0)).getSystemWebView();
        // The container's web view loads index.html over a file URL from the downloaded resource
        // directory of package type 85.
        assertEquals("file://" + DownPathConfig.getContainerResource(85) + "/index.html", shadowOf(page).getLastLoadedUrl());

        ((HybridWebView) shadowOf(page).getJavascriptInterface(HybridWebView.BRIDGE_NAME)).postMessage("hookFinished", "{\"hook\":\"load\",\"error\":\"x\"}", "cb");
        // A load hook reported with an error, posted through the page's JS bridge, removes the
        // container from the layer; await polls until it has gone.
        ContainerTests.await(() -> layer.getChildCount() == 0);
        ViewGroup root = (ViewGroup) layer.getParent();
        // The loading page is the sibling right after the container layer.
        View loading = root.getChildAt(root.indexOfChild(layer) + 1);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // On failure the progress indicator is hidden, leaving the retry control.
        assertEquals(View.GONE, loading.findViewById(R.id.ai_room_loading_progress).getVisibility());
        loading.findViewById(R.id.ai_room_loading_retry).performClick();
        assertEquals(View.GONE, loading.getVisibility());
        // Retry hides the loading page and puts a HybridWebView back in the layer.
        assertTrue(layer.getChildAt(0) instanceof HybridWebView);
    }

    @Test
    public void oneCommonH5ServicePerMixType() {
        // Type 85 appears twice but installs once; the log holds one line per distinct type, in
        // first-seen order.
        aiRoom(85, 86, 85);
        new AiContainerPresenter(manager, 1, COURSE, LESSON).loadAppConsumer();
        assertEquals("install 12_345 type 85\ninstall 12_345 type 86\n", ContainerTests.log("Recover_CommonH5ComponentService"));
    }

    /** The AI lesson's game program installs before entry; with nothing to install entry goes on. */
    @Test
    public void installsTheGameProgramBeforeEntry() throws Exception {
        // With no room stored after reset there is nothing to install, and success is reported at
        // once, without await.
        AiExtractMethodHelper.doCocosInstall(activity, COURSE, LESSON, callback);
        assertEquals(List.of("success"), heard);

        heard.clear();
        aiRoom(84000);
        ContainerTests.lesson(84000);
        // Package type 84, from aiRoom(84000), reads its program file from res/84.
        File cpk = new File(ContainerTests.dir("res/84"), "program.cpk");
        // A zip with a single main.js entry is written as the program file.
        Files.write(cpk.toPath(), ContainerTests.zip("main.js", "ai()"));
        AiExtractMethodHelper.doCocosInstall(activity, COURSE, LESSON, callback);
        // The install finishes later than the call returns, so the test polls until the callback
        // has fired.
        ContainerTests.await(() -> !heard.isEmpty());
        assertEquals(List.of("success"), heard);
        // The installed package g1 records the item's version, 1.
        assertEquals("1", ContainerTests.packages().getPackageInfo("g1").getString("rt_package_version"));
        String stat = ContainerTests.log("event_COCOS_RES_LOAD");
        assertTrue(stat, stat.contains("isZYBCocos=0, spendTime="));

        heard.clear();
        // A one-byte file is not a readable archive, so the same install now reports error.
        Files.write(cpk.toPath(), new byte[]{1});
        AiExtractMethodHelper.doCocosInstall(activity, COURSE, LESSON, callback);
        ContainerTests.await(() -> !heard.isEmpty());
        assertEquals(List.of("error"), heard);
    }
}
