package com.dradenor.yike.mvp.container.appimpl;

import android.content.Intent;
import android.view.View;

import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.base.data.ContainerInfoBuilder;
import com.dradenor.yike.mvp.container.impl.ContainerViewWebImpl;
import com.dradenor.yike.mvp.container.lifecycle.LifeCallbackAdapter;
import com.dradenor.yike.mvp.plugin.ppt.util.FeAction;

/**
 * A container whose courseware is a web page of the lesson's files, shown on the web host. Like
 * the game containers it moves its view towards the state it is told, one step at a time.
 */
public abstract class BaseWebviewAppContainer extends AbsAppContainer {
    protected ContainerViewWebImpl webView;

    public BaseWebviewAppContainer(ContainerManager containerManager, String containerId, ContainerLevel level) {
        super(containerManager, containerId);
        containerLevel = level;
    }

    /** The page the container shows. */
    protected abstract String getResourceUrl();

    @Override
    public void setShouldStatus(ContainerStatus status) {
        shouldStatus = status;
        updateContent();
    }

    @Override
    public void setContainerLevel(ContainerLevel level) {
        if (containerLevel != level && containerManager.containerLayoutManager != null) {
            containerManager.containerLayoutManager.setContentLevelById(containerId, level);
        }
        containerLevel = level;
    }

    protected void updateContent() {
        if (webView != null && webView.getContainerStatus().isHalfStatus()) {
            return;
        }
        if (shouldStatus != currentStatus) {
            if (currentStatus == ContainerStatus.NONE && shouldStatus != ContainerStatus.DESTROYED) {
                create();
            } else if (shouldStatus == ContainerStatus.DESTROYED || shouldStatus == ContainerStatus.NONE) {
                if (currentStatus == ContainerStatus.ACTIVE || currentStatus == ContainerStatus.PAUSED) {
                    webView.destroy();
                } else {
                    destroyView();
                    currentStatus = shouldStatus;
                }
            } else if (currentStatus == ContainerStatus.LOADED) {
                webView.bootStrap();
            } else if (shouldStatus == ContainerStatus.ACTIVE && currentStatus == ContainerStatus.PAUSED) {
                webView.resume();
            } else if (shouldStatus == ContainerStatus.PAUSED && currentStatus == ContainerStatus.ACTIVE) {
                webView.pause();
            }
        }
        isSelfReady = currentStatus == shouldStatus;
        containerManager.containerReadyCheck();
    }

    private void create() {
        webView = new ContainerViewWebImpl(new ContainerInfoBuilder(containerManager.activity).setStatusListener(new LifeCallbackAdapter(containerId) {
            @Override
            public void onViewCreated(View view) {
                if (containerManager.containerLayoutManager != null) {
                    containerManager.containerLayoutManager.addContentView(view, containerLevel, containerId, null);
                }
            }

            @Override
            public void onLoaded() {
                reach(ContainerStatus.LOADED);
            }

            @Override
            public void onActive() {
                reach(ContainerStatus.ACTIVE);
            }

            @Override
            public void onPaused() {
                reach(ContainerStatus.PAUSED);
            }

            @Override
            public void onDestroyed() {
                destroyView();
                reach(ContainerStatus.DESTROYED);
            }

            @Override
            public void onError(ContainerStatus status, String message) {
                super.onError(status, message);
                destroyView();
                currentStatus = ContainerStatus.NONE;
                readyCurrentContainer();
                if (loadErrorListener != null) {
                    loadErrorListener.loadError(BaseWebviewAppContainer.this);
                }
            }
        }).build(), getResourceUrl());
        webView.load();
    }

    private void reach(ContainerStatus status) {
        currentStatus = status;
        updateContent();
    }

    /** Drops the page at once, with no destroy hook for it. */
    public void destroyView() {
        if (webView != null) {
            webView.release();
            webView = null;
        }
        if (containerManager.containerLayoutManager != null) {
            containerManager.containerLayoutManager.removeContentViewById(containerId);
        }
    }

    @Override
    public void onGetActivityResult(int requestCode, int resultCode, Intent data) {
        super.onGetActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            webView.onGetActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void injectData(FeAction fun, String data) {
        if (webView != null) {
            webView.runNormalCommand(fun.getJsName(), data);
        }
    }

    @Override
    public void release() {
        destroyView();
        currentStatus = ContainerStatus.NONE;
    }
}
