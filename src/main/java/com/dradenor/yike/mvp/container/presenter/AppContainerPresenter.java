/*
 * Manages the app containers of a live room by delegating to a room-specific presenter and adding
 * shared behaviour on top. The constructor gets that presenter from the manager's biz instance,
 * and the load and page calls are forwarded to it. This class also creates an occupy container and
 * reports its state to the manager after page switches. It sends front-end actions to webview
 * containers as well. Containers are always reached by string id through the ContainerManager, so
 * a lookup that finds nothing makes the calling method return without acting.
 */
package com.dradenor.yike.mvp.container.presenter;

import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.dradenor.yike.lib.performance.fe.WebViewTypeEnum;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.BaseWebviewAppContainer;
import com.dradenor.yike.mvp.container.appimpl.OccupyAppContainer;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.service.H5InteractAppContainerService;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.util.ContainerOpeRunner;
import com.dradenor.yike.mvp.container.util.LectureInfoUtil;
import com.dradenor.yike.mvp.plugin.ppt.util.FeAction;

public class AppContainerPresenter implements IAppContainerPresenter {
    private static final String TAG = "ContainerManager";
    private ContainerManager containerManager;
    public static final String PLAYER_ID = "PLAYER_ID";
    public static final String TIMER_ID = "TIMER_ID";
    public static final String H5_INTERACT_ID_1 = "H5_INTERACT_ID_1";
    public static final String H5_INTERACT_ID_2 = "H5_INTERACT_ID_2";
    public static final String COCOS_LECTURE_ID_1 = "COCOS_LECTURE_ID_1";
    public static final String COCOS_PAD_ID_1 = "COCOS_PAD_ID_1";

    public static final String COCOS_RECORD_ID_1 = "COCOS_RECORD_ID_1";
    public static final String H5_LECTURE_ID_1 = "H5_LECTURE_ID_1";
    public static final String H5_LECTURE_ID_2 = "H5_LECTURE_ID_2";
    public static final String H5_PAD_ID = "H5_PAD_ID";

    public static final String OCCUPY_APP_CONTAINER_ID = "OCCUPY_APP_CONTAINER_ID";
    private IContainerPresenter containerPresenter;

    public AppContainerPresenter(ContainerManager manager, int roomType, long roomId, long subRoomId) {
        this.containerManager = manager;
        // The concrete presenter depends on the room values passed here, and every later load or
        // page call goes through it.
        containerPresenter = manager.getContainerBizInstanceI().initBizContainer(manager, roomType, roomId, subRoomId);
        RecoverLog.d(TAG, "AppContainerPresenter  初始化");
    }

    @Override
    public void loadAppContainer() {

        // Room-specific containers are loaded before the common occupy container.
        containerPresenter.loadAppContainer();
        loadCommonContainer();
    }

    private void loadCommonContainer() {
        // The new instance is not kept here; later code reaches it only by looking up
        // OCCUPY_APP_CONTAINER_ID.
        new OccupyAppContainer(containerManager, OCCUPY_APP_CONTAINER_ID);
    }

    @Override
    public void loadAppConsumer() {
        containerPresenter.loadAppConsumer();
    }

    @Override
    public void adjustH5Page(String pageId, boolean isLoadContainer, LectureInfoUtil lectureInfo, ContainerOpeRunner operabilityMap) {
        RecoverLog.e(TAG, "新的页面创建展示或者有[切页调用至此]，pageId：" + pageId);
        containerPresenter.adjustH5Page(pageId, isLoadContainer, lectureInfo, operabilityMap);
        // This runs after the delegate has handled the page and always passes true, so each page
        // change marks the occupy container LOADED and triggers a readiness check.
        startOrEndOccupyContainer(true);
    }

    @Override
    public void injectDataToContainer(final String name, final String data) {
        // Only the HXSendData action is forwarded; data under any other name is dropped. The name
        // must not be null, because equals is called on it.
        if (name.equals(FeAction.HXSendData.getJsName())) {
            H5InteractAppContainerService h5InteractAppContainerService = ServiceLocator.getInstance().getService(H5InteractAppContainerService.class);
            // Both interact container ids are handed to the service together with the data.
            h5InteractAppContainerService.injectDataToContainer(containerManager, H5_INTERACT_ID_1, H5_INTERACT_ID_2, data);
        }
    }

    /**
     * 开始或结束占用AppContainer
     */
    public void startOrEndOccupyContainer(boolean isEndLoadContainer) {
        // The container is cast to OccupyAppContainer only on the true branch. When it is false,
        // only the isSelfReady flag is cleared. In both cases the manager then re-checks container
        // readiness, and nothing happens when no container is found under the occupy id.
        AbsAppContainer occupyApp = containerManager.obtainAppContainer(OCCUPY_APP_CONTAINER_ID);
        if (occupyApp == null) {
            return;
        }
        if (isEndLoadContainer) {
            ((OccupyAppContainer) occupyApp).setOccupyCurrentStates(ContainerStatus.LOADED);
        } else {
            occupyApp.isSelfReady = false;
        }
        RecoverLog.d(TAG, "startOrEndOccupy   isEndLoadContainer  " + isEndLoadContainer);

        containerManager.containerReadyCheck();

    }


    /**
     * Each webview type maps to a pair of container ids. Null or empty input, a null manager and
     * any type other than COURSEWARE or INTERACTIVE all return without acting.
     */
    public void communicateFE(WebViewTypeEnum typeEnum, FeAction[] fe) {
        if (typeEnum == null || fe == null || fe.length == 0 || containerManager == null) {
            return;
        }
        switch (typeEnum) {
            case COURSEWARE:
                // The second id is tried only when no container exists under the first. For
                // example, if H5_LECTURE_ID_1 has no container, the actions go to H5_LECTURE_ID_2.
                if (!callWebViewContainerJs(H5_LECTURE_ID_1, fe)) {
                    callWebViewContainerJs(H5_LECTURE_ID_2, fe);
                }
                break;
            case INTERACTIVE:
                if (!callWebViewContainerJs(H5_INTERACT_ID_1, fe)) {
                    callWebViewContainerJs(H5_INTERACT_ID_2, fe);
                }
                break;
            default:
                break;
        }
    }

    /**
     * This returns true as soon as a container exists under the id, even if no action matched,
     * which stops the fallback to the second id. The cast assumes that id holds a
     * BaseWebviewAppContainer.
     */
    private boolean callWebViewContainerJs(String webViewId, FeAction[] fe) {
        AbsAppContainer containerApp = containerManager.obtainAppContainer(webViewId);
        if (containerApp == null) {
            return false;
        }
        BaseWebviewAppContainer webviewApp = (BaseWebviewAppContainer) containerApp;
        // Only the js names fpsStart and fpsStop are translated, into FpsStart and FpsEnd
        // injections with empty data. Null entries and other actions are skipped.
        for (FeAction tempFe : fe) {
            if (tempFe != null) {
                if ("fpsStart".equals(tempFe.getJsName())) {
                    webviewApp.injectData(FeAction.FpsStart, "");
                } else if ("fpsStop".equals(tempFe.getJsName())) {
                    webviewApp.injectData(FeAction.FpsEnd, "");
                }
            }
        }
        return true;
    }

    public IContainerPresenter getContainerPresenter() {
        return containerPresenter;
    }
}
