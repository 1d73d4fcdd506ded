/*
 * Builds the playback screen in code: a hybrid web view filling a frame, with a bar along the
 * bottom. A click on the bar goes to BaseControlBar, which runs Presenter.switchFull to flip the
 * orientation. The control bar is registered in PluginManager by its class so other parts can
 * query it. The page url comes from the intent's "url" extra.
 */
package com.dradenor.yike.mvp.playback;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.common.ui.widget.YiKeErrorTipHybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;

import java.util.HashMap;
import java.util.Map;

/**
 * The playback of an MVP lesson: its page (whose actions reach this screen) under a control bar;
 * the bar's full-screen switch turns the screen to landscape and hides the bar's place.
 */
public class MvpPlayBackActivity extends LiveBaseActivity {
    /**
     * Both are created with the activity, so getPluginManager and getPresenter return objects even
     * before onCreate.
     */
    private final PluginManager pluginManager = new PluginManager();
    private final Presenter presenter = new Presenter();
    private YiKeErrorTipHybridWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        webView = new YiKeErrorTipHybridWebView(this);
        root.addView(webView);
        TextView bar = new TextView(this);
        bar.setText("全屏");
        bar.setTextColor(0xFFFFFFFF);
        bar.setBackgroundColor(0x99000000);
        // Added after the web view, so the bar draws on top of it at the bottom of the frame.
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        // The bar gets no definition label, so its definition methods do nothing on this screen.
        final BaseControlBar controlBar = new BaseControlBar(bar, null, presenter::switchFull);
        // Clicks go through the control bar, which runs presenter::switchFull.
        bar.setOnClickListener(v -> controlBar.switchFull());
        pluginManager.addPlugin(controlBar);
        String url = getIntent().getStringExtra("url");
        // Without a url extra the page stays empty.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Presenter getPresenter() {
        return presenter;
    }

    public YiKeErrorTipHybridWebView getWebView() {
        return webView;
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        // Posts on the decor view, so the runnable runs on the main thread after the delay.
        return getWindow().getDecorView().postDelayed(r, delayMillis);
    }

    /** The screen's plugins by their class. */
    public static class PluginManager {
        private final Map<Class<?>, Object> plugins = new HashMap<>();

        public void addPlugin(Object plugin) {
            // Keyed by the runtime class, so a second plugin of the same class replaces the first,
            // and a lookup by a superclass finds nothing.
            plugins.put(plugin.getClass(), plugin);
        }

        public Object queryPlugin(Class<?> type) {
            return plugins.get(type);
        }
    }

    /** Whether the playback fills the screen. */
    public class Presenter {
        private boolean fullScreen;

        public boolean isFullScreen() {
            return fullScreen;
        }

        public void switchFull() {
            fullScreen = !fullScreen;
            // Full screen locks landscape. Leaving it hands the orientation back to the system
            // rather than forcing portrait.
            setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
