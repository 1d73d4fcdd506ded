/*
 * Decides which interactive lesson container to start for an AI course room, and installs the H5
 * services that consume signals for mixed program resources. loadAppContainer checks the same
 * three predicates, in the same order, that AiExtractMethodHelper.doCocosInstall uses to install
 * the engine: self-developed cocos (package 87), cocos runtime (84), then the H5 record container
 * (85). The first branch whose resources are present builds one active or update operation and
 * hands it to the manager's ContainerOpeRunner. loadAppConsumer is independent of that choice and
 * reads the room info repository. This class is the load error listener for every container and
 * service it creates, and each one routes failures to loadError.
 */
package com.dradenor.course_ai.container;

import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.repository.AiRoomInfoRepository;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.dradenor.course_ai.service.IRoomLoadingService;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.CocosNaMixAppContainer;
import com.dradenor.yike.mvp.container.appimpl.CocosRecordAppContainer;
import com.dradenor.yike.mvp.container.appimpl.H5RecordAppContainer;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.impl.cocos.CocosInstallManager;
import com.dradenor.yike.mvp.container.impl.cocos.callback.LoadErrorListener;
import com.dradenor.yike.mvp.container.parser.AppParser;
import com.dradenor.yike.mvp.container.presenter.IContainerPresenter;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.util.ContainerOpeRunner;
import com.dradenor.yike.mvp.container.util.LectureInfoUtil;
import com.dradenor.yike.mvp.container.util.oeperate.OpeInfo;
import com.dradenor.yike.mvp.container.util.oeperate.OpePriority;
import com.dradenor.yike.mvp.mix.ppt.CommonH5ComponentService;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;
import com.dradenor.yike.mvp.resourcedown.core.download.DownloadResourceUtil;
import com.dradenor.yike.mvp.resourcedown.core.download.ResourcesType;

import java.util.ArrayList;
import java.util.List;

/**
 * ai课容器类
 */
public class AiContainerPresenter implements LoadErrorListener, IContainerPresenter {

    private static final String TAG = "AiContainerPresenter";

    /**
     * Checked for null at the start of loadAppContainer and in loadError; the cocos status helpers
     * dereference it without a check, so they rely on being called only after that guard.
     */
    private ContainerManager containerManager;
    private long courseId;
    private long lessonId;
    private int roomType;
    /**
     * Passed as the page id in every operation this class builds, so every activation or update
     * targets the same page.
     */
    private String pageId = "default";

    /**
     * Marks the lesson as split-packaged and as needing in-class download before any load runs, so
     * loadAppContainer later reads the split flag that this constructor has just written.
     */
    public AiContainerPresenter(ContainerManager containerManager, int roomType, long courseId, long lessonId) {
        this.containerManager = containerManager;
        this.roomType = roomType;
        this.courseId = courseId;
        this.lessonId = lessonId;

        DownloadResourceUtil.setResourceSplitConfig(lessonId, true);

        DownloadResourceUtil.setResourceSplitNeedDownInClass(lessonId,true);
    }

