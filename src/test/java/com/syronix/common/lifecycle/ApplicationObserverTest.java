package com.syronix.common.lifecycle;

import static com.baidu.homework.activity.live.web.WebPages.lastScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.live.web.WebPages;
import com.syronix.router.RouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationObserverTest {
    private static final String RESUME = "javascript:if(window&&window.fePageResume){window.fePageResume()}void(0);";
    private static final String PAUSE = "javascript:if(window&&window.fePagePause){window.fePagePause()}void(0);";

    private static LifecycleRegistry process() {
        LifecycleOwner[] owner = new LifecycleOwner[1];
        LifecycleRegistry registry = new LifecycleRegistry(owner[0] = () -> owner[0].getLifecycle());
        registry.addObserver(new ApplicationObserver());
        return registry;
    }

    @Test
    public void theApplicationObservesTheProcessLifecycle() {
        // as the app's manifest has the platform start it
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class);
        LiveCacheHybridActivity page = WebPages.open("h://p");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(RESUME, lastScript(page.getWebView()));
    }

    @Test
    public void foregroundAndBackgroundReachTheTopWebPageAndTheRouter() {
        LiveCacheHybridActivity page = WebPages.open("h://p");
        LifecycleRegistry registry = process();
        registry.setCurrentState(Lifecycle.State.RESUMED);
        assertEquals(RESUME, lastScript(page.getWebView()));
        assertFalse(RouterManager.instance().isShutdown());

        registry.setCurrentState(Lifecycle.State.STARTED);
        assertEquals(RESUME, lastScript(page.getWebView()));
        assertFalse(RouterManager.instance().isShutdown());
        registry.setCurrentState(Lifecycle.State.CREATED);
        assertEquals(PAUSE, lastScript(page.getWebView()));
        assertTrue(RouterManager.instance().isShutdown());
    }

    @Test
    public void withNoScreenOnlyTheRouterResumes() {
        RouterManager.instance().shutdownNow();
        LiveCacheHybridActivity page = Robolectric.buildActivity(LiveCacheHybridActivity.class,
                LiveCacheHybridActivity.createIntent(RuntimeEnvironment.getApplication(), "h://p")).setup().destroy().get();
        LifecycleRegistry registry = process();
        registry.setCurrentState(Lifecycle.State.RESUMED);
        assertEquals("h://p", lastScript(page.getWebView()));
        assertFalse(RouterManager.instance().isShutdown());
    }
}
