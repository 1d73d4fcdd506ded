/*
 * Decides which courseware container to start for a recorded lesson, and separately installs the
 * supporting component services. loadAppContainer first checks the manager and the restore state,
 * then tries three container kinds in a fixed order: a Cocos native-mix container, a Cocos record
 * container, then an H5 record container. A kind is used only when its lesson check passes and its
 * resource is present. Each branch builds the container under a fixed id, collects OpeInfo
 * operations for it, and hands the list to the manager's ContainerOpeRunner after resetting the
 * runner. loadAppConsumer is independent of loadAppContainer and installs the Schulte service plus
 * one common H5 service per cached source type.
 */
package com.dradenor.yike.mvp.container.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.homework.livecommon.LiveAccount;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.CocosNaMixAppContainer;
import com.dradenor.yike.mvp.container.appimpl.CocosRecordAppContainer;
import com.dradenor.yike.mvp.container.appimpl.H5RecordAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.impl.cocos.CocosConfigManager;
import com.dradenor.yike.mvp.container.impl.cocos.CocosInstallManager;
import com.dradenor.yike.mvp.container.parser.AppParser;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.util.ContainerOpeRunner;
import com.dradenor.yike.mvp.container.util.ContainerUtil;
import com.dradenor.yike.mvp.container.util.LectureInfoUtil;
import com.dradenor.yike.mvp.container.util.oeperate.OpeInfo;
import com.dradenor.yike.mvp.container.util.oeperate.OpePriority;
import com.dradenor.yike.mvp.mix.ppt.CommonH5ComponentService;
import com.dradenor.yike.mvp.mix.ppt.MixPPtParamsUtils;
import com.dradenor.yike.mvp.record.service.schulte.SchulteComponentService;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;
import com.dradenor.yike.mvp.resourcedown.core.download.DownloadResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordContainerPresenter implements IContainerPresenter {

    /**
     * Robust patch hook: each non-empty method below first offers its call to PatchProxy with this
     * field. When the proxy reports the call as supported, the method uses the redirected result
     * and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ContainerManager containerManager;
    /**
     * Identify the lesson for every resource, config and service lookup below.
     */
    private long courseId, lessonId;
    /**
     * Page id passed into every OpeInfo built here; nothing in this class reassigns it, so all
     * operations target "default".
     */
    private String pageId = "default";
    private int roomType;
    private static final String TAG = "ContainerManager";

    /**
     * The manager is not null-checked here; loadAppContainer logs a null manager and starts
     * nothing.
     */
    public RecordContainerPresenter(ContainerManager containerManager, int roomType, long courseId, long lessonId) {
        this.containerManager = containerManager;
        this.roomType = roomType;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    /**
     * Starts at most one container. Nothing starts when the activity is an AbsLiveRoomActivity
     * whose currentIsRestore() is true; a null activity, or an activity of another type, passes
     * this check.
     */
    @Override
    public void loadAppContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37741, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ContainerManager containerManager2 = this.containerManager;
        if (containerManager2 == null) {
            RecoverLog.e(TAG, "containerManager is null");
        } else if (containerManager2.activity == null || !(this.containerManager.activity instanceof AbsLiveRoomActivity) || !((AbsLiveRoomActivity) this.containerManager.activity).currentIsRestore()) {
            // Without a split-package config, a recorded pptResourceError in the lecture info
            // aborts loading. With split packages that error is not checked, and only the split
            // flag is logged.
            boolean containSplitPackage = DownloadResourceUtil.getResourceSplitConfig(this.lessonId);
            if (!containSplitPackage) {
                ContainerManager containerManager3 = this.containerManager;
                if (containerManager3 != null && containerManager3.lectureInfoUtil != null && this.containerManager.lectureInfoUtil.pptResourceError) {
                    RecoverLog.e(TAG, "loadAppContainer终止，因为课件资源不存在");
                    return;
                }
            } else {
                RecoverLog.e(TAG, "当前分包：" + containSplitPackage);
            }
            // Branch order matters because only the first matching check wins. For example, a
            // lesson for which both isUseZYBCocos and canUseRuntimeByLesson return true gets only
            // the native-mix container.
            if (CocosConfigManager.isUseZYBCocos(this.courseId, this.lessonId)) {
                if (!checkNaCocosPackage()) {
                    RecoverLog.d(TAG, "不启动课件容器，因为没有83程序包");
                    return;
                }
                // The new instance is not held in a local. cocosStatusChangeNa fetches it back
                // from the manager under the same id, and if that lookup returns null, no
                // operation is queued.
                new CocosNaMixAppContainer(this.containerManager, "COCOS_LECTURE_ID_1");
                ArrayList<OpeInfo> opeInfos = new ArrayList<>();
                cocosStatusChangeNa(opeInfos);
                if (!(this.containerManager == null || this.containerManager.containerOpeRunner == null)) {
                    // The runner is reset before each run call. If the manager or runner is null,
                    // the container object still exists, but no operation runs and no success is
                    // logged.
                    this.containerManager.containerOpeRunner.reset();
                    this.containerManager.containerOpeRunner.run(opeInfos);
                    RecoverLog.e(TAG, "keyan Na runtime初始化成功");
                }
            } else if (ContainerUtil.canUseRuntimeByLesson(this.courseId, this.lessonId)) {
                // This branch reads containerManager.activity, which the earlier check allows to
                // be null, and needs the record cpk from AppParser to be installed.
                if (!CocosInstallManager.checkCpkInstalled(this.containerManager.activity, AppParser.getRecordCpk())) {
                    RecoverLog.d(TAG, "不启动课件容器，因为没有80资源包或者没有cocos题");
                    return;
                }
                new CocosRecordAppContainer(this.containerManager, "COCOS_LECTURE_ID_1");
                ArrayList<OpeInfo> opeInfos2 = new ArrayList<>();
                cocosStatusChange(opeInfos2);
                if (!(this.containerManager == null || this.containerManager.containerOpeRunner == null)) {
                    this.containerManager.containerOpeRunner.reset();
                    this.containerManager.containerOpeRunner.run(opeInfos2);
                    RecoverLog.e(TAG, "keyan runtime初始化成功");
                }
            } else if (ContainerUtil.needCocosContainerByLesson(this.courseId, this.lessonId)) {
                // Only a non-empty path for container resource 81 lets the H5 container start.
                if (TextUtils.isEmpty(DownPathConfig.getContainerResource(81))) {
                    RecoverLog.d(TAG, "不启动课件容器，因为没有81资源包");
                    return;
                }
                H5RecordAppContainer appContainer = new H5RecordAppContainer(this.containerManager, "H5_INTERACT_ID_1");
                ArrayList<OpeInfo> opeInfos3 = new ArrayList<>();
                // Unlike the Cocos branches, this always queues an activation without calling
                // preChangeIsActive, and it uses the reference just built instead of looking the
                // container up by id.
                opeInfos3.add(OpeInfo.getActiveOpe(appContainer, OpePriority.FIRST, this.pageId, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, false));
                if (!(this.containerManager == null || this.containerManager.containerOpeRunner == null)) {
                    this.containerManager.containerOpeRunner.reset();
                    this.containerManager.containerOpeRunner.run(opeInfos3);
                    RecoverLog.e(TAG, "keyan record_Webview初始化成功");
                    toastInfo("cocos webView");
                }
            } else {
                RecoverLog.d(TAG, "没有必备程序包，一般是本章节没有cocos题，不启动cocos容器");
            }
        } else {
            RecoverLog.e(TAG, "activity is restore");
        }
    }

    /**
     * Only in debug mode, posts a toast of s plus a fixed suffix 5000 ms later. The no-argument
     * Handler binds to the calling thread's Looper, so the caller must be on a thread that has
     * one, or the constructor throws.
     */
    private void toastInfo(final String s) {
        if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 37742, new Class[]{String.class}, Void.TYPE).isSupported && LiveAccount.isDebugMode()) {
            new Handler().postDelayed(() -> {
                // The lambda body has its own static patch check before showing the toast.
                if (!PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 37748, new Class[]{String.class}, Void.TYPE).isSupported) {
                    ToastUtil2.showToast((CharSequence) (s + "初始化完成"));
                }
            }, 5000);
        }
    }

    /**
     * Installs the Schulte component service first and then the mix common services, each built
     * against the ComponentServiceManager singleton.
     */
    @Override // com.dradenor.yike.mvp.container.presenter.IContainerPresenter
    public void loadAppConsumer() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37743, new Class[0], Void.TYPE).isSupported) {
            new SchulteComponentService(ComponentServiceManager.getInstance(), this.courseId, this.lessonId).install();
            installMixCommonService();
        }
    }

    private void installMixCommonService() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37744, new Class[0], Void.TYPE).isSupported) {
            RecoverLog.e(TAG, "初始化MixCommon容器");
            // Source types come from a cache for this lesson. A null or empty list installs
            // nothing, while a list such as [2, 5] installs two CommonH5ComponentService instances
            // in list order; duplicate entries are not filtered.
            List<Integer> sourceTypeList = MixPPtParamsUtils.getSourceTypeListByCache(this.courseId, this.lessonId);
            if (sourceTypeList != null && sourceTypeList.size() > 0) {
                for (Integer num : sourceTypeList) {
                    RecoverLog.e(TAG, "初始化通用H5容器:" + num);
                    new CommonH5ComponentService(ComponentServiceManager.getInstance(), this.courseId, this.lessonId, num).install();
                }
            }
        }
    }

    /**
     * Adds one operation when the manager returns a container for the id: an update if
     * preChangeIsActive is true, otherwise an activation, both at FIRST priority and the default
     * Cocos interact level. If the id holds another container type, the cast throws
     * ClassCastException.
     */
    private void cocosStatusChange(ArrayList<OpeInfo> opes) {
        if (!PatchProxy.proxy(new Object[]{opes}, this, changeQuickRedirect, false, 37745, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            CocosRecordAppContainer obtainAppContainer = (CocosRecordAppContainer) this.containerManager.obtainAppContainer("COCOS_LECTURE_ID_1");
            if (obtainAppContainer != null) {
                if (OpeInfo.preChangeIsActive(obtainAppContainer)) {
                    opes.add(OpeInfo.getUpdate(obtainAppContainer, OpePriority.FIRST, this.pageId, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, false));
                } else {
                    opes.add(OpeInfo.getActiveOpe(obtainAppContainer, OpePriority.FIRST, this.pageId, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, false));
                }
            }
        }
    }

    /**
     * Same update-or-activate choice as cocosStatusChange, but it casts to CocosNaMixAppContainer.
     * Both helpers use the same id, so only the type loadAppContainer just built may be stored
     * there.
     */
    private void cocosStatusChangeNa(ArrayList<OpeInfo> opes) {
        if (!PatchProxy.proxy(new Object[]{opes}, this, changeQuickRedirect, false, 37746, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            CocosNaMixAppContainer obtainAppContainer = (CocosNaMixAppContainer) this.containerManager.obtainAppContainer("COCOS_LECTURE_ID_1");
            if (obtainAppContainer != null) {
                if (OpeInfo.preChangeIsActive(obtainAppContainer)) {
                    opes.add(OpeInfo.getUpdate(obtainAppContainer, OpePriority.FIRST, this.pageId, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, false));
                } else {
                    opes.add(OpeInfo.getActiveOpe(obtainAppContainer, OpePriority.FIRST, this.pageId, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, false));
                }
            }
        }
    }

    /**
     * True when container resource 83 resolves to a non-empty path; a null or empty path blocks
     * the native-mix branch.
     */
    private boolean checkNaCocosPackage() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37747, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : !TextUtils.isEmpty(DownPathConfig.getContainerResource(83));
    }

    /**
     * Empty for recorded lessons, so page adjustment requests have no effect here.
     */
    @Override // com.dradenor.yike.mvp.container.presenter.IContainerPresenter
    public void adjustH5Page(String viewPageTag, boolean toForward, LectureInfoUtil lectureUtil, ContainerOpeRunner containerOpeRunner) {
    }
}
