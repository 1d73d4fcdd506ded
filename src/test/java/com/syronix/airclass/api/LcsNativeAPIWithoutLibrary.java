/*
 * Calls every LCS bridge entry point while the native library is unavailable, and passes when none
 * of them throws.
 */
package com.syronix.airclass.api;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Run by LcsNativeAPITest in a JVM whose library path lacks the native library. */
@RunWith(RobolectricTestRunner.class)
public class LcsNativeAPIWithoutLibrary {
    @Test
    public void callsReturnQuietly() {
        // Guards the premise of the test. String.valueOf turns a missing property into the text
        // null, which also passes.
        assertFalse(String.valueOf(System.getProperty("java.library.path")).contains("native"));
        LcsNativeAPI.setLcsCfg("{}");
        LcsNativeAPI.setLcsListener(message -> {
        });
        LcsNativeAPI.launch();
        LcsNativeAPI.testRust2Biz1();
        LcsNativeAPI.lcsStop();
    }
}
