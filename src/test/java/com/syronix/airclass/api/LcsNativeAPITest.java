/*
 * Drives the native LCS bridge through its static calls and checks that the listener gets text
 * only between a launch with a config and lcsStop, and that the test message carries the signal id
 * and store path. The second test reruns the calls in a child JVM without the library and passes
 * only if that run exits with status 0.
 */
package com.syronix.airclass.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LcsNativeAPITest {
    @Test
    public void callsRunThroughTheNativeLibrary() {
        List<String> heard = new ArrayList<>();
        LcsNativeAPI.setLcsCfg(null);
        LcsNativeAPI.setLcsListener(heard::add);
        LcsNativeAPI.setSignalId(9);
        LcsNativeAPI.setStorePath("/s");
        LcsNativeAPI.launch();
        // Sent after a launch with a null config. The expected list shows this text, and the text
        // sent after lcsStop, never reach the listener.
        LcsNativeAPI.testLcsSendText("before config");
        LcsNativeAPI.setLcsCfg("{}");
        LcsNativeAPI.launch();
        LcsNativeAPI.testLcsSendText("hello");
        LcsNativeAPI.testRust2Biz1();
        LcsNativeAPI.lcsStop();
        LcsNativeAPI.testLcsSendText("after stop");
        assertEquals("[hello, {\"signalId\":9,\"storePath\":\"/s\"}]", heard.toString());
    }

    /** Runs LcsNativeAPIWithoutLibrary in a JVM not told where the library is. */
    @Test
    public void aJvmWithoutTheLibraryGetsQuietCalls() throws Exception {
        // The child uses the same java executable and classpath but gets no library path setting.
        // It runs JUnitCore on the companion class, with stderr merged into stdout.
        Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), "-Drobolectric.usePreinstrumentedJars=false",
                "org.junit.runner.JUnitCore", LcsNativeAPIWithoutLibrary.class.getName())
                .redirectErrorStream(true).start();
        // Reading all output before waitFor keeps the child from blocking on a full pipe. The
        // output becomes the failure message if the exit code is not 0.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(output, 0, process.waitFor());
    }
}
