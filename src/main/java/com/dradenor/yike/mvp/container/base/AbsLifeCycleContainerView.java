/*
 * Drives one container's courseware through its life steps as a two-phase status. Each step method
 * goes through move, which sets a transitional status such as LOADING and then hands the step and
 * its JSON parameter to the subclass's onLifeCycleChange to deliver. hookFinished later settles
 * the status and calls the matching ILifeCallback method. Bootstrap, resume, pause and destroy
 * parameters come from containerInfo.paramGetter when one is set. Update and reset instead pass
 * along the JSON they are given.
 */
package com.dradenor.yike.mvp.container.base;

import android.content.Intent;

import androidx.lifecycle.DefaultLifecycleObserver;

import com.dradenor.yike.mvp.container.base.data.ContainerInfo;
import com.dradenor.yike.mvp.container.lifecycle.ILifeCallback;
import com.dradenor.yike.mvp.container.util.ContainerUtil;

import org.json.JSONObject;

/**
 * The view of a container: the courseware it shows is told each step of its life (load,
 * bootstrap, pause, ...) and answers through the "hookFinished" action, which moves the view to
 * the step's state and tells the container. The view follows the room screen's lifecycle.
 */
public abstract class AbsLifeCycleContainerView implements DefaultLifecycleObserver {
    private static final String TAG = "ContainerView";
    public ContainerInfo containerInfo;
    /**
     * Starts at NONE. It holds a transitional value from move until a successful hookFinished
     * settles it, so it reads LOADING, for example, until the courseware answers the load.
     */
    private ContainerStatus containerStatus = ContainerStatus.NONE;

    public AbsLifeCycleContainerView(ContainerInfo containerInfo) {
        this.containerInfo = containerInfo;
        // Without an activity context the view is never added as an observer, so the lifecycle
        // callbacks it inherits are never called for it.
        if (containerInfo.activityContext != null) {
            containerInfo.activityContext.getLifecycle().addObserver(this);
        }
    }

    public ContainerStatus getContainerStatus() {
        return containerStatus;
    }

    public void load() {
        move(ContainerStatus.LOADING, LifeOperate.LOAD, null);
    }

    public void bootStrap() {
        // Goes through getBootParam rather than paramGetter directly, so a subclass overriding
        // getBootParam changes what bootstrap sends.
        move(ContainerStatus.BOOTING, LifeOperate.BOOTSTRAP, getBootParam());
    }

    public void resume() {
        // Resume, pause and destroy each send a null parameter when no paramGetter is set.
        move(ContainerStatus.RESUMING, LifeOperate.RESUME, containerInfo.paramGetter == null ? null : containerInfo.paramGetter.getResumeParam());
    }

    public void pause() {
        move(ContainerStatus.PAUSING, LifeOperate.PAUSE, containerInfo.paramGetter == null ? null : containerInfo.paramGetter.getPauseParam());
    }

    public void destroy() {
        move(ContainerStatus.DESTROYING, LifeOperate.DESTROY, containerInfo.paramGetter == null ? null : containerInfo.paramGetter.getDestroyParam());
    }

    public void update(JSONObject json) {
        move(ContainerStatus.UPDATING, LifeOperate.UPDATE, json);
    }

    public void reset(JSONObject json) {
        move(ContainerStatus.RESETING, LifeOperate.RESET, json);
    }

    public JSONObject getBootParam() {
        return containerInfo.paramGetter == null ? null : containerInfo.paramGetter.getBootParam();
    }

    private void move(ContainerStatus status, LifeOperate operate, JSONObject json) {
        // The status is set before onLifeCycleChange runs. If the subclass answers at once through
        // hookFinished, the settled status it writes is therefore not overwritten by the
        // transitional one.
        containerStatus = status;
        onLifeCycleChange(operate, json);
    }

    /** The courseware ran the hook (a LifeOperate name); error is null when it succeeded. */
    public void hookFinished(String hook, String error) {
        LifeOperate operate = LifeOperate.of(hook);
        ILifeCallback listener = containerInfo.statusListener;
        // A hook name that LifeOperate.of maps to null, or a missing listener, drops the answer
        // and leaves the status unchanged.
        if (operate == null || listener == null) {
            return;
        }
        // On failure the status stays at the step's transitional value, so a failed load reports
        // LOADING with the message built as hook + " error: " + error.
        if (error != null) {
            listener.onError(containerStatus, hook + " error: " + error);
            return;
        }
        switch (operate) {
            case LOAD:
                containerStatus = ContainerStatus.LOADED;
                listener.onLoaded();
                break;
            // Bootstrap and resume both settle at ACTIVE and both fire onActive.
            case BOOTSTRAP:
            case RESUME:
                containerStatus = ContainerStatus.ACTIVE;
                listener.onActive();
                break;
            case PAUSE:
                containerStatus = ContainerStatus.PAUSED;
                listener.onPaused();
                break;
            case DESTROY:
                containerStatus = ContainerStatus.DESTROYED;
                listener.onDestroyed();
                break;
            case UPDATE:
                containerStatus = ContainerStatus.UPDATED;
                listener.onUpdated();
                break;
            case RESET:
                containerStatus = ContainerStatus.RESETED;
                listener.onReset();
                break;
        }
    }

    public void clearResource() {
        // Only delegates to the subclass's release.
        release();
    }

    public void onGetActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void log(String msg) {
        ContainerUtil.L.log(TAG, msg);
    }

    public void logError(String msg, Throwable e) {
        ContainerUtil.L.error(TAG, msg, e);
    }

    public abstract void onLifeCycleChange(LifeOperate operate, JSONObject jsonObject);

    public abstract void runNormalCommand(String jsFunction, String strParam);

    public abstract void release();
}
