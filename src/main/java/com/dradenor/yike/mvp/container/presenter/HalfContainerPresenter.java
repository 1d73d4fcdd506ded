/*
 * Container presenter for half-type rooms. Loading creates two H5 interact webview containers and
 * one Cocos lecture container. Consumer loading then registers signal consumers, or installs
 * native on-wall services depending on stored switches, and adds a timer container. On each page
 * change the page type is read from the lecture info's h5PageMap. Interact and Cocos pages build
 * one list of prioritised operations, and the runner executes that list after a reset. Unknown and
 * non-interact pages instead call the courseware service and destroy the first interact webview
 * directly.
 */
package com.dradenor.yike.mvp.container.presenter;

import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.baidu.homework.livecommon.config.LiveSwitchConfig;
import com.syronix.common.datastorage.DataStorage;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.CocosLectureAppContainer;
import com.dradenor.yike.mvp.container.appimpl.H5InteractAppContainer;
import com.dradenor.yike.mvp.container.appimpl.TimerAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.consumer.AnswerOnWallSignalConsumer;
import com.dradenor.yike.mvp.container.consumer.ChatOnWallSignalConsumer;
import com.dradenor.yike.mvp.container.consumer.DrawOnWallSignalConsumer;
import com.dradenor.yike.mvp.container.consumer.SchulteSignalConsumer;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.util.ContainerOpeRunner;
import com.dradenor.yike.mvp.container.util.LectureInfoUtil;
import com.dradenor.yike.mvp.container.util.oeperate.OpeInfo;
import com.dradenor.yike.mvp.container.util.oeperate.OpePriority;
import com.dradenor.yike.mvp.plugin.onwall.answer.NaAnswerOnWallComponentService;
import com.dradenor.yike.mvp.plugin.onwall.chat.NaChatOnWallComponentService;
import com.dradenor.yike.mvp.plugin.onwall.write.NaWriteOnWallComponentService;
import com.dradenor.yike.mvp.plugin.ppt.service.ICourseWareComponentService;

import java.util.ArrayList;

public class HalfContainerPresenter implements IContainerPresenter {
    private static final String TAG = "ContainerManager";
    private ContainerManager containerManager;
    private int roomType;


    public HalfContainerPresenter(ContainerManager containerManager, int roomType) {
        this.containerManager = containerManager;
        this.roomType = roomType;

    }

    @Override
    public void loadAppContainer() {
        // The two interact containers are used in turn by interactStatusChange: one is activated
        // for a page and the other is destroyed when needed.
        new H5InteractAppContainer(containerManager, AppContainerPresenter.H5_INTERACT_ID_1, roomType);
        new H5InteractAppContainer(containerManager, AppContainerPresenter.H5_INTERACT_ID_2, roomType);
        new CocosLectureAppContainer(containerManager, AppContainerPresenter.COCOS_LECTURE_ID_1, roomType);
    }

    @Override
    public void loadAppConsumer() {
        // The Schulte consumer is always registered. Each on-wall feature (chat, write, answer)
        // uses either its native component service or its signal consumer, chosen by its own
        // stored switch, never both.
        new SchulteSignalConsumer(containerManager).register();
        if (DataStorage.getBoolean(LiveSwitchConfig.KEY_COMMOM_INTERACT_CHATONWALL_SWI)) {
            new NaChatOnWallComponentService(ComponentServiceManager.getInstance(), containerManager).install();
        } else{
            new ChatOnWallSignalConsumer(containerManager).register();
        }
        if (DataStorage.getBoolean(LiveSwitchConfig.KEY_COMMOM_INTERACT_WRITEONWALL_SWI)) {
            new NaWriteOnWallComponentService(ComponentServiceManager.getInstance(), containerManager).install();
        } else{
            new DrawOnWallSignalConsumer(containerManager).register();
        }
        if (DataStorage.getBoolean(LiveSwitchConfig.KEY_COMMOM_INTERACT_ANSWERONWALL_SWI)) {
            new NaAnswerOnWallComponentService(ComponentServiceManager.getInstance(), containerManager).install();
        } else{
            new AnswerOnWallSignalConsumer(containerManager).register();
        }

        // The Cocos lecture container is registered as a consumer only if a container is found
        // under its id, which requires loadAppContainer to have run first.
        registerConsumerById(AppContainerPresenter.COCOS_LECTURE_ID_1);
        // The timer container is created during consumer loading, not container loading.
        new TimerAppContainer(containerManager, AppContainerPresenter.TIMER_ID);
    }

