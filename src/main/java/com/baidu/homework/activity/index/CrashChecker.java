/*
 * Writes one error-level entry through CrashAnalysis.logger each time runCheck is called.
 */
package com.baidu.homework.activity.index;

/**
 * The check CrashAnalysis runs on activity resume.
 */
public class CrashChecker {
    public static void runCheck() {
        CrashAnalysis.logger.error("crashCheck", "run crash check");
    }
}
