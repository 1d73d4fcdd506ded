/*
 * Registers itself with the activity's H5 plugin controller on construction and passes every hide
 * event, whatever the plugin id, to one H5HideListener. Call release to unregister. After that the
 * instance holds no activity and can't be reused.
 */
package com.dradenor.yike.mvp.plugin.plugin.floatingbutton.uitl;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.plugin.H5PluginController;

/**
 * Tells its listener when the screen's H5 plugin page goes away.
 */
public class H5ViewControl implements H5PluginController.HideListener {
    private LiveBaseActivity activity;
    private H5HideListener listener;

    public H5ViewControl(LiveBaseActivity activity) {
        this.activity = activity;
        activity.getH5PluginController().addHideListener(this);
    }

    public void setH5HideListener(H5HideListener listener) {
        this.listener = listener;
    }

    @Override
    public void onHide(int pluginId) {
        if (listener != null) {
            listener.onH5Hide();
        }
    }

    public void release() {
        activity.getH5PluginController().removeHideListener(this);
        // Call release only once: after it, activity is null, and a second call would throw
        // NullPointerException.
        activity = null;
        listener = null;
    }

    public interface H5HideListener {
        void onH5Hide();
    }
}