    private void registerConsumerById(String containerId) {
        CocosLectureAppContainer cocosLectureAppContainer = (CocosLectureAppContainer) containerManager.obtainAppContainer(containerId);
        if (cocosLectureAppContainer != null) {
            cocosLectureAppContainer.register();
        }
    }

    @Override
    public void adjustH5Page(String pageId, boolean isLoadContainer, LectureInfoUtil
            lectureInfoUtil, ContainerOpeRunner operabilityMap) {
        // A pageId missing from h5PageMap counts as an unknown page. The map's contents are logged
        // only when it is not empty.
        if (lectureInfoUtil.h5PageMap.get(pageId) == null) {
            RecoverLog.e(TAG, "h5PageMap not container this pageId" + pageId);
            RecoverLog.e(TAG, "h5PageMap size  " + lectureInfoUtil.h5PageMap.size());
            if (lectureInfoUtil.h5PageMap.size() > 0) {
                lectureInfoUtil.log();
            }
            // 未知页面：显示课件并销毁互动webview
            makeSurfaceViewVisible();
            destroyCurrentWebView();
        } else if (lectureInfoUtil.h5PageMap.get(pageId).pageType == LectureInfoUtil.H5PageType.H5_INTERACT
                || lectureInfoUtil.h5PageMap.get(pageId).pageType == LectureInfoUtil.H5PageType.COCOS_SHARK) {
            // Cocos operations are added to the shared list before interact operations. The runner
            // is reset and then runs the complete list once.
            ArrayList<OpeInfo> opeInfos = new ArrayList<>();
            cocosStatusChange(pageId,opeInfos,lectureInfoUtil.h5PageMap.get(pageId).pageType, isLoadContainer);
            interactStatusChange(pageId, opeInfos, lectureInfoUtil.h5PageMap.get(pageId).pageType, isLoadContainer);
            operabilityMap.reset();
            operabilityMap.run(opeInfos);
        } else {
            // 非互动页面：显示课件并销毁互动webview
            RecoverLog.e(TAG, "no interact ppt,比如插页课件");
            // Inserted pages and other page types that are neither interact nor Cocos are handled
            // exactly like unknown pages.
            makeSurfaceViewVisible();
            destroyCurrentWebView();
            return;
        }


    }

    /**
     * Passes false to visibilityCourseWareComponent. It does nothing when the courseware service
     * is not registered.
     */
    private void makeSurfaceViewVisible() {
        ICourseWareComponentService iCourseWareComponentService =
                ComponentServiceManager.getInstance().getService(ICourseWareComponentService.class);
        if (iCourseWareComponentService != null) {
            iCourseWareComponentService.visibilityCourseWareComponent(false);
        }
    }

    /**
     * Only the first interact container is destroyed here, by calling it directly rather than
     * through the operation list. The second container is left as it is.
     */
    private void destroyCurrentWebView() {
        H5InteractAppContainer h5InteractAppContainer1 = (H5InteractAppContainer) containerManager.obtainAppContainer(AppContainerPresenter.H5_INTERACT_ID_1);
        if (h5InteractAppContainer1 != null) {
            h5InteractAppContainer1.invokeDestroyDirectHalf();
            RecoverLog.e(TAG, "destroy H5InteractAppContainer when page change");
        }

    }

    private void destoryCurrentRuntime() {
        CocosLectureAppContainer cocosLectureAppContainer1 = (CocosLectureAppContainer) containerManager.obtainAppContainer(AppContainerPresenter.COCOS_LECTURE_ID_1);
        if (cocosLectureAppContainer1 != null) {
            cocosLectureAppContainer1.invokeDestroyRuntime();
        }
    }


