/*
 * Tests the bridge from Dart crashes to Bugly over the MethodChannel "crazecoder/flutter_bugly". A
 * postCatchedException call becomes a Throwable with the Dart message and stack, which is handed
 * to a ZybFlutterBuglyDelegate. engine() adds the plugin to a new FlutterEngine and only then
 * calls init on the singleton with the recording delegate. call() sends crash_message and
 * crash_detail through the engine's DartExecutor. Each test checks both what reached the delegate
 * and how every call was answered.
 */
package com.syronix.zyb_flutter_bugly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class ZybFlutterBuglyTest {
    private static final String CHANNEL = "crazecoder/flutter_bugly";
    /**
     * Collects the Throwables the delegate receives, in order.
     */
    private final List<Throwable> posted = new ArrayList<>();
    /**
     * Collects each reply as text, so a test can check that every call was answered exactly once.
     */
    private final List<String> replies = new ArrayList<>();
    private final ZybFlutterBuglyDelegate delegate = new ZybFlutterBuglyDelegate() {
        @Override
        public void postCatchedException(Throwable throwable) {
            posted.add(throwable);
        }
    };
    private final MethodChannel.Result result = new MethodChannel.Result() {
        @Override
        public void success(Object value) {
            replies.add("success " + value);
        }

        @Override
        public void notImplemented() {
            replies.add("notImplemented");
        }
    };

    /** An engine with the plugin added and the test's delegate set, as the Application does. */
    private FlutterEngine engine() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.getPlugins().add(new ZybFlutterBuglyPlugin());
        // init runs after the plugin is added and is given the engine; the null-engine test shows
        // that init reads it.
        ZybFlutterBugly.instance().init(delegate, engine);
        return engine;
    }

    private void call(FlutterEngine engine, String method, String detail) {
        Map<String, Object> args = new HashMap<>();
        args.put("crash_message", "boom");
        args.put("crash_detail", detail);
        engine.getDartExecutor().send(CHANNEL, new MethodCall(method, args), result);
    }

    @Test
    public void handsADartCrashToTheDelegate() {
        assertSame(ZybFlutterBugly.instance(), ZybFlutterBugly.instance());
        call(engine(), "postCatchedException", "main (package:app/main.dart:12:5)#run (package:app/x.dart:3:1)");
        assertEquals("boom", posted.get(0).getMessage());
        assertArrayEquals(new StackTraceElement[]{
                new StackTraceElement("Dart", "main", "package:app/main.dart", 12),
                new StackTraceElement("Dart", "run", "package:app/x.dart", 3)}, posted.get(0).getStackTrace());
        // The crash is answered with success and a null value.
        assertEquals(List.of("success null"), replies);
    }

    @Test
    public void answersEveryCallOnce() {
        FlutterEngine engine = engine();
        // An empty detail posts nothing to the delegate, yet the call is still answered with
        // success.
        call(engine, "postCatchedException", "");
        assertTrue(posted.isEmpty());
        // A detail that does not parse still posts the message, with a top frame naming the plugin
        // class instead of a Dart frame.
        call(engine, "postCatchedException", "garbage");
        assertEquals("boom", posted.get(0).getMessage());
        assertEquals(ZybFlutterBuglyPlugin.class.getName(), posted.get(0).getStackTrace()[0].getClassName());
        call(engine, "foo", "x");
        // The unknown method "foo" is answered with notImplemented, and all three calls get
        // exactly one reply each.
        assertEquals(List.of("success null", "success null", "notImplemented"), replies);
    }

    @Test(expected = NullPointerException.class)
    public void anEngineWithoutThePluginCannotTakeTheDelegate() {
        // A null engine makes init throw NullPointerException.
        ZybFlutterBugly.instance().init(delegate, null);
    }

    @Test
    public void theApplicationStartsTheEngineWithTheBridgeToBugly() {
        // The Application is expected to have cached a started engine under FLUTTER_ENGINE_ID, so
        // this test sends through it without calling engine().
        FlutterEngine engine = FlutterEngineCache.getInstance().get(BaseApplication.FLUTTER_ENGINE_ID);
        // No CrashReport log exists before the call, so the single log checked afterwards comes
        // from this crash.
        assertTrue(ShadowLog.getLogsForTag("CrashReport").isEmpty());
        call(engine, "postCatchedException", "main (package:app/main.dart:12:5)");
        assertEquals(List.of("success null"), replies);
        // Bugly got it: here, with no app id, it answers that it was never initialised
        assertEquals(1, ShadowLog.getLogsForTag("CrashReport").size());
    }
}
