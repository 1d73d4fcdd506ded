/*
 * Base for room services: install() puts the service in ComponentServiceManager under its service
 * interfaces and observes the room activity's lifecycle, whose destruction unregisters it and
 * clears its handler. Subclasses create the main-thread handler with prepareHandler() before
 * posting, and set a status number.
 */
package com.baidu.homework.livecommon.baseroom.component.service;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.baidu.homework.livecommon.baseroom.component.service.core.ControllerProvider;

/**
 * Base of the room's component services. install() registers the service under each of its
 * service interfaces and follows the room's lifecycle, so the service is dropped when the room
 * is destroyed. Status 1 is active, 0 idle.
 */
public abstract class AbsComponentService implements IComponentService, DefaultLifecycleObserver {
    protected ControllerProvider controllerProvider;
    protected Handler handler;
    /**
     * Starts at 0.
     */
    private int serviceStatus;

    public AbsComponentService(ControllerProvider controllerProvider) {
        this.controllerProvider = controllerProvider;
    }

    public ControllerProvider getControllerProvider() {
        return controllerProvider;
    }

    public void install() {
        ComponentServiceManager.getInstance().register(this);
        // An activity that isn't a LifecycleOwner gets no observer, so onDestroy never runs and
        // the service stays registered until unregistered some other way.
        if (controllerProvider != null && controllerProvider.getActivity() instanceof LifecycleOwner) {
            ((LifecycleOwner) controllerProvider.getActivity()).getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        ComponentServiceManager.getInstance().unregister(this);
        if (handler != null) {
            // Drops pending posts so none runs after the room is gone; the null lets a later
            // prepareHandler() make a new handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    protected void prepareHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public void setServiceStatus(int status) {
        this.serviceStatus = status;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public boolean isServiceActive() {
        // Any status other than 1 counts as inactive.
        return serviceStatus == 1;
    }

    /** Ends what the service is doing without telling the user; services that run something override it. */
    public void forceFinishNoneAnyFeedback() {
    }
}
