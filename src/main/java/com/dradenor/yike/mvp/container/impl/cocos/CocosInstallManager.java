/*
 * Installs a list of Cocos game packages (cpk files) one at a time through the Cocos runtime's
 * package manager. After each package installs, it can copy the lesson's downloaded bundle files
 * into that package's assets directory before going on. startInstall gets the runtime and package
 * manager, then installNextOne, installCPK, moveTask, moveBundleData, moveLBPBundleData and
 * nextStep form a loop: each step posts installNextOne back to the main-thread handler, which uses
 * installIndex to pick the next entry until the list runs out and the listener gets
 * onInstallSuccess. moveTaskForNaCocosEngine runs a separate clear-then-move path into a container
 * resource directory. The isInstalling flag, the listener and the list are shared state that
 * cancelInstall and clearResource reset.
 */
package com.dradenor.yike.mvp.container.impl.cocos;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.common.task.Task;
import com.baidu.homework.common.task.TaskExecutor;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.config.LiveSwitchConfig;
import com.baidu.homework.livecommon.util.ErrorReporter;
import com.cocos.game.CocosGamePackageManager;
import com.cocos.game.CocosGameRuntimeV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.impl.cocos.listener.CocosRuntimeInitResultListener;
import com.dradenor.yike.mvp.container.util.CocosFileUtils;
import com.dradenor.yike.mvp.container.util.ContainerUtil;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;
import com.dradenor.yike.mvp.resourcedown.core.download.input.BaseDownData;
import com.dradenor.yike.mvp.resourcedown.core.download.path.LecturePathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each method first hands its arguments to PatchProxy.proxy and returns at once, or returns the
 * proxied result, when isSupported is true; only otherwise does the body below that check run.
 */
public class CocosInstallManager {
    /**
     * Passed to every PatchProxy.proxy call in this class together with a per-method integer; the
     * anonymous classes below each declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CocosInstall";
    /**
     * Obtained from the runtime under the "rt_manager_game_package" key in startInstall or
     * unInstallCpk; installCPK and getTargetPath need it, and clearResource drops it.
     */
    private CocosGamePackageManager packageManager = null;
    private CocosGameRuntimeV2 cocosGameRuntimeV2 = null;
    private ArrayList<CpkInfo> cpkInfoList;
    private Activity activity;
    /**
     * Index into cpkInfoList of the package to install next. startInstall sets it to 0 and each
     * install success adds one; cancelInstall puts it back to MAX_VALUE.
     */
    private int installIndex = Integer.MAX_VALUE;
    /**
     * Gates installNextOne and the install-failure callback. startInstall and
     * moveTaskForNaCocosEngine set it; cancelInstall and installSuccess clear it.
     */
    private boolean isInstalling = false;
    /**
     * Main-looper handler that nextStep posts through, so installNextOne and the listener's
     * success call run on the main thread even when a move finished inside a TaskExecutor task.
     * clearResource removes pending posts and nulls it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Supplies courseId and lessonId for the switch lookup and the source paths. While it is null,
     * getSourcePathByType returns null and moveLBPBundleData returns without doing anything.
     */
    private BaseDownData downData;
    /**
     * Result slot that checkCpkInstalled's runtime callback writes and checkCpkInstalled then
     * returns; static, so all callers share it.
     */
    private static boolean cpkInstalled = false;

    /**
     * Static map from an id to a path, shared by all instances; clearResource empties and nulls
     * it, and setBundleMap creates a new map if it is null.
     */
    private static Map<Integer, String> bundleMap = new ConcurrentHashMap();

    /**
     * 安装状态监听回调
     */
    public interface IStatusListener {
        void onInstallSuccess();

        /**
         * Receives an error text: the runtime creation error, the install throwable's message, or
         * the clear failure from moveTaskForNaCocosEngine.
         */
        void onInstallFailure(String str);
    }

    /**
     * Set by startInstall or moveTaskForNaCocosEngine and nulled by cancelInstall and
     * clearResource, so callbacks that arrive after that report nothing through it.
     */
    private IStatusListener statusListener;

    /**
     * Only stores the activity; the runtime is fetched later, in startInstall or unInstallCpk.
     */
    public CocosInstallManager(Activity act) {
        this.activity = act;

    }

