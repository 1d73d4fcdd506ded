package com.dradenor.yike.mvp.container.base;

import android.content.Intent;

import com.baidu.homework.livecommon.message.SignalMessage;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.consumer.AbsSimpleContainerSignalConsumer;
import com.dradenor.yike.mvp.container.impl.cocos.callback.LoadErrorListener;
import com.dradenor.yike.mvp.container.util.ContainerUtil;
import com.dradenor.yike.mvp.plugin.ppt.util.FeAction;

/**
 * A container of the classroom: a place for one piece of courseware, moved by the page's
 * operations towards a state (shouldStatus) that its view then reaches (currentStatus). It is
 * ready when the two agree. A new container registers itself with its manager under its id.
 */
public abstract class AbsAppContainer {
    public ContainerManager containerManager;
    public String containerId;
    public ContainerLevel containerLevel;
    public ContainerStatus currentStatus = ContainerStatus.NONE;
    public ContainerStatus shouldStatus = ContainerStatus.NONE;
    public boolean isUpdateStatus;
    public boolean isSelfReady = true;
    public String pageId;
    public boolean isResumeStatus;
    public LoadErrorListener loadErrorListener;

    public AbsAppContainer(ContainerManager containerManager, String containerId) {
        this.containerManager = containerManager;
        this.containerId = containerId;
        containerManager.addAppContainer(this);
    }

    public void setLoadErrorListener(LoadErrorListener listener) {
        this.loadErrorListener = listener;
    }

    public void log(String msg) {
        ContainerUtil.L.log(containerId, msg);
    }

    public void setShouldStatus(ContainerStatus status) {
        shouldStatus = status;
    }

    public void setContainerLevel(ContainerLevel level) {
        containerLevel = level;
    }

    public AbsSimpleContainerSignalConsumer getSignalConsumer() {
        return null;
    }

    public void onPageChange(String pageId, boolean isFromResume) {
        this.pageId = pageId;
        this.isResumeStatus = isFromResume;
    }

    public String containerCreatedId() {
        return containerId;
    }

    public void onGetActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void injectData(FeAction fun, String data) {
    }

    public void doUpdate() {
    }

    public void update(SignalMessage signalMessage) {
    }

    public void reset(SignalMessage signalMessage) {
    }

    /** Counts this container as ready whatever its states, and lets the manager go on. */
    public void readyCurrentContainer() {
        isSelfReady = true;
        containerManager.containerReadyCheck();
    }

    public void release() {
    }
}
