/*
 * Installs the cocos engine for an AI lesson before the room loads, and reports the outcome
 * through a CocosInstallCallback. doCocosInstall picks the same path that
 * AiContainerPresenter.loadAppContainer later takes: it moves the self-developed engine (package
 * 87), or installs the runtime cpk for 84, or does nothing. Each branch, synchronous or
 * asynchronous, finishes through installSuccess or installError, which release the install
 * manager's resources before calling back. Paths that cannot or need not install still report
 * success, so the caller keeps going.
 */
package com.dradenor.course_ai.container;

import android.app.Activity;

import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStat;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.config.LiveSwitchConfig;
import com.dradenor.yike.mvp.container.impl.cocos.CocosInstallManager;
import com.dradenor.yike.mvp.container.parser.AppParser;
import com.dradenor.yike.mvp.container.util.RuntimeStatUtils;
import com.dradenor.yike.mvp.event.RecordEvent;
import com.syronix.log.ZybLog;

import java.util.ArrayList;

public class AiExtractMethodHelper {

    /**
     * The CocosInstallManager is created up front for all paths, so even the no-install branches
     * call clearResource on it before the callback fires.
     */
    public static void doCocosInstall(Activity activity, int courseId, int lessonId, final CocosInstallCallback cocosInstallCallback) {
        CocosInstallManager cocosInstallManager = new CocosInstallManager(activity);
        EnterRoomStat.logStep("AiExtractMethodHelper installRecordCpk 安装ai cpk(cocos运行程序包)");
        // The start time is taken before branching, so the reported spendTime covers the whole
        // path: starting at 1000 ms and succeeding at 3500 ms reports "2500".
        final long startTime = System.currentTimeMillis();
        if (AiCocosContainerUtil.isUseZybCocos(courseId,lessonId)){
            ZybLog.traceStart("自研cocos安装");
            // 自研cocos引擎安装
            EnterRoomStat.logStep("AiExtractMethodHelper cocosNaEngine start ai");
            RuntimeStatUtils.stat(RecordEvent.INSTANCE.getFJV_003(),courseId,lessonId);
            // When this switch is on, the engine move is skipped and success is reported at once,
            // with no COCOS_RES_LOAD statistic.
            if (LiveSwitchConfig.getSwitch(courseId,lessonId, LiveSwitchConfig.SwitchKey.cosCpy)){
                EnterRoomStat.logStep("AiExtractMethodHelper cocos不移动 ai ");
                installSuccess(cocosInstallManager,cocosInstallCallback);
            }else {
                // Download data is set on the manager before the move or install starts; the
                // runtime branch does the same before startInstall.
                cocosInstallManager.setDownData(courseId, lessonId);
                cocosInstallManager.moveTaskForNaCocosEngine(87, new CocosInstallManager.IStatusListener() {

                    @Override
                    public void onInstallSuccess() {
                        ZybLog.traceEnd("自研cocos安装");
                        EnterRoomStat.logStep("AiExtractMethodHelper cocosNaEngine success ai ");
                        long l = System.currentTimeMillis() - startTime;
                        EnterRoomStatistics.report(EnterRoomStatistics.COCOS_RES_LOAD, courseId, lessonId, "isZYBCocos", "1", "spendTime", l + "");
                        installSuccess(cocosInstallManager,cocosInstallCallback);
                    }

                    @Override
                    public void onInstallFailure(String errorMsg) {
                        EnterRoomStat.logError("AiExtractMethodHelper cocosNaEngine failure ai");
                        installError(cocosInstallManager,cocosInstallCallback);
                    }
                });

            }
        }else if (AiCocosContainerUtil.canUseRuntime(courseId,lessonId) &&
                AiCocosContainerUtil.hasContainerSource(courseId,lessonId,84)) {
            // cocos runtime安装
            ZybLog.traceStart("cocos runtime安装");
            // The list is empty when AppParser has no cpk for type 84.
            ArrayList<CocosInstallManager.CpkInfo> cpkList = buildRecordCpkInfoList(84);
            // An empty cpk list is not treated as a failure; it logs an error and still calls
            // installSuccess.
            if (cpkList.size() > 0) {// 可获取到 ai 的cpk信息
                cocosInstallManager.setDownData(courseId, lessonId);
                cocosInstallManager.startInstall(cpkList, new CocosInstallManager.IStatusListener() {
                    @Override
                    public void onInstallSuccess() {
                        ZybLog.traceEnd("cocos runtime安装");
                        EnterRoomStat.logStep("AiExtractMethodHelper cpk安装完成 ai ");
                        long l = System.currentTimeMillis() - startTime;
                        EnterRoomStatistics.report(EnterRoomStatistics.COCOS_RES_LOAD, courseId, lessonId, "isZYBCocos", "0", "spendTime", l + "");
                        installSuccess(cocosInstallManager,cocosInstallCallback);
                    }

                    @Override
                    public void onInstallFailure(String errorMsg) {
                        EnterRoomStat.logError("AiExtractMethodHelper cpk安装失败 ai ");
                        installError(cocosInstallManager,cocosInstallCallback);
                    }
                });
            } else {
                EnterRoomStat.logError("AiExtractMethodHelper cpk信息获取失败，或cocosInstallManager已释放 ai");
                installSuccess(cocosInstallManager,cocosInstallCallback);
            }
        } else {
            // Courses that use neither engine path also end in onSuccess.
            EnterRoomStat.logError("AiExtractMethodHelper 包名不符合安装CPK，或者没有cocos互动题 ai");
            installSuccess(cocosInstallManager,cocosInstallCallback);
        }
    }

    /**
     * Resources are cleared before the callback, so the caller never sees a manager that still
     * holds install resources.
     */
    private static void installSuccess(CocosInstallManager cocosInstallManager, CocosInstallCallback cocosInstallCallback) {
        if (cocosInstallManager != null) {
            cocosInstallManager.clearResource();
        }
        if (cocosInstallCallback != null) {
            cocosInstallCallback.onSuccess();
        }
    }


    /**
     * Mirrors installSuccess but calls onError; it is reached only from the two asynchronous
     * failure listeners.
     */
    private static void installError(CocosInstallManager cocosInstallManager, CocosInstallCallback cocosInstallCallback) {
        if (cocosInstallManager != null) {
            cocosInstallManager.clearResource();
        }
        if (cocosInstallCallback != null) {
            cocosInstallCallback.onError();
        }
    }

    /**
     * The caller's only signal from doCocosInstall; each path calls at most one of these methods,
     * through installSuccess or installError.
     */
    public static interface CocosInstallCallback{
        void onSuccess();
        void onError();
    }

    /**
     * 构建CPKInfo
     */
    private static ArrayList<CocosInstallManager.CpkInfo> buildRecordCpkInfoList(int recordSoftwarePackType) {
        // Yields at most one entry, or an empty list when AppParser returns null for the given
        // type.
        ArrayList<CocosInstallManager.CpkInfo> cpkInfos = new ArrayList<>();
        CocosInstallManager.CpkInfo cpkInfo = AppParser.getCpk(recordSoftwarePackType);
        if (cpkInfo != null) {
            cpkInfos.add(cpkInfo);
        }
        return cpkInfos;
    }

}
