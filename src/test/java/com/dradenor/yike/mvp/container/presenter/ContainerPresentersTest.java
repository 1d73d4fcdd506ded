/*
 * Tests how presenters fill a ContainerManager with app containers and signal consumers for each
 * kind of room, and how they react to H5 page switches. AppContainerPresenter is a facade: it
 * takes its real presenter from setContainerBizInstanceI and forwards load, consumer and page
 * calls to it. ContainerPresenterFactory picks the half, math-end or record presenter from the
 * room settings. Each presenter hands page changes to a ContainerOpeRunner as lists of OpeInfo.
 * Events are gathered as strings in heard, and the Runner subclass records operation lists instead
 * of running them, so the tests can inspect what would have been done.
 */
package com.dradenor.yike.mvp.container.presenter;

import static com.dradenor.yike.mvp.ContainerTests.COURSE;
import static com.dradenor.yike.mvp.ContainerTests.LESSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.config.LiveSwitchConfig;
import com.baidu.homework.livecommon.message.SignalMessage;
import com.dradenor.yike.lib.performance.fe.WebViewTypeEnum;
import com.dradenor.yike.mvp.ContainerTests;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.CocosLectureAppContainer;
import com.dradenor.yike.mvp.container.appimpl.CocosPadAppContainer;
import com.dradenor.yike.mvp.container.appimpl.CocosRecordAppContainer;
import com.dradenor.yike.mvp.container.appimpl.H5InteractAppContainer;
import com.dradenor.yike.mvp.container.appimpl.H5LectureAppContainer;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.consumer.ChatOnWallSignalConsumer;
import com.dradenor.yike.mvp.container.consumer.DrawOnWallSignalConsumer;
import com.dradenor.yike.mvp.container.presenter.extend.InteractResponseFactory;
import com.dradenor.yike.mvp.container.service.H5InteractAppContainerService;
import com.dradenor.yike.mvp.container.util.ContainerOpeRunner;
import com.dradenor.yike.mvp.container.util.ContainerUtil;
import com.dradenor.yike.mvp.container.util.LectureInfoUtil;
import com.dradenor.yike.mvp.container.util.oeperate.OpeInfo;
import com.dradenor.yike.mvp.container.util.oeperate.OpePriority;
import com.dradenor.yike.mvp.plugin.ppt.service.ICourseWareComponentService;
import com.dradenor.yike.mvp.plugin.ppt.util.FeAction;
import com.syronix.common.datastorage.DataStorage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContainerPresentersTest {
    private LiveBaseActivity activity;
    private ContainerManager manager;
    private final List<String> heard = new ArrayList<>();

    /** Keeps the operations it is given instead of running them. */
    private class Runner extends ContainerOpeRunner {
        /**
         * Each entry is a copy, so later changes to the caller's list don't alter what was
         * recorded.
         */
        final List<List<OpeInfo>> runs = new ArrayList<>();

        Runner() {
            super(manager);
        }

        @Override
        public void reset() {
            heard.add("reset");
        }

        @Override
        public void run(List<OpeInfo> opes) {
            runs.add(new ArrayList<>(opes));
        }
    }

    @Before
    public void setUp() {
        ContainerTests.reset();
        activity = ContainerTests.activity();
        // Attached before the manager is built; later tests register component services on this
        // same instance.
        ComponentServiceManager.getInstance().attach(activity);
        manager = ContainerTests.manager(activity);
    }

    /**
     * Adds consumer:true or consumer:false, depending on whether the consumer's recovery log
     * contains consume.
     */
    private void consumed(String consumer) {
        heard.add(consumer + ":" + ContainerTests.log("Recover_" + consumer).contains("consume"));
    }

    @Test
    public void facadeDelegatesAndFeedsItsContainers() {
        // The lambda receives the manager, room type, room id and sub-room id. The final assert
        // shows the facade passes type 1 with 12 and 345.
        manager.setContainerBizInstanceI((m, type, roomId, subRoomId) -> new IContainerPresenter() {
            public void loadAppContainer() {
                heard.add("load " + type + " " + roomId + " " + subRoomId);
            }

            public void loadAppConsumer() {
                heard.add("consumer");
            }

            public void adjustH5Page(String pageId, boolean isLoad, LectureInfoUtil info, ContainerOpeRunner runner) {
                heard.add("adjust " + pageId);
            }
        });
        // Records whether it got this very manager, plus the two interact ids and the data it was
        // given.
        ServiceLocator.getInstance().register(H5InteractAppContainerService.class, new H5InteractAppContainerService() {
            @Override
            public void injectDataToContainer(ContainerManager m, String id1, String id2, String data) {
                heard.add("inject " + (m == manager) + " " + id1 + " " + id2 + " " + data);
            }
        });
        // The object is never kept, yet the final assert shows the manager reaches its injectData,
        // so constructing it is what registers it.
        new H5LectureAppContainer(manager, AppContainerPresenter.H5_LECTURE_ID_2) {
            @Override
            public void injectData(FeAction fun, String data) {
                heard.add("lecture2 " + fun + " '" + data + "'");
            }
        };
        AppContainerPresenter presenter = new AppContainerPresenter(manager, 1, COURSE, LESSON);
        presenter.loadAppContainer();
        presenter.loadAppConsumer();
        // The occupying container exists after loading but is not self-ready until the first
        // adjustH5Page, which also moves it to LOADED.
        AbsAppContainer occupy = manager.obtainAppContainer(AppContainerPresenter.OCCUPY_APP_CONTAINER_ID);
        assertFalse(occupy.isSelfReady);
        presenter.adjustH5Page("p1", false, manager.lectureInfoUtil, manager.containerOpeRunner);
        assertEquals(ContainerStatus.LOADED, occupy.currentStatus);
        assertTrue(occupy.isSelfReady);
        // Only HXSendData is forwarded to the interact service, with H5_INTERACT_ID_1 and
        // H5_INTERACT_ID_2. The other function name adds nothing to heard.
        presenter.injectDataToContainer("HXSendData", "d");
        presenter.injectDataToContainer("other", "d");
        // For the courseware view, communicateFE reaches the second lecture container with the
        // action and empty data.
        presenter.communicateFE(WebViewTypeEnum.COURSEWARE, new FeAction[]{FeAction.FpsStart});
        assertEquals(List.of("load 1 12 345", "consumer", "adjust p1", "inject true H5_INTERACT_ID_1 H5_INTERACT_ID_2 d", "lecture2 FpsStart ''"), heard);
    }

    @Test
    public void factoryPicksTheRoomsPresenter() {
        // With the flag false, room type 2 gets the half presenter and type 1 the math-end one;
        // with it true, type 2 gets the record presenter.
        ContainerTests.room(2, false);
        assertTrue(ContainerPresenterFactory.getContainerPresenter(manager, 2, COURSE, LESSON) instanceof HalfContainerPresenter);
        assertTrue(ContainerPresenterFactory.getContainerPresenter(manager, 1, COURSE, LESSON) instanceof MathEndContainerPresenter);
        ContainerTests.room(2, true);
        assertTrue(ContainerPresenterFactory.getContainerPresenter(manager, 2, COURSE, LESSON) instanceof RecordContainerPresenter);
    }

    @Test
    public void halfRoomContainersAndPageSwitches() throws Exception {
        // Turns on the chat-on-wall switch. The final heard list still shows only
        // DrawOnWallSignalConsumer consuming its signal.
        DataStorage.putBoolean(LiveSwitchConfig.KEY_COMMOM_INTERACT_CHATONWALL_SWI, true);
        HalfContainerPresenter presenter = new HalfContainerPresenter(manager, 2);
        presenter.loadAppContainer();
        presenter.loadAppConsumer();
        H5InteractAppContainer interact1 = (H5InteractAppContainer) manager.obtainAppContainer(AppContainerPresenter.H5_INTERACT_ID_1);
        assertTrue(manager.obtainAppContainer(AppContainerPresenter.H5_INTERACT_ID_2) instanceof H5InteractAppContainer);
        assertTrue(manager.obtainAppContainer(AppContainerPresenter.COCOS_LECTURE_ID_1) instanceof CocosLectureAppContainer);
        assertTrue(manager.obtainAppContainer(AppContainerPresenter.TIMER_ID) != null);
        manager.dispatchSignal(new SignalMessage(ChatOnWallSignalConsumer.SIG_NO, "c", new JSONObject()));
        manager.dispatchSignal(new SignalMessage(DrawOnWallSignalConsumer.SIG_NO, "d", new JSONObject()));
        consumed("ChatOnWallSignalConsumer");
        consumed("DrawOnWallSignalConsumer");

        Runner runner = new Runner();
        // Marks p1 as an H5 interact page. Switching to it yields one run whose first operation
        // activates interact1 with FIRST priority.
        manager.lectureInfoUtil.h5PageMap.put("p1", new LectureInfoUtil.H5Page(LectureInfoUtil.H5PageType.H5_INTERACT));
        presenter.adjustH5Page("p1", false, manager.lectureInfoUtil, runner);
        assertEquals(1, runner.runs.size());
        OpeInfo first = runner.runs.get(0).get(0);
        assertSame(interact1, first.container);
        assertEquals(OpePriority.FIRST, first.priority);
        assertEquals(ContainerStatus.ACTIVE, first.status);

        ComponentServiceManager.getInstance().register((ICourseWareComponentService) visible -> heard.add("courseware " + visible));
        // interact1 is set to want ACTIVE. Switching to an unknown page puts it back to NONE,
        // resets the runner and hides the courseware through ICourseWareComponentService with
        // false.
        interact1.shouldStatus = ContainerStatus.ACTIVE;
        presenter.adjustH5Page("unknown", false, manager.lectureInfoUtil, runner);
        assertEquals(ContainerStatus.NONE, interact1.shouldStatus);
        assertEquals(List.of("ChatOnWallSignalConsumer:false", "DrawOnWallSignalConsumer:true", "reset", "courseware false"), heard);
    }

    @Test
    public void standardRoomContainersAndUnknownPage() {
        // With the pad switch on, the standard room adds a CocosPadAppContainer and no H5_PAD_ID
        // container.
        DataStorage.putBoolean(ContainerUtil.KEY_RUNTIME_PAD_SWITCH, true);
        MathEndContainerPresenter presenter = new MathEndContainerPresenter(manager, 1);
        presenter.loadAppContainer();
        presenter.loadAppConsumer();
        for (String id : new String[]{"H5_LECTURE_ID_1", "H5_LECTURE_ID_2", "H5_INTERACT_ID_1", "H5_INTERACT_ID_2", "COCOS_LECTURE_ID_1", "TIMER_ID"}) {
            assertTrue(id, manager.obtainAppContainer(id) != null);
        }
        assertTrue(manager.obtainAppContainer("COCOS_PAD_ID_1") instanceof CocosPadAppContainer);
        assertNull(manager.obtainAppContainer("H5_PAD_ID"));
        Runner runner = new Runner();
        // In the standard room an unknown page produces neither a run nor a reset, unlike in the
        // half room.
        presenter.adjustH5Page("unknown", false, manager.lectureInfoUtil, runner);
        assertTrue(runner.runs.isEmpty());
        assertTrue(heard.isEmpty());

        // After the switch is turned off, a fresh manager is needed; calling loadAppConsumer alone
        // then adds H5_PAD_ID.
        DataStorage.putBoolean(ContainerUtil.KEY_RUNTIME_PAD_SWITCH, false);
        manager = ContainerTests.manager(activity);
        new MathEndContainerPresenter(manager, 1).loadAppConsumer();
        assertTrue(manager.obtainAppContainer("H5_PAD_ID") != null);
    }

    @Test
    public void recordRoomContainerAndConsumers() throws Exception {
        // Lesson with types 80000, 85 and 86, a record cpk, an installed game g1 and an index
        // page; the manager is rebuilt only after this setup.
        ContainerTests.lesson(80000, 85, 86);
        ContainerTests.recordCpk();
        ContainerTests.installGame("g1");
        ContainerTests.dir("lecture", "index.html", "<p>");
        manager = ContainerTests.manager(activity);
        RecordContainerPresenter presenter = new RecordContainerPresenter(manager, 1, COURSE, LESSON);
        presenter.loadAppContainer();
        CocosRecordAppContainer container = (CocosRecordAppContainer) manager.obtainAppContainer("COCOS_LECTURE_ID_1");
        // The record container is created wanting ACTIVE, and its cpk info reports resource type
        // 80.
        assertEquals(ContainerStatus.ACTIVE, container.shouldStatus);
        assertEquals(80, container.getCpkInfo().resourceType);
        presenter.loadAppConsumer();
        // loadAppConsumer installs the type-85 and type-86 resources, each logged as its own type
        // line in the component service's recovery log.
        String installs = ContainerTests.log("Recover_CommonH5ComponentService");
        assertTrue(installs, installs.contains("type 85\n") && installs.contains("type 86\n"));
    }

    @Test
    public void interactLayerPerQuestion() {
        AbsAppContainer container = new H5InteractAppContainer(manager, "I", 1);
        // For question type 1, the flags true,false give LEVEL_H5_INTERACT and false,true give
        // LEVEL_H5_INTERACT_SHOW. Type 2 with true,false leaves the level as it was.
        InteractResponseFactory.getInteractResponse(1).dealInteract(true, false, container);
        assertEquals(ContainerLevel.LEVEL_H5_INTERACT, container.containerLevel);
        InteractResponseFactory.getInteractResponse(1).dealInteract(false, true, container);
        assertEquals(ContainerLevel.LEVEL_H5_INTERACT_SHOW, container.containerLevel);
        InteractResponseFactory.getInteractResponse(2).dealInteract(true, false, container);
        assertEquals(ContainerLevel.LEVEL_H5_INTERACT_SHOW, container.containerLevel);
    }
}
