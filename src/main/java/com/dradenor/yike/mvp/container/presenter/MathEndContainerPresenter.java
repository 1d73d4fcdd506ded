/*
 * Sets up the containers and signal consumers for one room layout, then turns each lecture page
 * change into a batch of container operations. loadAppContainer builds the lecture, interact and
 * Cocos lecture containers with the shared ContainerManager. loadAppConsumer builds consumers, the
 * pad and the timer, and looks up the Cocos lecture container by id, so it has to run after
 * loadAppContainer for that container's consumer to be registered. adjustH5Page finds the page
 * type, lets four helpers append OpeInfo entries to one list, and hands the list to the runner.
 * All containers are fetched from the manager by the same fixed string ids used when they are
 * built.
 */
package com.dradenor.yike.mvp.container.presenter;

import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.baidu.homework.livecommon.config.LiveSwitchConfig;
import com.syronix.common.datastorage.DataStorage;
import com.tencent.bugly.crashreport.CrashReport;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.CocosLectureAppContainer;
import com.dradenor.yike.mvp.container.appimpl.CocosPadAppContainer;
import com.dradenor.yike.mvp.container.appimpl.H5DrawPadAppContainer;
import com.dradenor.yike.mvp.container.appimpl.H5InteractAppContainer;
import com.dradenor.yike.mvp.container.appimpl.H5LectureAppContainer;
import com.dradenor.yike.mvp.container.appimpl.TimerAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.consumer.AnswerOnWallSignalConsumer;
import com.dradenor.yike.mvp.container.consumer.ChatOnWallSignalConsumer;
import com.dradenor.yike.mvp.container.consumer.DrawOnWallSignalConsumer;
import com.dradenor.yike.mvp.container.consumer.SchulteSignalConsumer;
import com.dradenor.yike.mvp.container.consumer.VideoPlayerSignalConsumer;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.util.ContainerOpeRunner;
import com.dradenor.yike.mvp.container.util.ContainerUtil;
import com.dradenor.yike.mvp.container.util.LectureInfoUtil;
import com.dradenor.yike.mvp.container.util.oeperate.OpeInfo;
import com.dradenor.yike.mvp.container.util.oeperate.OpePriority;
import com.dradenor.yike.mvp.plugin.onwall.answer.NaAnswerOnWallComponentService;
import com.dradenor.yike.mvp.plugin.onwall.chat.NaChatOnWallComponentService;
import com.dradenor.yike.mvp.plugin.onwall.write.NaWriteOnWallComponentService;

import java.util.ArrayList;

public class MathEndContainerPresenter implements IContainerPresenter {

    private ContainerManager containerManager;
    /**
     * The log tag reads "ContainerManager", not this class's name, so recovery logs from here
     * appear under that tag.
     */
    private static final String TAG = "ContainerManager";
    /**
     * Passed only to the interact and Cocos lecture containers; the other containers are built
     * without it.
     */
    private int roomType;

    public MathEndContainerPresenter(ContainerManager containerManager, int roomType) {
        this.containerManager = containerManager;
        this.roomType = roomType;
    }

    @Override
    public void loadAppContainer() {
        // Lecture and interact containers are built in pairs. The status helpers activate
        // whichever one of a pair OpeInfo.canRun accepts and destroy the other when needed.
        new H5LectureAppContainer(containerManager, "H5_LECTURE_ID_1");
        new H5LectureAppContainer(containerManager, "H5_LECTURE_ID_2");

        new H5InteractAppContainer(containerManager, "H5_INTERACT_ID_1", roomType);
        new H5InteractAppContainer(containerManager, "H5_INTERACT_ID_2", roomType);

        new CocosLectureAppContainer(containerManager, "COCOS_LECTURE_ID_1", roomType);
    }

    @Override
    public void loadAppConsumer() {
        new SchulteSignalConsumer(containerManager).register();

        // Each of the three wall features gets exactly one handler, either an installed component
        // service or a registered signal consumer, chosen by its stored boolean switch.
        if (DataStorage.getBoolean(LiveSwitchConfig.KEY_COMMOM_INTERACT_CHATONWALL_SWI)) {
            new NaChatOnWallComponentService(ComponentServiceManager.getInstance(), containerManager).install();
        } else {
            new ChatOnWallSignalConsumer(containerManager).register();
        }

        if (DataStorage.getBoolean(LiveSwitchConfig.KEY_COMMOM_INTERACT_WRITEONWALL_SWI)) {
            new NaWriteOnWallComponentService(ComponentServiceManager.getInstance(), containerManager).install();
        } else {
            new DrawOnWallSignalConsumer(containerManager).register();
        }

        if (DataStorage.getBoolean(LiveSwitchConfig.KEY_COMMOM_INTERACT_ANSWERONWALL_SWI)) {
           new NaAnswerOnWallComponentService(ComponentServiceManager.getInstance(), containerManager).install();
        } else {
            new AnswerOnWallSignalConsumer(containerManager).register();
        }

        new VideoPlayerSignalConsumer(containerManager).register();

        // padStatusChange checks the same flag to pick the pad id, so the container built here is
        // the one it later finds; if the two checks disagreed, the lookup would return null and no
        // pad operation would be queued.
        if (ContainerUtil.isUseRuntimePad()) {
            new CocosPadAppContainer(containerManager, "COCOS_PAD_ID_1");
        } else {
            new H5DrawPadAppContainer(containerManager, "H5_PAD_ID");
        }

        // The Cocos lecture container comes from loadAppContainer; if it has not been built yet,
        // nothing is registered.
        registerConsumerById("COCOS_LECTURE_ID_1");
        new TimerAppContainer(containerManager, "TIMER_ID");
    }

