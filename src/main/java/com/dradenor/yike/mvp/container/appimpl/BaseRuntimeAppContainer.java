/*
 * Drives a Cocos runtime view as an app container. It builds a ContainerViewCocosImpl from the
 * package the subclass supplies, then reacts to the lifecycle events that view reports through a
 * LifeCallbackAdapter. Each event records currentStatus and calls the subclass hooks and
 * updateContent, while setShouldStatus records the wanted status. notifyStatus compares the two
 * statuses, sets isSelfReady from the result and asks the ContainerManager to recheck readiness.
 * On an error the view is torn down and the container is forced ready; an active record-type
 * container is rebuilt while the manager's shared recoverCount is below 4.
 */
package com.dradenor.yike.mvp.container.appimpl;

import android.content.Intent;
import android.view.View;

import com.cocos.game.CocosGamePackageManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.base.data.ContainerInfoBuilder;
import com.dradenor.yike.mvp.container.consumer.AbsSimpleContainerSignalConsumer;
import com.dradenor.yike.mvp.container.impl.ContainerViewCocosImpl;
import com.dradenor.yike.mvp.container.impl.cocos.CocosInstallManager;
import com.dradenor.yike.mvp.container.impl.cocos.data.CocosPackageInfo;
import com.dradenor.yike.mvp.container.lifecycle.ILifeCallback;
import com.dradenor.yike.mvp.container.lifecycle.ILifeParamGetter;
import com.dradenor.yike.mvp.container.lifecycle.LifeCallbackAdapter;
import com.dradenor.yike.mvp.plugin.ppt.util.FeAction;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;

public abstract class BaseRuntimeAppContainer extends AbsAppContainer {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected static final String TAG = "CocosRuntimeContainer";
    protected static final int MAX_CONTAINER_LOAD_TIME = 40000;
    protected ContainerViewCocosImpl containerViewCocos;
    private ILifeCallback lifeCallback;
    /**
     * Set to true when onError rebuilds the container for its saved page, and cleared again by
     * onPageChange.
     */
    protected boolean isRecoverPage = false;
    protected long startInitTime;
    /**
     * Wall-clock milliseconds taken right after invokeCreate starts loading the view.
     * setShouldStatus and destroyView reset it to 0, so 0 means no load has started since the last
     * status request or teardown.
     */
    protected long containerCreateTime;
    /**
     * Package taken from getCpkInfo in invokeCreate; getCpkInstallPath reads its cocosId to find
     * the installed content.
     */
    private CocosInstallManager.CpkInfo cpkInfo;
    protected int resourcesType;

    /**
     * Both statuses start at NONE and the constructor ends by marking the container self-ready, so
     * a container that has not yet created a view counts as ready.
     */
    public BaseRuntimeAppContainer(ContainerManager containerManager, String containerId, ContainerLevel containerLevel, int resourcesType) {
        super(containerManager,containerId);
        this.containerLevel = containerLevel;
        this.resourcesType = resourcesType;
        currentStatus = ContainerStatus.NONE;
        shouldStatus = ContainerStatus.NONE;
        // Receives the runtime view's lifecycle events. It reaches the view through
        // ContainerInfoBuilder in invokeCreate, so no event arrives before that call.
        lifeCallback = new LifeCallbackAdapter(containerId) {

            @Override
            public void onActive() {
                // At each PatchProxy check, when the call is reported as supported the body is
                // skipped; value methods return the patched result instead.
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37061, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                super.onActive();
                // isUpdateStatus is true only between onUpdated and the next lifecycle event or
                // page change; every other event and onPageChange clear it.
                isUpdateStatus = false;
                currentStatus = ContainerStatus.ACTIVE;
                // The two bootstrap hooks bracket updateContent, so subclasses act both before and
                // after content is refreshed for the ACTIVE status.
                receiveBootstrapBeforeUpdate();
                updateContent();
                receiveBootstrapAfterUpdate();
            }

            @Override
            public void onLoaded() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37062, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                super.onLoaded();
                isUpdateStatus = false;
                currentStatus = ContainerStatus.LOADED;
                // Content is refreshed for LOADED before receiveLoad runs, so the hook sees the
                // updated content.
                updateContent();
                receiveLoad();
            }

            @Override
            public void onPaused() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37063, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPaused();
                isUpdateStatus = false;
                currentStatus = ContainerStatus.PAUSED;
                updateContent();
            }