    /**
     * 开始安装播放的cpk资源
     */
    public void startInstall(ArrayList<CpkInfo> list, final IStatusListener listener) {
        if (PatchProxy.proxy(new Object[]{list, listener}, this, changeQuickRedirect, false, 37531, new Class[]{ArrayList.class, IStatusListener.class}, Void.TYPE).isSupported) {
            return;
        }
        cpkInfoList = list;
        this.statusListener = listener;
        // Index and flag are set before the runtime is requested, so installNextOne, whether
        // reached through the callback or directly, starts at the first entry of an active run.
        this.installIndex = 0;
        this.isInstalling = true;
        // An earlier run's runtime and manager are reused; only when either is missing does
        // CocosRuntimeManager get asked to create the runtime first.
        if (this.cocosGameRuntimeV2 == null || this.packageManager == null) {
            CocosRuntimeManager.getInstance().createGameRuntime(this.activity, new CocosRuntimeInitResultListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37562, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The runtime comes from the singleton rather than from the callback, so the
                    // listener only signals that getCocosGameRuntime is ready.
                    CocosInstallManager.this.cocosGameRuntimeV2 = CocosRuntimeManager.getInstance().getCocosGameRuntime();
                    CocosInstallManager cocosInstallManager = CocosInstallManager.this;
                    cocosInstallManager.packageManager = (CocosGamePackageManager) cocosInstallManager.cocosGameRuntimeV2.getManager("rt_manager_game_package", null);
                    CocosInstallManager.this.installNextOne();
                }

                @Override
                public void onError(String errorMsg) {
                    if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 37563, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Uses the captured parameter rather than the field, so this failure still
                    // reaches the caller even if cancelInstall has nulled statusListener
                    // meanwhile.
                    if (listener != null) {
                        listener.onInstallFailure("create runtime error:" + errorMsg);
                    }
                }
            });
        } else {
            installNextOne();
        }
    }

    /**
     * Static, so the entry is visible to every instance; if clearResource has nulled the map, a
     * fresh HashMap replaces it here.
     */
    public static void setBundleMap(int id, String path) {
        if (PatchProxy.proxy(new Object[]{new Integer(id), path}, null, changeQuickRedirect, true, 37532, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (bundleMap == null) {
            bundleMap = new HashMap();
        }
        bundleMap.put(id, path);
    }

    /**
     * One of the two setDownData overloads must be called before an install succeeds, because the
     * install callback reads downData.courseId and lessonId without a null check.
     */
    public void setDownData(BaseDownData baseDownData) {
        this.downData = baseDownData;
    }

    /**
     * Builds a new BaseDownData holding only the two ids, which is all this class reads from it.
     */
    public void setDownData(int courseId, int lessonId) {
        if (PatchProxy.proxy(new Object[]{new Integer(courseId), new Integer(lessonId)}, this, changeQuickRedirect, false, 37533, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        BaseDownData baseDownData = new BaseDownData();
        this.downData = baseDownData;
        baseDownData.courseId = courseId;
        this.downData.lessonId = lessonId;
    }

    /**
     * 取消安装线程，释放资源
     */
    public void cancelInstall() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37534, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops a package request the runtime may still have in flight.
        CocosGamePackageManager cocosGamePackageManager = this.packageManager;
        if (cocosGamePackageManager != null) {
            cocosGamePackageManager.cancelPackageRequest();
        }
        ArrayList<CpkInfo> arrayList = this.cpkInfoList;
        if (arrayList != null) {
            arrayList.clear();
            this.cpkInfoList = null;
        }
        this.statusListener = null;
        this.isInstalling = false;
        // With the flag false and the index at MAX_VALUE, a posted installNextOne returns at once
        // and a late install failure is ignored.
        this.installIndex = Integer.MAX_VALUE;
    }

    /**
     * 遍历安装cpk资源，每次安装1个，轮询安装完毕
     */
    private void installNextOne() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37535, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Posts queued by nextStep can still run after cancelInstall or installSuccess; this check
        // makes them do nothing.
        if (!this.isInstalling) {
            return;
        }
        ArrayList<CpkInfo> arrayList = this.cpkInfoList;
        // Example: with two entries, index 0 and 1 install, the second success raises the index to
        // 2, and 2 >= size 2 reports success. An empty list reports success at once, as does a
        // null list while isInstalling is still true.
        if (arrayList == null || this.installIndex >= arrayList.size()) {
            installSuccess();
        } else {
            installOne(this.cpkInfoList.get(this.installIndex));
        }
    }

    /**
     * Notifies the listener before clearing the flag and the list, so a listener that calls
     * startInstall again gets its new state overwritten here.
     */
    private void installSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37536, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IStatusListener iStatusListener = this.statusListener;
        if (iStatusListener != null) {
            iStatusListener.onInstallSuccess();
        }
        this.isInstalling = false;
        ArrayList<CpkInfo> arrayList = this.cpkInfoList;
        if (arrayList != null) {
            arrayList.clear();
            this.cpkInfoList = null;
        }
    }

    /**
     * Full teardown: cancels any running install, then drops the handler, runtime, package
     * manager, static bundleMap and activity. Afterwards nextStep posts nothing.
     */
    public void clearResource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37537, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.isInstalling) {
            cancelInstall();
        }
        ArrayList<CpkInfo> arrayList = this.cpkInfoList;
        if (arrayList != null) {
            arrayList.clear();
            this.cpkInfoList = null;
        }
        this.downData = null;
        this.statusListener = null;
        Handler handler = this.handler;
        if (handler != null) {
            // A null token removes every pending runnable, including installNextOne posts queued
            // by nextStep.
            handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        this.packageManager = null;
        this.cocosGameRuntimeV2 = null;
        ArrayList<CpkInfo> arrayList2 = this.cpkInfoList;
        if (arrayList2 != null) {
            arrayList2.clear();
            this.cpkInfoList = null;
        }
        // bundleMap is static, so this clears it for all instances, not just this one.
        if (bundleMap != null) {
            bundleMap.clear();
            bundleMap = null;
        }
        this.activity = null;
    }

    /**
     * @param cpkInfo Cpk文件信息
     */
    private void installOne(CpkInfo cpkInfo) {
        if (PatchProxy.proxy(new Object[]{cpkInfo}, this, changeQuickRedirect, false, 37538, new Class[]{CpkInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // cpkFilePath is read without a null check on cpkInfo; entries in the list must be
        // non-null.
        ContainerUtil.L.log(TAG, "mira-install cpk：" + cpkInfo.cpkFilePath);
        installCPK(cpkInfo);
    }

    /**
     * 安装
     */
    private void installCPK(final CpkInfo cpkInfo) {
        if (PatchProxy.proxy(new Object[]{cpkInfo}, this, changeQuickRedirect, false, 37539, new Class[]{CpkInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();
        ContainerUtil.L.log(TAG, "mira1 installGame,cocosId:" + cpkInfo.cocosId);
        // The bundle keys are the ones the runtime package manager reads; path, game id and
        // version come straight from cpkInfo, and the two false flags are passed through
        // unchanged.
        bundle.putString("rt_package_path", cpkInfo.cpkFilePath);
        bundle.putString("rt_package_game_id", cpkInfo.cocosId);
        bundle.putString("rt_package_version", cpkInfo.version);
        bundle.putBoolean("rt_package_merge", false);
        bundle.putBoolean("rt_package_delete_cpk", false);
        // packageManager must be non-null here; startInstall's runtime callback sets it before the
        // first installNextOne.
        this.packageManager.installPackage(bundle, new CocosGamePackageManager.PackageInstallListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Start and progress events are not used; only success and failure drive the loop.
            @Override
            public void onInstallStart() {
            }

            @Override
            public void onInstallProgress(float progress) {
            }

            @Override
            public void onInstallSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37566, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The index advances before either branch, so whichever path ends in nextStep,
                // installNextOne picks up the following entry.
                CocosInstallManager.this.installIndex++;
                ContainerUtil.L.log(CocosInstallManager.TAG, "mira-cpk installSuccess：" + CocosInstallManager.this.installIndex);
                // When the cosCpy switch is on for this course and lesson, the file move is
                // skipped and the loop goes straight on; otherwise moveTask copies the bundle
                // files first.
                if (LiveSwitchConfig.getSwitch(CocosInstallManager.this.downData.courseId, CocosInstallManager.this.downData.lessonId, LiveSwitchConfig.SwitchKey.cosCpy)) {
                    EnterRoomStatistics.record("");
                    CocosInstallManager.this.nextStep();
                } else {
                    CocosInstallManager.this.moveTask(cpkInfo);
                }
            }

            @Override
            public void onInstallFailure(Throwable e) {
                // Failures after a cancel are ignored. A failure neither advances the index nor
                // calls nextStep, so the loop stops at this package and only the listener hears
                // about it.
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 37567, new Class[]{Throwable.class}, Void.TYPE).isSupported || !CocosInstallManager.this.isInstalling) {
                    return;
                }
                // A null throwable gives an empty message; a throwable whose getMessage is null
                // becomes the text "null" through the concatenation.
                String message = "";
                if (e != null) {
                    message = e.getMessage();
                }
                if (CocosInstallManager.this.statusListener != null) {
                    CocosInstallManager.this.statusListener.onInstallFailure(message + "");
                }
            }
        });
    }

    /**
     * @param resourceType 教具卡片类型
     * @param targetPath   移动的目标目录
     * @param sourcePath   移动的源目录
     * @param callback     回调主要用于进行下一步
     */
    private void moveBundleData(int resourceType, String targetPath, String sourcePath, final CocosFileUtils.MoveCallback callback, final boolean isReplace) {
        // Calls exactly one method of callback on each path: onMoveError for a null path,
        // onMoveSuccess for a missing type-102 source, or the moveSubFile result from a
        // TaskExecutor task. In that last case the callback runs inside the task, not on the main
        // thread.
        if (PatchProxy.proxy(new Object[]{new Integer(resourceType), targetPath, sourcePath, callback, new Byte(isReplace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37540, new Class[]{Integer.TYPE, String.class, String.class, CocosFileUtils.MoveCallback.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null target comes from getTargetPath when the package is not found; a null source
        // comes from getSourcePathByType when downData or the download path is missing or the type
        // is not one it maps.
        if (targetPath == null || sourcePath == null) {
            ContainerUtil.L.log(TAG, "moveBundleData,targetPath:" + targetPath + ",sourcePath" + sourcePath);
            if (targetPath == null) {
                callback.onMoveError("");
                return;
            } else {
                callback.onMoveError("");
                return;
            }
        }
        // For type 102, an empty or missing source directory counts as success, so a lesson
        // without that content lets the loop continue instead of reporting an error.
        if (resourceType == 102) {
            if (TextUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
                callback.onMoveSuccess();
                ContainerUtil.L.log(TAG, "mira-cpk cource目录不存在，课件有问题或者课件中没有cocos题版:");
                return;
            }
        }
        ContainerUtil.L.log(TAG, "mira-cpk installSuccess：需要移动bundle的目标目录:" + targetPath);
        if (sourcePath != null) {
            ContainerUtil.L.log(TAG, "mira-cpk moveBundleData：cource目录:" + sourcePath);
            TaskExecutor.execute(new Task() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void work() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37568, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ContainerUtil.L.log(CocosInstallManager.TAG, "start moveData on background");
                    // isReplace is passed through unchanged: moveTask passes true, and
                    // moveTaskForNaCocosEngine passes false.
                    if (CocosFileUtils.moveSubFile(new File(sourcePath), new File(targetPath), isReplace)) {
                        callback.onMoveSuccess();
                    } else {
                        callback.onMoveError("bundle移动失败或文件移动不全");
                    }
                }
            });
        }
    }

    /**
     * 把LBP的bundle解压目录移动到目标目录
     */
    private void moveLBPBundleData(String targetPath, boolean isReplace) {
        // Runs on the caller's thread, which is the move task when called from a move callback. On
        // a null target or null downData it returns without calling nextStep, so the loop does not
        // advance.
        if (PatchProxy.proxy(new Object[]{targetPath, new Byte(isReplace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37541, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported || targetPath == null || this.downData == null) {
            return;
        }
        // The source is the LBP record bundle unzip path for this course and lesson, moved into
        // the same target the lecture bundle went to.
        String sourcePath = LecturePathManager.getParentLBPRecordBundleUnzipPath(this.downData.courseId, this.downData.lessonId);
        if (CocosFileUtils.moveSubFile(new File(sourcePath), new File(targetPath), isReplace)) {
            ContainerUtil.L.log(TAG, "mira-cpk move final ok");
            // Success and failure both go on to nextStep; a failure is only logged and reported,
            // so one bad bundle does not stop the remaining packages.
            nextStep();
        } else {
            ContainerUtil.L.log(TAG, "mira-cpk moveLBPBundleData：move error ResourceType:");
            ErrorReporter.report("题版类型bundle移动失败");
            nextStep();
        }
    }

    /**
     * Every move path ends here. Posting to the main handler both continues the loop and moves
     * installNextOne off the task thread; with the handler nulled by clearResource nothing is
     * posted and the loop ends silently.
     */
    private void nextStep() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37542, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Handler handler = this.handler;
        if (handler != null) {
            try {
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37569, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        CocosInstallManager.this.installNextOne();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only types 102 and 80 copy files, into the installed package's assets directory with replace
     * on. Type 80 then also merges the LBP bundle into the same target.
     */
    private void moveTask(CpkInfo cpkInfo) {
        if (PatchProxy.proxy(new Object[]{cpkInfo}, this, changeQuickRedirect, false, 37543, new Class[]{CpkInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cpkInfo.resourceType == 102 || cpkInfo.resourceType == 80) {
            // Example: type 102 copies downPath + "/cocos"; type 80 copies downPath itself and, on
            // success, the LBP unzip directory.
            moveBundleData(cpkInfo.resourceType, getTargetPath(cpkInfo.cocosId), getSourcePathByType(cpkInfo.resourceType), new CocosFileUtils.MoveCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onMoveSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37570, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ContainerUtil.L.log(CocosInstallManager.TAG, "");
                    if (cpkInfo.resourceType == 80) {
                        CocosInstallManager.this.moveLBPBundleData(CocosInstallManager.this.getTargetPath(cpkInfo.cocosId), true);
                    } else {
                        CocosInstallManager.this.nextStep();
                    }
                }

                @Override
                public void onMoveError(String error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 37571, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    ContainerUtil.L.log(CocosInstallManager.TAG, error);
                    // Move errors are reported but not passed to the status listener; nextStep
                    // still runs, so installation carries on with the next package.
                    ErrorReporter.report(error);
                    CocosInstallManager.this.nextStep();
                }
            }, true);
        } else {
            // Other types have no lecture bundle to move in: go on with the next package.
            nextStep();
        }
    }

    /**
     * 移动原生和cocos融合题版
     * 移动bundle目录
     * 移动LBP目录
     */
    public void moveTaskForNaCocosEngine(final int resourceType, IStatusListener listener) {
        if (PatchProxy.proxy(new Object[]{new Integer(resourceType), listener}, this, changeQuickRedirect, false, 37544, new Class[]{Integer.TYPE, IStatusListener.class}, Void.TYPE).isSupported) {
            return;
        }
        this.statusListener = listener;
        this.isInstalling = true;
        clearPrePPTResForNaEngine(resourceType, new CocosFileUtils.MoveCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMoveSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37572, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ContainerUtil.L.log(CocosInstallManager.TAG, "mira-NaEngine preClassPPT clear success");
                // For types 83 and 87 the source is the lecture download directory itself; for
                // other types other than 80 and 102 it is null, which leads to onMoveError and
                // straight on to nextStep.
                CocosInstallManager.this.moveBundleData(resourceType, CocosInstallManager.this.getTargetNaCocosPath(resourceType), CocosInstallManager.this.getSourcePathByType(resourceType), new CocosFileUtils.MoveCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onMoveSuccess() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37574, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        ContainerUtil.L.log(CocosInstallManager.TAG, "mira-NaEngine PPT移动成功");
                        CocosInstallManager.this.moveLBPBundleData(CocosInstallManager.this.getTargetNaCocosPath(resourceType), false);
                    }

                    @Override
                    public void onMoveError(String error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 37575, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ContainerUtil.L.log(CocosInstallManager.TAG, error);
                        ErrorReporter.report(error);
                        CocosInstallManager.this.nextStep();
                    }
                }, false);
            }

            @Override
            public void onMoveError(String error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 37573, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ContainerUtil.L.log(CocosInstallManager.TAG, "mira-NaEngine preClassPPT clear error");
                if (CocosInstallManager.this.statusListener != null) {
                    CocosInstallManager.this.statusListener.onInstallFailure(error);
                }
            }
        });
    }

    /**
     * 清理上次上课的原生题版的所有文件
     */
    private void clearPrePPTResForNaEngine(final CocosFileUtils.MoveCallback callback) {
        // Same steps as the overload below, but always clears the container directory for resource
        // type 83.
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 37545, new Class[]{CocosFileUtils.MoveCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        TaskExecutor.execute(new Task() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void work() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37576, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The names from keepCpkFile go to deleteFile as the entries to keep. The callback
                // runs inside the task, not on the main thread.
                String containerResource = CocosInstallManager.this.getTargetNaCocosPath(83);
                if (CocosFileUtils.deleteFile(new File(containerResource), CocosInstallManager.keepCpkFile())) {
                    callback.onMoveSuccess();
                } else {
                    callback.onMoveError("clear preClass ppt res error");
                }
            }
        });
    }

    /**
     * 清理上次上课的原生题版的所有文件
     *
     * @param resourceType 融合题版 递交的类型，用于进行题版区分，好删除不同目录
     */
    private void clearPrePPTResForNaEngine(final int resourceType, final CocosFileUtils.MoveCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Integer(resourceType), callback}, this, changeQuickRedirect, false, 37546, new Class[]{Integer.TYPE, CocosFileUtils.MoveCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        TaskExecutor.execute(new Task() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void work() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37577, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Runs inside a TaskExecutor task; the result reaches the callback from that task.
                String containerResource = CocosInstallManager.this.getTargetNaCocosPath(resourceType);
                if (CocosFileUtils.deleteFile(new File(containerResource), CocosInstallManager.keepCpkFile())) {
                    callback.onMoveSuccess();
                } else {
                    callback.onMoveError("clear preClass ppt res error");
                }
            }
        });
    }

    /**
     * 获取已安装cpk包内容目录下的assets目录
     *
     * @return 包未安装时返回null
     */
    private String getTargetPath(String cocosId) {
        // Reads the installed package's info from the runtime; returns null if the manager or id
        // is null or the package is not installed.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cocosId}, this, changeQuickRedirect, false, 37547, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Bundle bundle;
        if (this.packageManager == null || cocosId == null || (bundle = this.packageManager.getPackageInfo(cocosId)) == null) {
            return null;
        }
        String packagePath = bundle.getString("rt_package_content_path");
        // Example: a content path of "/x/game" gives "/x/game/assets".
        return packagePath + "/assets";
    }

    /**
     * 融合题版(原生与cocos)
     * target/assets目录
     */
    private String getTargetNaCocosPath(int resourceType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resourceType)}, this, changeQuickRedirect, false, 37548, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // No null check follows, so the result always ends in "/assets" whatever DownPathConfig
        // returns.
        String packagePath = DownPathConfig.getContainerResource(resourceType);
        return packagePath + "/assets";
    }

    /**
     * 根据不同cocos资源类型，获得资源解压bundle的目录
     */
    private String getSourcePathByType(int resourceType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resourceType)}, this, changeQuickRedirect, false, 37549, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns null unless downData is set, the download path exists and the type is 102, 80,
        // 83 or 87. Example: download path "/d" and type 102 give "/d/cocos"; type 83 gives "/d".
        String sourcePath = null;
        if (this.downData != null) {
            String downPath = DownPathConfig.getLectureResourceByCourseAndLesson(this.downData.courseId, this.downData.lessonId);
            ContainerUtil.L.log(TAG, downPath + "");
            if (downPath != null) {
                if (resourceType == 102) {
                    sourcePath = downPath + "/cocos";
                } else if (resourceType == 80 || resourceType == 83 || resourceType == 87) {
                    sourcePath = downPath;
                }
            }
        }
        return sourcePath;
    }

    /**
     * 按题版卸载cpk
     */
    public void unInstallCpk(final CpkInfo cpkInfo) {
        if (PatchProxy.proxy(new Object[]{cpkInfo}, this, changeQuickRedirect, false, 37550, new Class[]{CpkInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cpkInfo != null && !TextUtils.isEmpty(cpkInfo.cocosId)) {
            CocosRuntimeManager.getInstance().createGameRuntime(activity, new CocosRuntimeInitResultListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37578, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    CocosInstallManager.this.cocosGameRuntimeV2 = CocosRuntimeManager.getInstance().getCocosGameRuntime();
                    CocosInstallManager cocosInstallManager = CocosInstallManager.this;
                    cocosInstallManager.packageManager = (CocosGamePackageManager) cocosInstallManager.cocosGameRuntimeV2.getManager("rt_manager_game_package", null);
                    if (CocosInstallManager.this.packageManager != null) {
                        CocosInstallManager.this.packageManager.removePackage(cpkInfo.cocosId, new CocosGamePackageManager.PackageRemoveListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onRemoveSuccess() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37580, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                ContainerUtil.L.log(CocosInstallManager.TAG, "mira Cpk Remove Success");
                            }

                            @Override
                            public void onRemoveFailure(Throwable e) {
                                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 37581, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                ContainerUtil.L.log(CocosInstallManager.TAG, "mira Cpk Remove Failure:" + e.getMessage());
                            }
                        });
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 37579, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    ContainerUtil.L.log(CocosInstallManager.TAG, "mira Cpk Remove create GameRuntime error:" + errorMsg);
                }
            });
        }
    }

    /**
     * 清理cpk包
     * 需要保留的文件
     */
    private static List<String> keepCpkFile() {
        // Builds a new list on each call, so callers may change it without affecting later calls.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37551, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<String> list = new ArrayList<>();
        list.add("internal");
        list.add("main");
        list.add("resources");
        return list;
    }

    /**
     * 判断指定cpk包是否存在
     */
    public static boolean checkCpkInstalled(final Context context, final CpkInfo cpkInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cpkInfo}, null, changeQuickRedirect, true, 37552, new Class[]{Context.class, CpkInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null info is answered false without touching the runtime.
        if (cpkInfo == null) {
            ContainerUtil.L.log(TAG, "");
            return false;
        }
        // The runtime manager answers before createGameRuntime returns, so the check below has run
        // when the flag is read.
        cpkInstalled = false;
        CocosRuntimeManager.getInstance().createGameRuntime(context, new CocosRuntimeInitResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess() {
                CocosGamePackageManager cocosGamePackageManager;
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37564, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                CocosGameRuntimeV2 cocosGameRuntimeV2 = CocosRuntimeManager.getInstance().getCocosGameRuntime();
                if (cocosGameRuntimeV2 != null && (cocosGamePackageManager = (CocosGamePackageManager) cocosGameRuntimeV2.getManager("rt_manager_game_package", null)) != null && cpkInfo != null) {
                    Bundle packageInfo = cocosGamePackageManager.getPackageInfo(cpkInfo.cocosId);
                    if (packageInfo != null) {
                        CocosInstallManager.cpkInstalled = true;
                    } else {
                        CocosInstallManager.cpkInstalled = false;
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 37565, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ContainerUtil.L.log(CocosInstallManager.TAG, errorMsg + "");
            }
        });
        ContainerUtil.L.log(TAG, cpkInstalled + "");
        return cpkInstalled;
    }

    /**
     * 卡片对应cocos包信息
     */
    public static class CpkInfo {
        /**
         * cpkFilePath, cocosId and version are passed to installPackage; cocosId is also the key
         * for getPackageInfo and removePackage; resourceType picks the move path in moveTask, and
         * only 102 and 80 move files.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        public String cpkFilePath;
        public String cocosId;
        public String version;
        public int resourceType;

        @Override
        public String toString() {
            // The text covers path, id and version only; resourceType is left out.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37582, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "CpkInfo{" + "cpkFilePath='" + this.cpkFilePath + "', cocosId='" + this.cocosId + "', version='" + this.version + "'}";
        }
    }
}