    @Override
    public void loadAppContainer() {

        if (containerManager == null) {//如果containerManager是null，则终止初始化
            RecoverLog.e(TAG,"containerManager is null");
            return;
        }
        //如果是后台恢复则终止程序
        if (null != containerManager.activity && containerManager.activity instanceof AbsLiveRoomActivity) {
            AbsLiveRoomActivity abstractBaseRoom = (AbsLiveRoomActivity) containerManager.activity;
            if (abstractBaseRoom.currentIsRestore()) {
                RecoverLog.e(TAG,"activity is restore");
                return;
            }
        }

        // With the split flag off, a known ppt resource error aborts the load; with it on, that
        // error is not consulted and the code only logs before going on to choose a container.
        boolean resourceSplitConfig = DownloadResourceUtil.getResourceSplitConfig(lessonId);

        if (!resourceSplitConfig) {
            if (null != containerManager
                    && null != containerManager.lectureInfoUtil
                    && containerManager.lectureInfoUtil.pptResourceError) {
                RecoverLog.e(TAG,"loadAppContainer终止，因为课件资源不存在");
                return;
            }
        } else {
            RecoverLog.e(TAG,"当前分包：" + resourceSplitConfig);
        }

        //cocos容器
        if (AiCocosContainerUtil.isUseZybCocos(courseId,lessonId)){
            // 自研cocos容器
            // 检测是否有 87 的资源包
            if (!checkAiNaCocosPackage()){
                RecoverLog.d(TAG,"不启动课件容器，因为没有87程序包");
                return;
            }

            // Branch one is taken only when the self-developed cocos engine is chosen, and it
            // needs only the package 87 path to exist; the later branches are never tried in that
            // case, even if the package is missing.
            RecoverLog.e(TAG," Ai Na runtime开始初始化");
            CocosNaMixAppContainer cocosNaMixAppContainer = new CocosNaMixAppContainer(containerManager, "COCOS_LECTURE_ID_1", 87);
            cocosNaMixAppContainer.setLoadErrorListener(this);
            ArrayList<OpeInfo> opeInfos = new ArrayList<>();
            // Fills the list with at most one operation, found by looking up the container under
            // id COCOS_LECTURE_ID_1; if the manager returns none, the list stays empty.
            cocosStatusChangeNa(opeInfos);

            // The runner is reset before the new list runs, and nothing runs when the manager has
            // no runner, though the container object has already been built.
            if (containerManager != null && containerManager.containerOpeRunner != null) {
                containerManager.containerOpeRunner.reset();
                containerManager.containerOpeRunner.run(opeInfos);
                RecoverLog.e(TAG,"keyan Ai Na runtime初始化成功");
            }

        }else if(AiCocosContainerUtil.canUseRuntime(courseId,lessonId)
                && AiCocosContainerUtil.hasContainerSource(courseId,lessonId,84)){
            // Even when the course has type 84 source, the runtime branch stops unless the cpk
            // from AppParser for 84 is reported installed on this activity. That install is done
            // by doCocosInstall.
            if (!CocosInstallManager.checkCpkInstalled(containerManager.activity,
                    AppParser.getCpk(84))) {
                RecoverLog.d(TAG,"不启动课件容器，因为没有84资源包或者没有cocos题");
                return;
            }

            RecoverLog.e(TAG," Ai runtime开始初始化");
            CocosRecordAppContainer cocosRecordAppContainer = new CocosRecordAppContainer(containerManager, "COCOS_LECTURE_ID_1", 84);
            cocosRecordAppContainer.setLoadErrorListener(this);
            ArrayList<OpeInfo> opeInfos = new ArrayList<>();
            cocosStatusChange(opeInfos);
            if (containerManager != null && containerManager.containerOpeRunner != null) {
                containerManager.containerOpeRunner.reset();
                containerManager.containerOpeRunner.run(opeInfos);
                RecoverLog.e(TAG,"keyan ai runtime初始化成功");
            }
        }else if (AiCocosContainerUtil.hasContainerSource(courseId,lessonId,85)) {
            // The H5 fallback runs only when the course has type 85 source and a non-empty
            // resource path is configured for 85.
            if(TextUtils.isEmpty(DownPathConfig.getContainerResource(85))) {
                RecoverLog.d(TAG,"ai 不启动课件容器，因为没有85资源包");
                return;
            }

            RecoverLog.e(TAG,"AI_Webview开始初始化");
            H5RecordAppContainer h5RecordAppContainer = new H5RecordAppContainer(containerManager, "H5_INTERACT_ID_1", 85);
            h5RecordAppContainer.setLoadErrorListener(this);
            ArrayList<OpeInfo> opeInfos = new ArrayList<>();
            // Unlike the cocos branches, the H5 container is always given an activate operation,
            // without checking whether it is already active.
            opeInfos.add(OpeInfo.getActiveOpe(h5RecordAppContainer,OpePriority.FIRST,pageId,ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT,false));
            if (containerManager != null && containerManager.containerOpeRunner != null) {
                containerManager.containerOpeRunner.reset();
                containerManager.containerOpeRunner.run(opeInfos);
                RecoverLog.e(TAG,"keyan AI_Webview初始化成功");
            }
        }else {
            // Reached when no branch matches, so no container operation runs at all.
            RecoverLog.d(TAG,"AI 没有必备程序包，一般是本章节没有cocos题，不启动cocos容器");
        }

    }

    @Override
    public void loadAppConsumer() {
        //信号消费者安装方法
        installMixCommonService();
    }

    /**
     * 安装相关Service\Consumer
     */
    private void installMixCommonService() {
        RecoverLog.e(TAG,"初始化MixCommon容器");
        // One CommonH5ComponentService is created and installed per distinct mixed type; an empty
        // list installs nothing.
        List<Integer> sourceTypeList = getSourceTypeList();
        if (sourceTypeList.size() > 0) {
            for (int sourceType : sourceTypeList) {
                RecoverLog.e(TAG,"初始化通用H5容器:" + sourceType + " :" + "CommonH5ComponentService安装，CommonH5SignalConsumer注册");
                CommonH5ComponentService mCommonH5ComponentService = new CommonH5ComponentService(ComponentServiceManager.getInstance(), courseId, lessonId, sourceType);
                mCommonH5ComponentService.setLoadErrorListener(this);
                mCommonH5ComponentService.install();
            }
        }
    }