    /**
     * Casts the found container to CocosLectureAppContainer, so it only suits ids of that type; an
     * id with no container is ignored.
     */
    private void registerConsumerById(String containerId) {
        CocosLectureAppContainer appContainer = (CocosLectureAppContainer)
                containerManager.obtainAppContainer(containerId);
        if (appContainer != null) {
            appContainer.register();
        }
    }

    @Override
    public void adjustH5Page(String pageId, boolean active, LectureInfoUtil lectureInfoUtil,
                             ContainerOpeRunner opeRunner) {
        // An unknown page logs the id and map size, dumps the map only when it has entries,
        // reports a non-fatal exception, and returns before the runner is touched.
        if (lectureInfoUtil.h5PageMap.get(pageId) == null) {
            RecoverLog.e(TAG, "h5PageMap not container this pageId" + pageId);
            RecoverLog.e(TAG, "h5PageMap size  " + lectureInfoUtil.h5PageMap.size());
            if (lectureInfoUtil.h5PageMap.size() > 0) {
                lectureInfoUtil.log();
            }
            CrashReport.postCatchedException(new Throwable());
            return;
        }

        // Helper call order fixes list order. Example: for a NORMAL page with container 1
        // runnable, the list gets lecture 1 activation at FIRST, then any lecture 2 destroy, Cocos
        // destroy and interact destroys at SECOND, and last the pad activation at SECOND.
        ArrayList<OpeInfo> list = new ArrayList<>();
        h5StatusChange(pageId, list, lectureInfoUtil.h5PageMap.get(pageId).pageType, active);
        cocosStatusChange(pageId, list, lectureInfoUtil.h5PageMap.get(pageId).pageType, active);
        interactStatusChange(pageId, list, lectureInfoUtil.h5PageMap.get(pageId).pageType, active);
        padStatusChange(pageId, list, lectureInfoUtil.h5PageMap.get(pageId).pageType, active);
        // The runner is reset and then given the whole list in a single run call for each page
        // change.
        opeRunner.reset();
        opeRunner.run(list);
    }

    /**
     * Appends lecture-container operations for a page: activation at LEVEL_LECTURE_SHOW when the
     * page is NORMAL, otherwise only destroys. If either lecture container is missing, it adds
     * nothing.
     */
    private void h5StatusChange(String pageId, ArrayList<OpeInfo> list, LectureInfoUtil.H5PageType pageType,
                                boolean active) {
        H5LectureAppContainer container1 = (H5LectureAppContainer) containerManager.obtainAppContainer("H5_LECTURE_ID_1");
        H5LectureAppContainer container2 = (H5LectureAppContainer) containerManager.obtainAppContainer("H5_LECTURE_ID_2");
        if (container1 == null || container2 == null) {
            return;
        }

        if (pageType == LectureInfoUtil.H5PageType.NORMAL) {
            // When container 1 can run it gets the page; otherwise container 2 is activated
            // without a canRun check. The unused container is destroyed only if needDestroy says
            // so.
            if (OpeInfo.canRun(container1)) {
                list.add(OpeInfo.getActiveOpe(container1, OpePriority.FIRST,
                        pageId, ContainerLevel.LEVEL_LECTURE_SHOW, active));
                if (OpeInfo.needDestroy(container2)) {
                    list.add(OpeInfo.getDestroy(container2, OpePriority.SECOND, ContainerLevel.LEVEL_DESTROY_COMMON));
                }
            } else {
                list.add(OpeInfo.getActiveOpe(container2, OpePriority.FIRST,
                        pageId, ContainerLevel.LEVEL_LECTURE_SHOW, active));
                if (OpeInfo.needDestroy(container1)) {
                    list.add(OpeInfo.getDestroy(container1, OpePriority.SECOND, ContainerLevel.LEVEL_DESTROY_COMMON));
                }
            }
        } else {
            // For any non-NORMAL page both lecture containers are destroyed when needed, at SECOND
            // priority so that activations at FIRST rank ahead of them.
            if (OpeInfo.needDestroy(container1)) {
                list.add(OpeInfo.getDestroy(container1, OpePriority.SECOND, ContainerLevel.LEVEL_DESTROY_COMMON));
            }
            if (OpeInfo.needDestroy(container2)) {
                list.add(OpeInfo.getDestroy(container2, OpePriority.SECOND, ContainerLevel.LEVEL_DESTROY_COMMON));
            }
        }
    }

