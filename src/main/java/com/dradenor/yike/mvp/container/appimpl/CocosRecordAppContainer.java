/*
 * Runs a Cocos runtime container for recorded lessons. updateContent compares the wanted status
 * (shouldStatus) with the current one, calls the matching invoke step, and registers the signal
 * consumer only while the container is ACTIVE. The runtime callbacks (init start, success and
 * error, bootstrap, load, update, reset) report timing and error stats through RuntimeStatUtils.
 * They share start timestamps and the isInitContainer and isUpdating flags. A main-thread Handler
 * sends a report 10 seconds after init starts, and release reports any init or update still open
 * before it drops the handler and consumer.
 */
package com.dradenor.yike.mvp.container.appimpl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.event.process.EventProcess;
import com.baidu.homework.livecommon.LiveAccount;
import com.baidu.homework.livecommon.message.SignalMessage;
import com.baidu.homework.livecommon.config.LiveSwitchConfig;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.base.LifeOperate;
import com.dradenor.yike.mvp.container.consumer.AbsSimpleContainerSignalConsumer;
import com.dradenor.yike.mvp.container.consumer.InitBizContainerI;
import com.dradenor.yike.mvp.container.consumer.RecordCocosSignalConsumer;
import com.dradenor.yike.mvp.container.impl.ContainerViewCocosImpl;
import com.dradenor.yike.mvp.container.impl.cocos.CocosConfigManager;
import com.dradenor.yike.mvp.container.impl.cocos.CocosInstallManager;
import com.dradenor.yike.mvp.container.lifecycle.ILifeParamGetter;
import com.dradenor.yike.mvp.container.parser.AppParser;
import com.dradenor.yike.mvp.container.util.RuntimeStatUtils;
import com.dradenor.yike.mvp.container.util.SignalTraceCollectorAssistant;
import com.dradenor.yike.mvp.event.RecordEvent;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;
import com.dradenor.yike.mvp.resourcedown.core.download.path.LecturePathManager;
import com.syronix.common.datastorage.DataStorage;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements InitBizContainerI so that createBizContainer can build a sibling container that uses
 * the same resourcesType.
 */
public class CocosRecordAppContainer extends BaseRuntimeAppContainer implements InitBizContainerI {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives the signals for this container. register and unregister attach and detach it, and
     * release sets it to null after it has been unregistered.
     */
    private RecordCocosSignalConsumer h5CocosSharkSignalConsumer;
    /**
     * Guards register and unregister so that updateContent, which runs them on every pass, never
     * attaches or detaches the consumer twice.
     */
    private boolean isConsumerRegister = false;
    /**
     * Set in update and read in receiveUpdate and release to compute the update duration in
     * milliseconds.
     */
    private long startUpdateTime;
    private long startResetTime;
    /**
     * True from update until receiveUpdate, an update error in runtimeInitError, or release. While
     * it is set, release reports an update cut short by quitting.
     */
    private boolean isUpdating = false;
    /**
     * True from runtimeInitStart until the bootstrap callback or an init error. While it is set,
     * release reports a quit during init.
     */
    private boolean isInitContainer = false;
    /**
     * Used as the Message.what code for the delayed 10-second report. obtainMessage sets it,
     * handleMessage checks it, and sendDelayMessage removes pending messages by it.
     */
    private static final int MSG_WHAT = 80;
    protected Handler mainHandler;
    private static final int DELAY_10S_UP_POINT = 10000;

    public CocosRecordAppContainer(ContainerManager containerManager, String containerId) {
        this(containerManager, containerId, 80);
    }