    /**
     * Nothing is added unless both interact containers are found.
     */
    private void interactStatusChange(String pageId,ArrayList<OpeInfo> opeInfoList,LectureInfoUtil.H5PageType h5PageType, boolean isLoadContainer) {
        H5InteractAppContainer h5InteractAppContainer1 = (H5InteractAppContainer) containerManager.obtainAppContainer(AppContainerPresenter.H5_INTERACT_ID_1);
        H5InteractAppContainer h5InteractAppContainer2 = (H5InteractAppContainer) containerManager.obtainAppContainer(AppContainerPresenter.H5_INTERACT_ID_2);
        if (h5InteractAppContainer1 == null || h5InteractAppContainer2 == null) {
            return;
        }

        if (h5PageType == LectureInfoUtil.H5PageType.H5_INTERACT) {
            // For an H5_INTERACT page, if container 1 can run, it gets a FIRST-priority activate
            // operation and container 2 gets a SECOND-priority destroy when needed. Otherwise the
            // roles swap, with container 2 activated and container 1 destroyed when needed.
            if(OpeInfo.canRun(h5InteractAppContainer1)) {
                opeInfoList.add(OpeInfo.getActiveOpe(h5InteractAppContainer1, OpePriority.FIRST,pageId,
                        ContainerLevel.LEVEL_H5_INTERACT_SHOW, isLoadContainer));
                if (OpeInfo.needDestroy(h5InteractAppContainer2)) {
                    opeInfoList.add(OpeInfo.getDestroy(h5InteractAppContainer2, OpePriority.SECOND, ContainerLevel.LEVEL_DESTROY_COMMON));
                }
            }else {
                opeInfoList.add(OpeInfo.getActiveOpe(h5InteractAppContainer2, OpePriority.FIRST,pageId,
                        ContainerLevel.LEVEL_H5_INTERACT_SHOW, isLoadContainer));
                if (OpeInfo.needDestroy(h5InteractAppContainer1)) {
                    opeInfoList.add(OpeInfo.getDestroy(h5InteractAppContainer1, OpePriority.SECOND, ContainerLevel.LEVEL_DESTROY_COMMON));
                }
            }
        } else {
            // For a COCOS_SHARK page no webview is activated, and each interact container that
            // needs it gets a SECOND-priority destroy.
            if (OpeInfo.needDestroy(h5InteractAppContainer1)) {
                opeInfoList.add(OpeInfo.getDestroy(h5InteractAppContainer1, OpePriority.SECOND, ContainerLevel.LEVEL_DESTROY_COMMON));
            }
            if (OpeInfo.needDestroy(h5InteractAppContainer2)) {
                opeInfoList.add(OpeInfo.getDestroy(h5InteractAppContainer2, OpePriority.SECOND, ContainerLevel.LEVEL_DESTROY_COMMON));
            }
        }
    }


    private void cocosStatusChange(String pageId, ArrayList<OpeInfo> opeInfoList,LectureInfoUtil.H5PageType h5PageType, boolean isLoadContainer) {
        CocosLectureAppContainer cocosLectureAppContainer1 = (CocosLectureAppContainer) containerManager.obtainAppContainer(AppContainerPresenter.COCOS_LECTURE_ID_1);
        // Nothing is added when no Cocos lecture container is found.
        if (cocosLectureAppContainer1 == null) {
            return;
        }

        if (h5PageType == LectureInfoUtil.H5PageType.COCOS_SHARK) {
            // On a COCOS_SHARK page, a container whose previous change was active gets a
            // FIRST-priority update operation, and otherwise an activate operation. Both use the
            // Cocos interact default level.
            if(OpeInfo.preChangeIsActive(cocosLectureAppContainer1)) {
                opeInfoList.add(OpeInfo.getUpdate(cocosLectureAppContainer1, OpePriority.FIRST, pageId,
                        ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, isLoadContainer));
            }else {
                opeInfoList.add(OpeInfo.getActiveOpe(cocosLectureAppContainer1, OpePriority.FIRST, pageId,
                        ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, isLoadContainer));
            }
        } else {
            // On an H5_INTERACT page, the Cocos container gets a SECOND-priority destroy only when
            // needDestroy allows it.
            if (OpeInfo.needDestroy(cocosLectureAppContainer1)) {
                opeInfoList.add(OpeInfo.getDestroy(cocosLectureAppContainer1, OpePriority.SECOND, ContainerLevel.LEVEL_DESTROY_COMMON));
            }
        }
    }
}
