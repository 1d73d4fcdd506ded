/*
 * Checks that an ApplicationObserver on a process lifecycle sends the page's resume and pause
 * scripts to the top web page and starts or shuts down the router. WebPages.lastScript reports the
 * last string loaded into a page's web view. The first test lets the app, started as
 * NewProcessApplication, drive the lifecycle through a real activity. The second test builds its
 * own registry with process() and a destroyed page, so there is no live screen.
 */
package com.syronix.common.lifecycle;

import static com.baidu.homework.activity.live.web.WebPages.lastScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.base.NewProcessApplication;
import com.syronix.router.RouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ApplicationObserverTest {
    /**
     * javascript: URLs that call the page hook only if it exists; the trailing void(0) makes the
     * URL evaluate to undefined, so the page is not replaced.
     */
    private static final String RESUME = "javascript:if(window&&window.fePageResume){window.fePageResume()}void(0);";
    private static final String PAUSE = "javascript:if(window&&window.fePagePause){window.fePagePause()}void(0);";

    /**
     * Builds a registry apart from the app's own process lifecycle and adds a fresh
     * ApplicationObserver to it, so the test can set its states directly.
     */
    private static LifecycleRegistry process() {
        LifecycleOwner[] owner = new LifecycleOwner[1];
        LifecycleRegistry registry = new LifecycleRegistry(owner[0] = () -> owner[0].getLifecycle());
        registry.addObserver(new ApplicationObserver());
        return registry;
    }

    /** The app's start has the process's foreground and background reach the top web page and the router. */
    @Test
    @Config(application = NewProcessApplication.class)
    public void foregroundAndBackgroundReachTheTopWebPageAndTheRouter() {
        ActivityController<LiveCacheHybridActivity> screen = Robolectric.buildActivity(LiveCacheHybridActivity.class,
                LiveCacheHybridActivity.createIntent(RuntimeEnvironment.getApplication(), "h://p")).setup();
        LiveCacheHybridActivity page = screen.get();
        // Setting up the activity brings the process to the foreground, so the resume script is
        // already the last thing loaded and the router is running.
        assertEquals(RESUME, lastScript(page.getWebView()));
        assertFalse(RouterManager.instance().isShutdown());

        screen.pause();
        // Advancing the main looper one second lets any delayed main-thread work run; the asserts
        // show that a pause alone changes neither the page nor the router.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(RESUME, lastScript(page.getWebView()));
        assertFalse(RouterManager.instance().isShutdown());
        screen.stop();
        // Only once the activity is stopped does the pause script reach the page and the router
        // shut down.
        assertEquals(PAUSE, lastScript(page.getWebView()));
        assertTrue(RouterManager.instance().isShutdown());
    }

    @Test
    public void withNoScreenOnlyTheRouterResumes() {
        // Shutting the router down first lets the test see the RESUMED state bring it back.
        RouterManager.instance().shutdownNow();
        LiveCacheHybridActivity page = Robolectric.buildActivity(LiveCacheHybridActivity.class,
                LiveCacheHybridActivity.createIntent(RuntimeEnvironment.getApplication(), "h://p")).setup().destroy().get();
        LifecycleRegistry registry = process();
        registry.setCurrentState(Lifecycle.State.RESUMED);
        // The last string is still the loaded URL: a destroyed page gets no resume script, while
        // the router resumes.
        assertEquals("h://p", lastScript(page.getWebView()));
        assertFalse(RouterManager.instance().isShutdown());
    }
}
