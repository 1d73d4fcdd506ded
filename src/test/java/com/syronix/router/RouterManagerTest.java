/*
 * Checks that the route table is loaded when the app process comes to the foreground, not when a
 * page opens. The server's course route is absent right after WebPages.open and appears once an
 * ApplicationObserver sees a lifecycle reach RESUMED.
 */
package com.syronix.router;

import static com.syronix.hybrid.plugin.impl.CorePluginTest.await;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.baidu.homework.activity.live.web.WebPages;
import com.baidu.homework.base.HostConfig;
import com.syronix.common.lifecycle.ApplicationObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.PluginRoutes;

@RunWith(RobolectricTestRunner.class)
public class RouterManagerTest {
    @Test
    public void comingToTheForegroundLoadsTheServersRouteTable() throws Exception {
        try (BackendServer server = new BackendServer()) {
            new PluginRoutes(server).putRoute("course", "https://h/course");
            RuntimeEnvironment.getApplication().getSharedPreferences(HostConfig.PREFERENCES, 0).edit()
                    .putString("host", server.baseUrl()).commit();
            WebPages.open("h://p");
            // Opening a page alone has not loaded the route.
            assertNull(RouterManager.instance().queryRouteBy("course"));

            LifecycleOwner[] owner = new LifecycleOwner[1];
            LifecycleRegistry process = new LifecycleRegistry(owner[0] = () -> owner[0].getLifecycle());
            process.addObserver(new ApplicationObserver());
            // Moving the hand-driven registry to RESUMED is what notifies the observer; the route
            // arrives later, so await polls until it appears.
            process.setCurrentState(Lifecycle.State.RESUMED);
            await(() -> "https://h/course".equals(RouterManager.instance().queryRouteBy("course")));
        }
    }
}
