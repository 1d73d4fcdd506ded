/*
 * Forwards a throwable to CrashReport.postCatchedException, which records it as a caught exception
 * rather than a crash.
 */
package com.syronix.zyb_flutter_bugly;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Where ZybFlutterBuglyPlugin hands the Dart side's caught crashes: the Bugly crash report SDK.
 */
public class ZybFlutterBuglyDelegate {
    public void postCatchedException(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }
}
