/*
 * Keeps at most one status screen inside a container and swaps it by StatusType. showStatus builds
 * a screen for a new type, detaching and releasing the old one, then adds the new one to the
 * container as visible. hideStatus only sets the screen to GONE, so a later showStatus or
 * attachView shows the same instance again. release detaches the current screen and drops the
 * container and context, after which attachView does nothing.
 */
package com.syronix.throwscreen.ui.b;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.syronix.throwscreen.control.utils.LoggerHolder;
import com.syronix.throwscreen.ui.b.a.DisconnectStatusView;
import com.syronix.throwscreen.ui.b.a.EmptyStatusView;
import com.syronix.throwscreen.ui.b.a.NoWifiStatusView;
import com.syronix.throwscreen.ui.b.a.ThrowFailStatusView;
import com.syronix.throwscreen.ui.b.a.ThrowingStatusView;

public class StatusViewManager {

    private Context                 context;
    private ViewGroup               container;
    /**
     * The single screen being tracked; each screen is built with this manager and reads its
     * context when it is created.
     */
    private StatusView  currentView;

    public StatusViewManager(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 展示指定type对应的的view
     */
    public void showStatus(StatusType type) {

        LoggerHolder.logger.log("ViewManger ", "showStatusView type " + type);
        switchView(type, true);
        attachView();
    }

    /**
     * 隐藏当前的statusView
     */
    public void hideStatus() {
        if (currentView != null) {
            View view = currentView.getView();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 将当前的statusView绘制到container容器中
     */
    public void attachView() {

        if (container == null) {
            return;
        }
        // Nothing has been shown yet, so attaching falls back to the empty-state screen.
        if (currentView == null) {
            currentView = new EmptyStatusView(this);
        }
        View view = currentView.getView();
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        // Removing first means the view is never added twice to this container, and re-adding puts
        // it last so it sits above earlier children.
        container.removeView(view);
        container.addView(view);
    }

    /**
     * 将指定view从容器中移除，并释放
     */
    private void detachView(StatusView statusView) {

        if (statusView != null) {
            View view = statusView.getView();
            if (view != null) {
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(view);
                }
            }
            statusView.release();
        }
    }

    /**
     * 根据type类型，切换对应的view
     *
     */
    public StatusView switchView(StatusType type, boolean autoDetach) {

        if (type == null) {
            return currentView;
        }
        if (currentView != null) {
            // The same type keeps the existing instance, so repeated showStatus(NO_WIFI) calls do
            // not rebuild the layout.
            if (type == currentView.getType()) {
                return currentView;
            }
            // With autoDetach false the old screen stays attached and unreleased, and the caller
            // must deal with it.
            if (autoDetach) {
                detachView(currentView);
            }
        }
        switch (type) {
        case EMPTY:
            currentView = new EmptyStatusView(this);
            break;
        case NO_WIFI:
            currentView = new NoWifiStatusView(this);
            break;
        case THROW_SCREEN_FAIL:
            currentView = new ThrowFailStatusView(this);
            break;
        case THROWing:
            currentView = new ThrowingStatusView(this);
            break;
        case DISCONNECT:
            currentView = new DisconnectStatusView(this);
            break;
        default:
            break;
        }
        return currentView;
    }

    public void release() {

        LoggerHolder.logger.log("ViewManger ", "release");
        detachView(currentView);
        // Cleared so that later attachView calls return early.
        container = null;
        context   = null;
    }
}