            @Override
            public void onReset() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37064, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                super.onReset();
                // currentStatus is left unchanged here; the subclass reset hook runs first and the
                // runtime is paused afterwards.
                isUpdateStatus = false;
                log(TAG + " ,keyan-收到onReset:");
                receiveReset();

                pauseRuntime();
            }

            @Override
            public void onDestroyed() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37065, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                super.onDestroyed();
                isUpdateStatus = false;
                currentStatus = ContainerStatus.DESTROYED;

                // The view is released before updateContent, so updateContent sees a null
                // containerViewCocos together with the DESTROYED status.
                destroyView();
                updateContent();
            }

            @Override
            public void onError(ContainerStatus container, String message) {
                if (PatchProxy.proxy(new Object[]{container, message}, this, changeQuickRedirect, false, 37066, new Class[]{ContainerStatus.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onError(container, message);
                runtimeInitError(message);
                isUpdateStatus = false;
                log(message + ",强制ready,重置容器");
                // Forcing isSelfReady and rechecking readiness keeps a failed container from
                // holding back the manager. currentStatus drops to NONE because the view is gone.
                isSelfReady = true;
                destroyView();
                currentStatus = ContainerStatus.NONE;
                containerManager.containerReadyCheck();

                // 尝试自行恢复，页面Active状态的容器才做重建
                if (shouldStatus == ContainerStatus.ACTIVE && isRecordType() && containerManager.recoverCount < 4) {
                    // recoverCount lives on the manager, so the limit is shared by all containers.
                    // Counts 0 through 3 allow a rebuild; once four rebuilds have happened, later
                    // errors go to loadErrorListener if one is set.
                    containerManager.recoverCount++;
                    //尝试恢复处理
                    AbsAppContainer containCocoss = containerManager.obtainAppContainer(containerId);
                    if (containCocoss instanceof BaseRuntimeAppContainer) {
                        log("CocosRuntimeContainercontainer recover because of change state timeout");
                        ((BaseRuntimeAppContainer) containCocoss).onPageChange(pageId, isResumeStatus);
                        // This must follow onPageChange, because onPageChange resets isRecoverPage
                        // to false.
                        isRecoverPage = true;
                        containCocoss.setShouldStatus(ContainerStatus.ACTIVE);
                    }
                } else if (loadErrorListener != null) {
                    loadErrorListener.loadError(BaseRuntimeAppContainer.this);
                }
            }

            @Override
            public void onUpdated() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 37067, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                super.onUpdated();
                receiveUpdate();
                log(TAG + " ,keyan-收到onUpdated:");
                // isUpdateStatus is set before notifyStatus, and playback resumes through
                // checkAndPlay only after readiness has been rechecked.
                isUpdateStatus = true;
                notifyStatus();

                playRuntime();
            }

            @Override
            public void onViewCreated(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 37068, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onViewCreated(view);
                // Without a layout manager the view is not attached and runtimeInitSuc is not
                // reported.
                if (containerManager.containerLayoutManager == null) {
                    return;
                }

                runtimeInitSuc();
                log(TAG + "keyan-onViewCreated将runTime gameview添加到容器层:");
                // Adds the runtime's view at the container's current level under containerId.
                // setContainerLevel and destroyView later find it by that same id.
                containerManager.containerLayoutManager.addContentView(view, containerLevel, containerId, null);
            }

        };
        this.isSelfReady = true;
    }

    @Override
    public void setShouldStatus(ContainerStatus status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 37041, new Class[]{ContainerStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each new status request clears containerCreateTime. Readiness is then rechecked against
        // the new target before updateContent acts on it.
        containerCreateTime = 0;
        log("CocosRuntimeContainer-setShouldStatus,status:" + status + ",shouldStatus:" + shouldStatus + ",currentStatus" + currentStatus);
        shouldStatus = status;
        notifyStatus();
        updateContent();
    }

    @Override
    public void setContainerLevel(ContainerLevel level) {
        if (PatchProxy.proxy(new Object[]{level}, this, changeQuickRedirect, false, 37042, new Class[]{ContainerLevel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Equal levels return early, so the layout is asked to move the view only when the level
        // actually changes.
        if (containerLevel == level) {
            return;
        }
        containerLevel = level;
        if (containerManager != null && containerManager.containerLayoutManager != null) {
            containerManager.containerLayoutManager.setContentLevelById(containerId, level);
        }
    }

    public String getCpkInstallPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37043, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns an empty string when there is no package or no runtime, for example before
        // invokeCreate or after destroyView or release.
        if (cpkInfo == null || cpkInfo.cocosId == null || containerViewCocos == null || containerViewCocos.cocosRuntime == null) {
            return "";
        }
        // Asks the Cocos runtime for its game package manager and reads the content path of the
        // package installed under this cocosId.
        CocosGamePackageManager packageManager = (CocosGamePackageManager) containerViewCocos.cocosRuntime.getManager("rt_manager_game_package", null);
        return packageManager.getPackageInfo(cpkInfo.cocosId).getString("rt_package_content_path");
    }

    private void playRuntime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37044, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing once destroyView has dropped the view.
        if (containerViewCocos != null) {
            containerViewCocos.checkAndPlay();
        }
    }

    private void pauseRuntime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37045, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing once destroyView has dropped the view.
        if (containerViewCocos != null) {
            containerViewCocos.checkAndPause();
        }
    }

    public void notifyStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37046, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        log(TAG + "container notifyStatus: isMatch status = " + (currentStatus == shouldStatus));
        // For example, currentStatus LOADED with shouldStatus ACTIVE gives false; once both
        // statuses are ACTIVE it gives true.
        isSelfReady = currentStatus == shouldStatus;
        containerManager.containerReadyCheck();
    }

    @Override
    public AbsSimpleContainerSignalConsumer getSignalConsumer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37047, new Class[0], AbsSimpleContainerSignalConsumer.class);
        if (result.isSupported) {
            return (AbsSimpleContainerSignalConsumer) result.result;
        }
        return super.getSignalConsumer();
    }

    public void invokeCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37048, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        log(TAG + "keyan-invokeCreate");
        // runtimeInitStart is reported even when getCpkInfo returns null. In that case no view is
        // built and containerViewCocos keeps whatever value it already had.
        runtimeInitStart();
        CocosPackageInfo packageInfo = new CocosPackageInfo();
        cpkInfo = getCpkInfo();
        if (cpkInfo != null) {
            packageInfo.cocosId = cpkInfo.cocosId;
            packageInfo.version = cpkInfo.version;
            // Lecture resources are resolved from the manager's current course and lesson ids.
            packageInfo.lecturePath = DownPathConfig.getLectureResourceByCourseAndLesson(containerManager.lectureInfoUtil.courseId,containerManager.lectureInfoUtil.lessonId);
            containerViewCocos = new ContainerViewCocosImpl(new ContainerInfoBuilder(containerManager.activity)
                    .setStatusListener(lifeCallback)
                    .setParamGetter(getParamGetter())
                    .build(), packageInfo);
            containerViewCocos.setContainerType(containerId);
            containerViewCocos.load();
            // The timestamp is taken after load() has been called, so it marks the start of the
            // runtime's load.
            containerCreateTime = System.currentTimeMillis();
        }
    }

    public void invokeBoot() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37049, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        log(TAG + "container invokeBoot");
        // Precondition: invokeCreate must already have created containerViewCocos.
        containerViewCocos.bootStrap();
    }

    public final void invokeResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37050, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Precondition: invokeCreate must already have created containerViewCocos.
        containerViewCocos.resume();
        log(TAG + "container invokeResume");
    }

    public final void invokePause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37051, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Precondition: invokeCreate must already have created containerViewCocos.
        containerViewCocos.pause();
        log(TAG + "container invokePause");
    }

    public final void invokeDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37052, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Precondition: invokeCreate must already have created containerViewCocos.
        containerViewCocos.destroy();
        log(TAG + "container invokeDestroy");
    }

    public void invokeRebuild() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37053, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        log(TAG + "container invokeRebuild: curStatus = " + currentStatus + ", shouldStatus = " + shouldStatus);
        // Readiness is rechecked while the old status is still set. The view is then torn down and
        // the status reset to NONE, so updateContent sees a container with no view.
        notifyStatus();
        destroyView();
        currentStatus = ContainerStatus.NONE;
        updateContent();
    }

    public void destroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37054, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (containerViewCocos != null) {
            // Releases the runtime's resources and drops the reference, so the null-checked calls
            // elsewhere become no-ops.
            containerViewCocos.clearResource();
            containerViewCocos = null;
        }
        if (containerManager.containerLayoutManager != null) {
            // Removing the view by id detaches whatever onViewCreated attached under this
            // container.
            containerManager.containerLayoutManager.removeContentViewById(containerId);
        }
        containerCreateTime = 0;
    }

    @Override
    public void onPageChange(String pageId, boolean isFromResume) {
        if (PatchProxy.proxy(new Object[]{pageId, new Byte(isFromResume ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37055, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onPageChange(pageId, isFromResume);
        // Moving to a new page ends both the updated state and any recovery flag.
        isUpdateStatus = false;
        isRecoverPage = false;
    }

    @Override
    public String containerCreatedId() {
        return containerId;
    }

    @Override
    public void onGetActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 37056, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onGetActivityResult(requestCode, resultCode, data);
        if (containerViewCocos != null) {
            containerViewCocos.onGetActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void injectData(FeAction fun, String data) {
        if (PatchProxy.proxy(new Object[]{fun, data}, this, changeQuickRedirect, false, 37057, new Class[]{FeAction.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        log(TAG + "keyan injectData: fun = " + fun + ", data = " + data);
        if (containerViewCocos != null) {
            // Forwards the data to the runtime as a command named by the action's JS name; it is
            // dropped when no view exists.
            containerViewCocos.runNormalCommand(fun.getJsName(), data);
        }
    }

    /**
     * 获取容器操作实现类
     *
     * @return 容器操作实现类
     */
    public ContainerViewCocosImpl getContainerViewCocosImpl() {
        if (containerViewCocos != null) {
            return containerViewCocos;
        }
        return null;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37058, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.release();
        // destroyView runs before the fields are cleared. Afterwards the container holds no view,
        // page, package or lifecycle listener, and its status is NONE.
        destroyView();
        currentStatus = ContainerStatus.NONE;
        lifeCallback = null;
        pageId = null;
        containerViewCocos = null;
        cpkInfo = null;
    }



    /**
     * Decides whether onError may rebuild an active container instead of reporting to
     * loadErrorListener.
     */
    public abstract boolean isRecordType();
    public abstract CocosInstallManager.CpkInfo getCpkInfo();
    public abstract ILifeParamGetter getParamGetter();
    /**
     * Called from setShouldStatus and invokeRebuild, and on the active, loaded, paused and
     * destroyed events.
     */
    public abstract void updateContent();
    public abstract void receiveBootstrapBeforeUpdate();
    public abstract void receiveBootstrapAfterUpdate();
    public abstract void receiveLoad();
    public abstract void receiveReset();
    public abstract void receiveUpdate();
    /**
     * Initialisation reporting: start is reported in invokeCreate, success in onViewCreated when
     * the view is attached, and error in onError with the runtime's message.
     */
    public abstract void runtimeInitStart();
    public abstract void runtimeInitSuc();
    public abstract void runtimeInitError(String msg);
}