    /**
     * Mirrors h5StatusChange for the interact pair: activation at LEVEL_H5_INTERACT_SHOW only for
     * H5_INTERACT pages, otherwise destroys. If either interact container is missing, it adds
     * nothing.
     */
    private void interactStatusChange(String pageId, ArrayList<OpeInfo> list, LectureInfoUtil.H5PageType pageType, boolean active) {
        H5InteractAppContainer container1 = (H5InteractAppContainer) containerManager.obtainAppContainer("H5_INTERACT_ID_1");
        H5InteractAppContainer container2 = (H5InteractAppContainer) containerManager.obtainAppContainer("H5_INTERACT_ID_2");
        if (container1 == null || container2 == null) {
            return;
        }

        if (pageType == LectureInfoUtil.H5PageType.H5_INTERACT) {
            if (OpeInfo.canRun(container1)) {
                list.add(OpeInfo.getActiveOpe(container1, OpePriority.FIRST,
                        pageId, ContainerLevel.LEVEL_H5_INTERACT_SHOW, active));
                if (OpeInfo.needDestroy(container2)) {
                    list.add(OpeInfo.getDestroy(container2, OpePriority.SECOND, ContainerLevel.LEVEL_DESTROY_COMMON));
                }
            } else {
                list.add(OpeInfo.getActiveOpe(container2, OpePriority.FIRST,
                        pageId, ContainerLevel.LEVEL_H5_INTERACT_SHOW, active));
                if (OpeInfo.needDestroy(container1)) {
                    list.add(OpeInfo.getDestroy(container1, OpePriority.SECOND, ContainerLevel.LEVEL_DESTROY_COMMON));
                }
            }
        } else {
            if (OpeInfo.needDestroy(container1)) {
                list.add(OpeInfo.getDestroy(container1, OpePriority.SECOND, ContainerLevel.LEVEL_DESTROY_COMMON));
            }
            if (OpeInfo.needDestroy(container2)) {
                list.add(OpeInfo.getDestroy(container2, OpePriority.SECOND, ContainerLevel.LEVEL_DESTROY_COMMON));
            }
        }
    }

    /**
     * The pad is activated for every page type; pageType is not read. It uses SECOND priority and
     * a null level, unlike the other activations.
     */
    private void padStatusChange(String pageId, ArrayList<OpeInfo> list, LectureInfoUtil.H5PageType pageType, boolean active) {
        if (ContainerUtil.isUseRuntimePad()) {
            CocosPadAppContainer container = (CocosPadAppContainer) containerManager.obtainAppContainer("COCOS_PAD_ID_1");
            if (container == null) {
                return;
            }
            list.add(OpeInfo.getActiveOpe(container, OpePriority.SECOND, pageId, null, active));
        } else {
            H5DrawPadAppContainer container = (H5DrawPadAppContainer) containerManager.obtainAppContainer("H5_PAD_ID");
            if (container == null) {
                return;
            }
            list.add(OpeInfo.getActiveOpe(container, OpePriority.SECOND, pageId, null, active));
        }

    }

    /**
     * The single Cocos lecture container handles COCOS_SHARK pages. If the previous change left it
     * active, an update is queued instead of a new activation, both at FIRST with
     * LEVEL_COCOS_INTERACT_DEFAULT. Any other page type destroys it when needed.
     */
    private void cocosStatusChange(String pageId, ArrayList<OpeInfo> list, LectureInfoUtil.H5PageType pageType, boolean active) {
        CocosLectureAppContainer container = (CocosLectureAppContainer) containerManager.obtainAppContainer("COCOS_LECTURE_ID_1");
        if (container == null) {
            return;
        }

        if (pageType == LectureInfoUtil.H5PageType.COCOS_SHARK) {
            if (OpeInfo.preChangeIsActive(container)) {
                list.add(OpeInfo.getUpdate(container, OpePriority.FIRST,
                        pageId, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, active));
            } else {
                list.add(OpeInfo.getActiveOpe(container, OpePriority.FIRST,
                        pageId, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, active));
            }
        } else {
            if (OpeInfo.needDestroy(container)) {
                list.add(OpeInfo.getDestroy(container, OpePriority.SECOND, ContainerLevel.LEVEL_DESTROY_COMMON));
            }
        }
    }
}
