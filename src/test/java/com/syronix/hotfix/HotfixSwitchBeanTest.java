/*
 * Parses switch JSON with GsonUtils.fromJsonSafe and checks switchOn: a total_match of 0 turns
 * patching off, and so does a system or device black list that matches the running test
 * environment, here 35 or "robolectric". A device list that does not match, such as "X1", leaves
 * the switch on.
 */
package com.syronix.hotfix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradenor.gson.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotfixSwitchBeanTest {
    private static boolean switchOn(String json) {
        return GsonUtils.fromJsonSafe(json, HotfixSwitchBean.class).switchOn();
    }

    @Test
    public void patchesRunUnlessTheSystemOrDeviceIsListed() {
        assertFalse(switchOn("{\"total_match\":1,\"system_filter\":{\"black_list\":[35]}}"));
        assertTrue(switchOn("{\"total_match\":1,\"device_filter\":{\"black_list\":[\"X1\"]}}"));
        assertFalse(switchOn("{\"total_match\":1,\"device_filter\":{\"black_list\":[\"robolectric\"]}}"));
        assertFalse(switchOn("{\"total_match\":0}"));
    }
}