    /**
     * Builds the signal consumer from the runtime info that AppParser returns for resourcesType,
     * and passes this container to it as the owner.
     */
    public CocosRecordAppContainer(ContainerManager containerManager, String containerId, int resourcesType) {
        super(containerManager, containerId, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, resourcesType);
        h5CocosSharkSignalConsumer = new RecordCocosSignalConsumer(containerManager, containerId, AppParser.getRuntimeInfo(resourcesType), this);

        // Bound to the main Looper, so the delayed report runs on the main thread. Messages whose
        // what is not MSG_WHAT are passed to the default handling only.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 37163, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.handleMessage(msg);
                if (msg.what == MSG_WHAT) {
                    delay10sUpPoint();
                }
            }
        };
    }

    @Override
    public void updateContent() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37141, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // First returns early while the view is in a half (transitional) status, so no step is
        // started on top of one still in progress.
        log("CocosRuntimeContainerkeyan:updateContent-" + containerId + " , " + (containerViewCocos == null ? null : containerViewCocos.getContainerStatus()) + " ### " + shouldStatus + " , " + currentStatus);
        if (containerViewCocos != null && containerViewCocos.getContainerStatus().isHalfStatus()) {
            return;
        }

        log(""+containerId + " , " + (containerViewCocos != null ? containerViewCocos.getContainerStatus() : null) + " ### " + shouldStatus + " , " + currentStatus);
        // Consumer registration follows the current status on every pass, even when no transition
        // is needed.
        if (currentStatus == ContainerStatus.ACTIVE) {
            register();
        }else {
            unregister();
        }

        // When both statuses already match, the method only notifies listeners. For example, after
        // invokeDestroyRuntime sets both to NONE, a later call just reports NONE.
        if (shouldStatus == currentStatus) {
            notifyStatus();
            return;
        }

        log("CocosRuntimeContainer ### shouldStatus:" + shouldStatus + " , currentStatus:" + currentStatus);
        // Each case picks one step toward the target. For example, shouldStatus ACTIVE with
        // currentStatus LOADED runs invokeBoot, and with PAUSED it runs invokeResume. Statuses
        // with no matching case cause no step.
        switch (shouldStatus) {
            case LOADED:{
                if (currentStatus == ContainerStatus.NONE) {
                    invokeCreate();
                } else if (currentStatus.minus(ContainerStatus.LOADED) > 0) {
                    invokeRebuild();
                }
                break;
            }
            case ACTIVE: {
                if (currentStatus == ContainerStatus.NONE) {
                    invokeCreate();
                } else if (currentStatus == ContainerStatus.LOADED) {
                    invokeBoot();
                } else if (currentStatus == ContainerStatus.PAUSED) {
                    invokeResume();
                } else {
                    invokeRebuild();
                }
                break;
            }
            case PAUSED:{
                if (currentStatus == ContainerStatus.NONE) {
                    invokeCreate();
                } else if (currentStatus == ContainerStatus.LOADED) {
                    invokeBoot();
                } else if (currentStatus == ContainerStatus.ACTIVE) {
                    invokePause();
                } else {
                    invokeRebuild();
                }
                break;
            }
            case DESTROYED: {
                // A paused container is resumed first. Only an ACTIVE one goes straight to
                // invokeDestroy. Any other status switches the target to LOADED and rebuilds.
                if (currentStatus == ContainerStatus.PAUSED) {
                    invokeResume();
                }else if (currentStatus == ContainerStatus.ACTIVE) {
                    invokeDestroy();
                }else {
                    shouldStatus = ContainerStatus.LOADED;
                    invokeRebuild();
                }
                break;
            }
        }
    }

    @Override
    public void runtimeInitStart() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37142, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // 开始runtime初始化,重置traceId。
        RuntimeStatUtils.traceId = System.currentTimeMillis();
        // 发送10s延时打点消息。
        sendDelayMessage();
        if (containerManager != null) {
            // startInitTime is the base for the durations reported in
            // receiveBootstrapBeforeUpdate.
            startInitTime = System.currentTimeMillis();
            RuntimeStatUtils.stat(RecordEvent.INSTANCE.getE8A_022(), containerManager.getCourseId(), containerManager.getLessonId());
            isInitContainer = true;
            // 距下载页点击返回不超过1000ms时，上报退出
            final long downloadClickBackTime = CocosConfigManager.downloadClickBackTime;
            // A value of 0 means no back click was recorded. For example, a click at 5000 ms and
            // init at 5800 ms gives a gap of 800, which is at most 1000, so a quit is reported.
            // The stored time is then cleared so the same click is reported only once.
            if (downloadClickBackTime != 0 && (startInitTime - downloadClickBackTime) <= 1000) {
                RuntimeStatUtils.stat(RecordEvent.INSTANCE.getE8A_024(), containerManager.getCourseId(),
                        containerManager.getLessonId(), new String[]{"error", "quit", "lifecycle", "init"});
                CocosConfigManager.downloadClickBackTime = 0L;
            }
        }
    }

    @Override
    public void runtimeInitSuc() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37143, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (containerManager != null) {
            RuntimeStatUtils.stat(RecordEvent.INSTANCE.getE8A_023(), containerManager.getCourseId(), containerManager.getLessonId());
        }
    }

    @Override
    public void runtimeInitError(String targetFunction) {
        if (PatchProxy.proxy(new Object[]{targetFunction}, this, changeQuickRedirect, false, 37144, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The branches are checked in order and the first match wins. A name starting with
        // "runtime" is taken as a runtime init failure before any load, bootstrap, update or reset
        // match is tried.
        if (targetFunction != null && containerManager != null) {
            if (targetFunction.startsWith("runtime")) {
                // runtime初始化失败
                isInitContainer = false;
                RuntimeStatUtils.stat(RecordEvent.INSTANCE.getE8A_024(), containerManager.getCourseId(), containerManager.getLessonId(), new String[]{"error", targetFunction});
            } else if (targetFunction.contains(LifeOperate.LOAD.getOperate()) || targetFunction.contains(LifeOperate.BOOTSTRAP.getOperate())) {
                // 初始化过程失败
                isInitContainer = false;
                RuntimeStatUtils.stat(RecordEvent.INSTANCE.getE8A_024(), containerManager.getCourseId(), containerManager.getLessonId(), new String[]{"error", "reload", "lifecycle", "init"});
            } else if (targetFunction.contains(LifeOperate.UPDATE.getOperate())) {
                // 更新失败
                isUpdating = false;
                RuntimeStatUtils.stat(RecordEvent.INSTANCE.getE8A_024(), containerManager.getCourseId(), containerManager.getLessonId(), new String[]{"error", "reload", "lifecycle", "update"});
            } else if (targetFunction.contains(LifeOperate.RESET.getOperate())) {
                // 重置失败
                RuntimeStatUtils.stat(RecordEvent.INSTANCE.getE8A_024(), containerManager.getCourseId(), containerManager.getLessonId(), new String[]{"error", "reload", "lifecycle", "reset"});
            }
        }
        // 失败时重置traceId。
        RuntimeStatUtils.traceId = 0;
    }

    @Override
    public void receiveBootstrapBeforeUpdate() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37145, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Both stats carry the same duration, endTime minus startInitTime. For example, 12000
        // minus 9500 is sent as "2500".
        long endTime = System.currentTimeMillis();
        if (containerManager != null) {
            RuntimeStatUtils.stat(EventProcess.STAT_DURATION, containerManager.getCourseId(), containerManager.getLessonId(), new String[]{"duration", String.valueOf(endTime - startInitTime)});
            RuntimeStatUtils.stat(RecordEvent.INSTANCE.getE8A_026(), containerManager.getCourseId(), containerManager.getLessonId(), new String[]{"duration", String.valueOf(endTime - startInitTime)});
            // Marks init as finished, so release no longer reports a quit during init.
            isInitContainer = false;
        }
    }

    @Override
    public void receiveBootstrapAfterUpdate() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37146, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Shows a debug-only toast. The stored compress-texture flag picks one of its two labels.
        if (LiveAccount.isDebug()) {
            boolean isCompress = DataStorage.getBoolean("use_compress_texture_key");
            ToastUtil2.showToast("三方:" + (isCompress ? "纹理" : "原图"));
        }
    }

    @Override
    public void receiveLoad() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37147, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (containerManager != null) {
            RuntimeStatUtils.stat(RecordEvent.INSTANCE.getE8A_025(), containerManager.getCourseId(), containerManager.getLessonId());
        }
    }

    @Override
    public void receiveUpdate() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37148, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Ends the update in progress that update started.
        isUpdating = false;
        // The courseware load time is reported only while it is positive. It is then set to 0, so
        // later updates skip this report.
        if (containerManager.getTimeOfCoursewareBeginLoad() > 0) {
            EnterRoomStatistics.report(EnterRoomStatistics.DURATION, containerManager.getCourseId(), containerManager.getLessonId(), "duration", (System.currentTimeMillis() - containerManager.getTimeOfCoursewareBeginLoad()) + "");
            containerManager.setTimeOfCoursewareBeginLoad(0);
        }
        // The update duration is measured from startUpdateTime, which update sets only when
        // containerManager is non-null.
        long endTime = System.currentTimeMillis();
        if (containerManager != null) {
            RuntimeStatUtils.stat(RecordEvent.INSTANCE.getE8A_028(), containerManager.getCourseId(), containerManager.getLessonId(), new String[]{"duration", String.valueOf(endTime - startUpdateTime)});
        }
    }

    @Override
    public void receiveReset() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37149, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Marks this container as ready before reporting. reset takes the same step when it cannot
        // forward the signal.
        readyCurrentContainer();
        long endTime = System.currentTimeMillis();
        if (containerManager != null) {
            RuntimeStatUtils.stat(RecordEvent.INSTANCE.getE8A_030(), containerManager.getCourseId(), containerManager.getLessonId(), new String[]{"duration", String.valueOf(endTime - startResetTime)});
        }
    }

    /**
     * Called by mainHandler 10 seconds after sendDelayMessage. It reports an "initing" error under
     * the same event as the other init failures.
     */
    public void delay10sUpPoint() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37150, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (containerManager != null) {
            RuntimeStatUtils.stat(RecordEvent.INSTANCE.getE8A_024(), containerManager.getCourseId(), containerManager.getLessonId(), new String[]{"error", "delay10", "lifecycle", "initing"});
        }
    }

    @Override
    public boolean isRecordType() {
        return true;
    }

    @Override
    public ILifeParamGetter getParamGetter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37151, new Class[0], ILifeParamGetter.class);
        if (result.isSupported) {
            return (ILifeParamGetter) result.result;
        }
        // Only boot parameters are supplied. The resume, pause and destroy getters return null.
        return new ILifeParamGetter() {
            @Override
            public JSONObject getBootParam() {

                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37164, new Class[0], JSONObject.class);
                if (result.isSupported) {
                    return (JSONObject) result.result;
                }

                JSONObject object = new JSONObject();
                try {
                    // 走本地拼接路径
                    if (LiveSwitchConfig.getSwitch(containerManager.courseId, containerManager.lessonId, LiveSwitchConfig.SwitchKey.cosCpy)) {
                        object.put("resourceUrl", "file://" + DownPathConfig.getLectureResourceByCourseAndLesson(containerManager.lectureInfoUtil.courseId,
                                containerManager.lectureInfoUtil.lessonId) + File.separator);
                        object.put("bundleUrl", "file://" + LecturePathManager.getParentLBPRecordBundleUnzipPath(containerManager.lectureInfoUtil.courseId,
                                containerManager.lectureInfoUtil.lessonId) + File.separator);
                        object.put("internalProgramPath", "file://" + getCpkInstallPath() + File.separator);
                        object.put("noCopyFile", 1);
                    } else {
                        // 走cpk安装路径
                        object.put("resourceUrl", "file://" + getCpkInstallPath() + File.separator);
                        object.put("noCopyFile", 0);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return object;
            }

            @Override
            public JSONObject getResumeParam() {
                return null;
            }

            @Override
            public JSONObject getPauseParam() {
                return null;
            }

            @Override
            public JSONObject getDestroyParam() {
                return null;
            }
        };
    }

    @Override
    public CocosInstallManager.CpkInfo getCpkInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37152, new Class[0], CocosInstallManager.CpkInfo.class);
        if (result.isSupported) {
            return (CocosInstallManager.CpkInfo) result.result;
        }
        // The cpk info is looked up by the resourcesType given to the constructor.
        return AppParser.getCpk(resourcesType);
    }

    @Override
    public AbsSimpleContainerSignalConsumer getSignalConsumer() {
        return h5CocosSharkSignalConsumer;
    }

    /**
     * 销毁视图并将状态重置为NONE
     */
    public void invokeDestroyRuntime() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37153, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Both statuses become NONE, so a following updateContent sees no difference, only
        // notifies, and creates nothing until shouldStatus is changed again.
        destroyView();
        currentStatus = ContainerStatus.NONE;
        shouldStatus = ContainerStatus.NONE;
        notifyStatus();
    }

    /**
     * Idempotent: the consumer is registered only when the flag shows it is not attached yet.
     */
    public void register(){
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37154, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        log("CocosRuntimeContainerkeyan register-注册cocos信令消费者，isConsumerRegister：" + isConsumerRegister);
        if (!isConsumerRegister) {
            h5CocosSharkSignalConsumer.register();
            isConsumerRegister = true;
        }
    }

    /**
     * Idempotent counterpart of register. It does nothing when the consumer is not attached.
     */
    private void unregister(){
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37155, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (isConsumerRegister) {
            h5CocosSharkSignalConsumer.unregister();
            isConsumerRegister = false;
        }
    }

    @Override
    public void doUpdate() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37156, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        log("CocosRuntimeContainerdoUpdate-切页");
        if (containerViewCocos != null) {
            // Re-sends the view's own boot parameters as an update.
            containerViewCocos.update(containerViewCocos.getBootParam());
        }
    }

    @Override
    public void update(SignalMessage signalMessage){
        if (PatchProxy.proxy(new Object[]{signalMessage}, this, changeQuickRedirect, false, 37157, new Class[]{SignalMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        log("CocosRuntimeContainerkeyan lbp update-开始答题");
        // Does nothing when there is no view. In that case isUpdating stays false and no update
        // stat is sent.
        if (containerViewCocos != null) {
            if (containerManager != null) {
                RuntimeStatUtils.stat(RecordEvent.INSTANCE.getE8A_027(), containerManager.getCourseId(), containerManager.getLessonId());
                // The start time and stat are recorded only with a containerManager, but the
                // update itself still goes to the view.
                startUpdateTime = System.currentTimeMillis();
            }
            containerViewCocos.update(SignalTraceCollectorAssistant.appendTraceDot(signalMessage.getJson(), signalMessage));
            isUpdating = true;
        }
    }

    @Override
    public void reset(SignalMessage signalMessage){
        if (PatchProxy.proxy(new Object[]{signalMessage}, this, changeQuickRedirect, false, 37158, new Class[]{SignalMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        log("CocosRuntimeContainerkeyan lbp reset-结束答题");
        // A null signal is replaced by an empty JSONObject before the trace dot is appended.
        JSONObject param = new JSONObject();
        if (signalMessage != null)
            param = signalMessage.getJson();
        JSONObject content = SignalTraceCollectorAssistant.appendTraceDot(param, signalMessage);

        boolean isOk = true;
        // The reset is forwarded only when the view exists and is UPDATED, RESETED or UPDATING.
        // Any other status, or a missing view, is treated as not OK.
        if (containerViewCocos == null || (containerViewCocos.getContainerStatus() != ContainerStatus.UPDATED
                && containerViewCocos.getContainerStatus() != ContainerStatus.RESETED && containerViewCocos.getContainerStatus() != ContainerStatus.UPDATING)) {
            isOk = false;
        }

        if (isOk) {
            if (containerManager != null) {
                RuntimeStatUtils.stat(RecordEvent.INSTANCE.getE8A_029(), containerManager.getCourseId(), containerManager.getLessonId());
                startResetTime = System.currentTimeMillis();
            }
            containerViewCocos.reset(content);
        }

        if (!isOk) {
            // When the container is not ready yet, it is marked ready here, so whatever waits on
            // it is unblocked even though no reset ran.
            if (!isSelfReady) {
                log("CocosRuntimeContainer keyan reset 还未发题 || 容器异常，解除阻塞");
                readyCurrentContainer();
            }
            // Records the signal as reaching a faulty container and as arrived and consumed, so
            // its trace is still closed.
            if (signalMessage != null) {
                SignalTraceCollectorAssistant.trace2CocosContainerWrongForTmp(signalMessage);
                log("CocosRuntimeContainer keyan reset 容器异常，手动打上fe的点位 FJV_001 ro = 4 , ro = 3");
                SignalTraceCollectorAssistant.traceFeOrCocosArrivedConsumed(signalMessage);
            }
        }
    }

    private Message obtainMessage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37159, new Class[]{}, Message.class);
        if (result.isSupported) {
            return (Message) result.result;
        }
        // Takes a Message from Android's shared pool rather than allocating a new one.
        Message message = Message.obtain();
        message.what = MSG_WHAT;
        return message;
    }

    public void sendDelayMessage() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37160, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        log("开始倒计时10s,打一个点");
        if (mainHandler != null) {
            // Removes any pending report first, so at most one countdown is active. A second init
            // start restarts the 10 seconds.
            mainHandler.removeMessages(MSG_WHAT);
            mainHandler.sendMessageDelayed(obtainMessage(), DELAY_10S_UP_POINT);
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37161, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Lets the parent release run before the local cleanup.
        super.release();
        if (mainHandler != null) {
            // Drops any pending 10-second report. Setting the handler to null turns later
            // sendDelayMessage calls into no-ops.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (containerManager != null) {

            // Init was started but neither bootstrap nor an init error ended it, so the container
            // is reported as quit during init.
            if (isInitContainer) {
                RuntimeStatUtils.stat(RecordEvent.INSTANCE.getE8A_024(), containerManager.getCourseId(),
                        containerManager.getLessonId(), new String[]{"error", "quit", "lifecycle", "init"});
            }

            // Reports the time since startUpdateTime together with a quit error for an update
            // still running.
            if (isUpdating) {
                long endTime = System.currentTimeMillis();
                RuntimeStatUtils.stat(RecordEvent.INSTANCE.getE8A_028(),
                        containerManager.getCourseId(), containerManager.getLessonId(),
                        new String[]{"duration", String.valueOf(endTime - startUpdateTime), "error", "quit"});
            }
        }

        // The consumer is unregistered before its reference is cleared, so it is detached while
        // still reachable.
        unregister();
        h5CocosSharkSignalConsumer = null;
        // 结束重置traceId。
        RuntimeStatUtils.traceId = 0;
    }

    @Override
    public AbsAppContainer createBizContainer(ContainerManager containerManager, String containerId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{containerManager, containerId}, this, changeQuickRedirect, false, 37162, new Class[]{ContainerManager.class, String.class}, AbsAppContainer.class);
        if (result.isSupported) {
            return (AbsAppContainer) result.result;
        }
        // Builds a new container of this class with the same resourcesType as this one.
        return new CocosRecordAppContainer(containerManager, containerId, resourcesType);
    }
}
