/*
 * Checks the web view of a container: loading the lesson's page from a local file, routing calls
 * from the page's JavaScript bridge by action name, and sending lifecycle hooks and commands into
 * the page. The status listener also grabs the system WebView once the view exists, so tests can
 * read the Robolectric shadow's last loaded URL or evaluated script. Scripts are sent as
 * javascript: URLs unless evaluateJavascript is switched on.
 */
package com.dradenor.yike.mvp.container.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.yike.mvp.ContainerTests;
import com.dradenor.yike.mvp.container.base.LifeOperate;
import com.dradenor.yike.mvp.container.base.data.ContainerInfoBuilder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContainerViewWebImplTest {
    private ContainerTests.Calls calls;
    private ContainerViewWebImpl view;
    private WebView engine;

    @Before
    public void setUp() {
        ContainerTests.reset();
        calls = new ContainerTests.Calls() {
            @Override
            public void onViewCreated(android.view.View created) {
                super.onViewCreated(created);
                // The engine is only known once the view is created, so every test has to load
                // before it reads the engine.
                engine = ((HybridWebView) created).getSystemWebView();
                // the page isn't loaded yet when the container gets its view
                calls.add("url " + shadowOf(engine).getLastLoadedUrl());
            }
        };
        view = new ContainerViewWebImpl(new ContainerInfoBuilder(ContainerTests.activity()).setStatusListener(calls).build(), "/data/lec/index.html");
    }

    /**
     * Plays the page posting a bridge message with callback name cb, idles the main looper so the
     * posted handling runs, and returns the newest loaded URL to show what was sent back.
     */
    private String page(String action, String params) {
        HybridWebView bridge = (HybridWebView) shadowOf(engine).getJavascriptInterface(HybridWebView.BRIDGE_NAME);
        bridge.postMessage(action, params, "cb");
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(engine).getLastLoadedUrl();
    }

    @Test
    public void loadShowsTheLessonsPage() {
        view.onLifeCycleChange(LifeOperate.LOAD, null);
        assertEquals("viewCreated", calls.calls.get(0));
        assertEquals("url null", calls.calls.get(1));
        assertTrue(engine.getSettings().getAllowFileAccess());
        // A plain path is loaded as a file: URL, with file access turned on.
        assertEquals("file:///data/lec/index.html", shadowOf(engine).getLastLoadedUrl());
    }

    /** The page's actions run by name; a container action acts on this container. */
    @Test
    public void pageActionsAreRouted() {
        view.onLifeCycleChange(LifeOperate.LOAD, null);
        assertTrue(page("getCacheSpaceInfo", null).startsWith("javascript:if(window&&window.cb){window.cb("));
        page("hookFinished", "{\"hook\":\"load\"}");
        assertEquals("loaded", calls.calls.get(calls.calls.size() - 1));
        String before = shadowOf(engine).getLastLoadedUrl();
        // An unknown action loads nothing, so the last URL stays the same.
        assertEquals(before, page("noSuchAction", "{}"));
    }

    @Test
    public void lifecycleAndCommandsGoToThePage() throws Exception {
        // A command sent before load has no page yet and must not throw; nothing from it is
        // checked.
        view.runNormalCommand("fn", null);
        view.onLifeCycleChange(LifeOperate.LOAD, null);
        view.onLifeCycleChange(LifeOperate.PAUSE, new JSONObject("{\"a\":1}"));
        assertEquals("javascript:if(window&&window.__CONTAINER_SDK__.triggerHook){window.__CONTAINER_SDK__.triggerHook(\"pause\", {\"a\":1})}void(0);", shadowOf(engine).getLastLoadedUrl());
        // An empty string or null argument both reach the page as {}, while JSON params are passed
        // through unchanged.
        view.runNormalCommand("fpsStart", "");
        assertEquals("javascript:if(window&&window.fpsStart){window.fpsStart({})}void(0);", shadowOf(engine).getLastLoadedUrl());
        view.runNormalCommand("fn", null);
        assertEquals("javascript:if(window&&window.fn){window.fn({})}void(0);", shadowOf(engine).getLastLoadedUrl());
        // With evaluateJavascript on, the script goes through evaluation instead, so the last
        // loaded URL still shows the previous command.
        view.setCallJsByevaluateJavascript(true);
        view.runNormalCommand("fpsStop", "");
        assertEquals("javascript:if(window&&window.fn){window.fn({})}void(0);", shadowOf(engine).getLastLoadedUrl());
        assertEquals("javascript:if(window&&window.fpsStop){window.fpsStop({})}void(0);", shadowOf(engine).getLastEvaluatedJavascript());
    }
}
