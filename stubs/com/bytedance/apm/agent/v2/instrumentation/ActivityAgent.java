// Stand-in for the APM agent, which can't be had here: it records no traces.
package com.bytedance.apm.agent.v2.instrumentation;

public final class ActivityAgent {
    public static void onTrace(String activity, String method, boolean start) {
    }
}
