/*
 * Checks the Cocos view of a container on its own: loading the runtime and game, reporting
 * lifecycle through the status listener, sending lifecycle hooks to the game's script, and
 * answering the game's commands. A recording status listener from the shared fixture notes each
 * callback as a string, so tests assert the order of viewCreated, loaded and errors. The game
 * handle is a test double that records scripts and game state, and a test plays the game through
 * callCustomCommand. Load must come first, since it creates the game handle that the other tests
 * use.
 */
package com.dradenor.yike.mvp.container.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.cocos.game.CocosGameHandleV2;
import com.dradenor.yike.mvp.ContainerTests;
import com.dradenor.yike.mvp.container.base.LifeOperate;
import com.dradenor.yike.mvp.container.base.data.ContainerInfoBuilder;
import com.dradenor.yike.mvp.container.impl.cocos.CocosConfigManager;
import com.dradenor.yike.mvp.container.impl.cocos.data.CocosPackageInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContainerViewCocosImplTest {
    private LiveBaseActivity activity;
    private ContainerTests.Calls calls;
    private ContainerViewCocosImpl view;

    @Before
    public void setUp() throws Exception {
        ContainerTests.reset();
        activity = ContainerTests.activity();
        calls = new ContainerTests.Calls();
        CocosPackageInfo game = new CocosPackageInfo();
        game.cocosId = "g1";
        game.version = "1";
        // The package info names game g1 version 1; tests that load first install that game into
        // the fixture.
        view = new ContainerViewCocosImpl(new ContainerInfoBuilder(activity).setStatusListener(calls).build(), game);
        view.setContainerType("COCOS_LECTURE_ID_1");
    }

    private String lastScript() {
        List<String> scripts = view.gameHandleV2.getScripts();
        return scripts.get(scripts.size() - 1);
    }

    /** Load makes the runtime, core and game, shows the game's view and starts it. */
    @Test
    public void loadStartsTheGame() throws Exception {
        ContainerTests.installGame("g1");
        view.onLifeCycleChange(LifeOperate.LOAD, null);
        assertEquals("viewCreated", calls.calls.get(0));
        assertNotNull(calls.view);
        // Loading starts the game, so its state is at least running.
        assertTrue(view.gameHandleV2.getState() >= CocosGameHandleV2.GAME_STATE_RUNNING);
        // the game tells the app it loaded, through its command
        view.gameHandleV2.callCustomCommand("hookFinished", "{\"hook\":\"load\"}");
        assertEquals("loaded", calls.calls.get(1));
    }

    @Test
    public void runtimeFailureIsReported() throws Exception {
        // A plain file put where the runtime's app directory belongs makes creating the runtime
        // fail.
        File app = new File(CocosConfigManager.COCOS_BASE_PATH, "app");
        ContainerTests.delete(app);
        app.getParentFile().mkdirs();
        app.createNewFile();
        try {
            view.onLifeCycleChange(LifeOperate.LOAD, null);
        } finally {
            // The file is removed in finally so that later tests can create the runtime again.
            app.delete();
        }
        // The error reaches the listener as its first call, with the stage names and the path that
        // could not be made.
        assertEquals("error runtime create runtime error: can't make " + app, calls.calls.get(0));
    }

    /** Lifecycle goes to the game's script; the activity's stop stops the game. */
    @Test
    public void lifecycleGoesToTheScript() throws Exception {
        ContainerTests.installGame("g1");
        view.onLifeCycleChange(LifeOperate.LOAD, null);
        view.gameHandleV2.play();
        view.onLifeCycleChange(LifeOperate.PAUSE, null);
        assertEquals("javascript:if(window&&window.__CONTAINER_SDK__.triggerHook){window.__CONTAINER_SDK__.triggerHook(\"pause\", {})}void(0);", lastScript());
        // A pause hook only tells the script; the game itself keeps running until the activity
        // stops.
        assertEquals(CocosGameHandleV2.GAME_STATE_RUNNING, view.gameHandleV2.getState());
        view.onStop(activity);
        assertEquals(CocosGameHandleV2.GAME_STATE_WAITING, view.gameHandleV2.getState());
    }

    /** A game's command runs its action and answers the game's callback. */
    @Test
    public void commandsAreAnswered() throws Exception {
        ContainerTests.installGame("g1");
        view.onLifeCycleChange(LifeOperate.LOAD, null);
        final List<String> results = new ArrayList<>();
        class Answering extends WebAction {
            final String name;

            Answering(String name) {
                this.name = name;
            }

            @Override
            public void onAction(Activity a, JSONObject params, HybridWebView.JsCallback callback) {
                callback.call("{\"ok\":1}");
            }

            @Override
            public void onActivityResult(Activity a, HybridWebView webView, int requestCode, int resultCode, Intent data) {
                results.add(name);
            }
        }
        // an action in the page's callback form answers the game too
        view.gameHandleV2.callCustomCommand("getCacheSpaceInfo", "{\"callbackKey\":\"cb7\"}");
        // Built-in actions answer too, wrapping their data in code 200 and calling the function
        // named by callbackKey.
        assertTrue(lastScript(), lastScript().startsWith("javascript:if(window&&window.cb7){window.cb7({\"code\":200,\"data\":{\"totalSpace\":"));
        view.setCommand(new Answering("first"), new JSONObject("{\"callbackKey\":\"cb7\"}"));
        // The container wraps the action's reply in code 200 and echoes the callbackKey back.
        assertEquals("javascript:if(window&&window.cb7){window.cb7({\"code\":200,\"data\":{\"ok\":1},\"callbackKey\":\"cb7\"})}void(0);", lastScript());
        view.setCommand(null, new JSONObject("{\"callbackKey\":\"cb7\"}"));
        // With no action the game still gets an answer, code 404 with empty data.
        assertEquals("javascript:if(window&&window.cb7){window.cb7({\"code\":404,\"data\":{},\"callbackKey\":\"cb7\"})}void(0);", lastScript());
        view.setCommand(new Answering("second"), new JSONObject("{\"callbackKey\":\"cb8\"}"));
        view.onGetActivityResult(1, Activity.RESULT_OK, null);
        // Both actions given through setCommand get the activity result, in the order they were
        // set.
        assertEquals(List.of("first", "second"), results);
    }
}