    /**
     * 收集AI课程序包中的混合程序资源类型
     */
    private List<Integer> getSourceTypeList() {
        List<Integer> AiCollectSourceType = new ArrayList<>();
        // Missing room info, a missing source list or a missing package list each give an empty
        // list rather than an error.
        LiveAiRoomInfo info = AiRoomInfoRepository.INSTANCE.getRoomInfo(courseId,lessonId);
        if (info == null) {//数据不存在
            return AiCollectSourceType;
        }
        if (info.sourceList == null) {//资源包
            return AiCollectSourceType;
        }
        if (info.sourceList.softwarePackageList != null) {//资源包
            for (SourceListItem item : info.sourceList.softwarePackageList) {
                // The contains check removes duplicates and keeps first-seen order: if the package
                // list has types 10, 10, 20 and both pass isMixProgramResource, the result is [10,
                // 20].
                if (ResourcesType.isMixProgramResource(item.sourceType) && !AiCollectSourceType.contains(item.sourceType)) {
                    AiCollectSourceType.add(item.sourceType);
                    RecoverLog.e(TAG,"AiCollectSourceType：" + item.sourceType);
                }
            }
        }
        return AiCollectSourceType;
    }

    /**
     * 根据容器当前状态生成激活或更新指令
     *
     * @param commands 待执行的容器操作指令
     */
    private void cocosStatusChange(ArrayList<OpeInfo> commands) {
        // The cast assumes that the container registered under this id is the runtime record type.
        // If the container is already active it gets an update, otherwise an activate, both at
        // FIRST priority on the default cocos interact level.
        CocosRecordAppContainer container = (CocosRecordAppContainer) containerManager.obtainAppContainer("COCOS_LECTURE_ID_1");
        if (container != null) {
            if (OpeInfo.preChangeIsActive(container)) {//激活状态下需要update，非激活状态下active
                commands.add(OpeInfo.getUpdate(container, OpePriority.FIRST, pageId, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, false));
            } else {
                commands.add(OpeInfo.getActiveOpe(container, OpePriority.FIRST, pageId, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, false));
            }
        }
    }

    /**
     * 根据容器当前状态生成激活或更新指令
     *
     * @param commands 待执行的容器操作指令
     */
    private void cocosStatusChangeNa(ArrayList<OpeInfo> commands) {
        // Same rule as cocosStatusChange, but the container under the shared id is cast to the
        // self-developed mixed container.
        CocosNaMixAppContainer container = (CocosNaMixAppContainer) containerManager.obtainAppContainer("COCOS_LECTURE_ID_1");
        if (container != null) {
            if (OpeInfo.preChangeIsActive(container)) {//激活状态下需要update，非激活状态下active
                commands.add(OpeInfo.getUpdate(container, OpePriority.FIRST, pageId, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, false));
            } else {
                commands.add(OpeInfo.getActiveOpe(container, OpePriority.FIRST, pageId, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, false));
            }
        }
    }

    /**
     * 检测 Ai na cocos 的分包
     */
    private boolean checkAiNaCocosPackage() {
        // Returns true only when a non-empty resource path is configured for package 87.
        if( TextUtils.isEmpty(DownPathConfig.getContainerResource(87)) ){
            return false;
        }
        return true;
    }


    @Override
    public void adjustH5Page(String currentPage,boolean firstInitPage, LectureInfoUtil liveInfoUtil_,ContainerOpeRunner containerOpeRunner_) {
    }

    @Override
    public void loadError(AbsAppContainer appContainer) {
        // The retry status is deferred through activity.post; if the manager or activity is null,
        // the failure is dropped with no log and no status change. Inside the runnable, the
        // loading service is looked up, and if it is registered it gets showStatus(1, 2).
        if (containerManager != null && containerManager.activity != null) {
            containerManager.activity.post(new Runnable() {
                @Override
                public void run() {
                    RecoverLog.e(TAG,"容器操作超时:"+appContainer.getClass().getSimpleName()+ "，展示重试按钮");
                    IRoomLoadingService roomLoadingService = ComponentServiceManager.getInstance().getService(IRoomLoadingService.class);//找到加载中页面
                    if (roomLoadingService != null) {
                        roomLoadingService.showStatus(1, 2);
                    }
                }
            });
        }
    }


}
