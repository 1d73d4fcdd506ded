/*
 * Checks the output of ArcLogger, Log and LogcatHelper through Robolectric's ShadowLog, where each
 * entry is compared as its priority number followed by its message. ArcLogger logs under
 * "<tag>_<sub>", and every message carries a "[hall] " prefix. Whether the app is debuggable, read
 * from FLAG_DEBUGGABLE at call time, decides whether messages are encoded and whether they also go
 * to the console. Log builds its tag from thread info and up to five sub tags, and a sub-log task
 * copies matching entries into a file.
 */
package com.syronix.common.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    /**
     * Joins each entry's android.util.Log priority (3 debug, 4 info, 5 warn, 6 error) with its
     * message, so a single list comparison checks both level and text.
     */
    private static List<String> lines(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.type + " " + item.msg);
        }
        return out;
    }

    @Test
    public void arcLoggerWritesEachLevelThroughArc() {
        ArcLogger logger = new ArcLogger("CrashAnalysis", true);
        logger.info("a", "m");
        logger.warn("a", "m");
        logger.error("a", "m");
        // The Object cast picks the overload with one extra argument, which logs "message = "
        // followed by the message and the argument: "m" and "x" give "message = mx".
        logger.error("a", "m", (Object) "x");
        // Format overload: "%s-%s" with "p" and "q" logs "p-q".
        logger.error("a", "%s-%s", "p", "q");
        // A Throwable is logged as its message alone, "boom", at error level.
        logger.error("a", new Throwable("boom"));
        logger.debug("a", "d");
        assertEquals(List.of("4 [hall] m", "5 [hall] m", "6 [hall] m", "6 [hall] message = mx", "6 [hall] p-q",
                "6 [hall] boom", "3 [hall] d"), lines("CrashAnalysis_a"));
    }

    @Test
    public void tagsAreCutTo23Characters() {
        // A 26-letter tag keeps only its first 23 characters; an empty tag stays empty.
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVW", new ArcLogger("ABCDEFGHIJKLMNOPQRSTUVWXYZ", true).getTag());
        assertEquals("", new ArcLogger("", true).getTag());
    }

    @Test
    public void releaseLogsEncodeTheMessage() {
        ArcLogger logger = new ArcLogger("t", true);
        // In a non-debuggable app, encode returns the form asserted here for "hi"; empty input
        // stays empty and null stays null.
        assertEquals("bG9nX2VuY29kZV9zdGFydA==aGk=bG9nX2VuY29kZV9lbmQ=", logger.encode("hi"));
        assertEquals("", logger.encode(""));
        assertNull(logger.encode(null));
        // The logger was built before the flag was set, yet encode returns the plain text
        // afterwards, so the flag is read on each call.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals("hi", logger.encode("hi"));
    }

    @Test
    public void debugBuildsAlsoPrintToTheConsole() {
        // System.out is swapped for a buffer and restored in finally, so later output goes to the
        // real console even if a log call throws.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // Built before the app is debuggable, this warning reaches ShadowLog but not the
            // console.
            new ArcLogger("CrashAnalysis", true).warn("a", "quiet");
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            new ArcLogger("CrashAnalysis", true).warn("a", "loud");
            new ArcLogger("CrashAnalysis", true).error("a", "%s-%s", "p", "q");
        } finally {
            System.setOut(console);
        }
        // other threads of the app may print meanwhile: only this logger's lines count
        assertEquals(List.of("CrashAnalysis_a: loud", "CrashAnalysis_a: p-q"), Arrays.stream(printed.toString().split("\n"))
                .filter(line -> line.startsWith("CrashAnalysis_a")).collect(Collectors.toList()));
        // All three entries still reach ShadowLog, so printing to the console comes on top of
        // normal logging, not in place of it.
        assertEquals(List.of("5 [hall] quiet", "5 [hall] loud", "6 [hall] p-q"), lines("CrashAnalysis_a"));
    }

    @Test
    public void logChainsWithThreadInfoAndSubTags() {
        Log log = new Log("Room", true);
        // Every call returns the same Log, so calls chain; sub tags are appended as "net;ui;"
        // after "Room_ThreadInfo <thread name>[<thread id>];".
        assertSame(log, log.addSubTag("net").addSubTag("ui").d("hi"));
        log.w("w").e("x");
        log.e("fmt %s", "x");
        Thread t = Thread.currentThread();
        String tag = "Room_ThreadInfo " + t.getName() + "[" + t.getId() + "];net;ui;";
        // The two chained calls and the formatted call all land under the one tag, at levels 5, 6
        // and 6.
        assertEquals(List.of("4 [hall] hi", "5 [hall] w", "6 [hall] x", "6 [hall] fmt x"), lines(tag));
    }

    @Test
    public void keepsUpToFiveDistinctSubTags() {
        Log log = new Log("S", true);
        // The duplicate "a" counts once, "f" is dropped because five tags are already held, and
        // the empty string adds nothing, giving "a;b;c;d;e;".
        for (String s : new String[]{"a", "a", "b", "c", "d", "e", "f", ""}) {
            log.addSubTag(s);
        }
        // Removing null leaves the tags unchanged.
        log.removeSubTag(null);
        log.d("1");
        // After "a" is removed, adding "b" again keeps a single "b", giving "b;c;d;e;".
        log.removeSubTag("a").addSubTag("b").d("2");
        // With every sub tag removed, the tag ends right after the thread info.
        log.removeAllSubTag().d("3");
        String prefix = "S_ThreadInfo " + Thread.currentThread().getName() + "[" + Thread.currentThread().getId() + "];";
        assertEquals(1, ShadowLog.getLogsForTag(prefix + "a;b;c;d;e;").size());
        assertEquals(1, ShadowLog.getLogsForTag(prefix + "b;c;d;e;").size());
        assertEquals(1, ShadowLog.getLogsForTag(prefix).size());
    }

    @Test
    public void subLogTaskGathersItsTagsIntoAFile() throws Exception {
        // Between start and stop for "t1", only entries carrying the task's sub tag are written to
        // files/sublog/t1.log; repeating start and stop with the same id must not throw.
        Log.startSubLogTask("t1", "net");
        Log.startSubLogTask("t1", "again");
        new Log("Room", true).addSubTag("net").d("hi");
        new Log("Room", true).addSubTag("ui").d("other");
        Log.stopSubLogTask("t1");
        Log.stopSubLogTask("t1");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sublog/t1.log");
        String text = new String(Files.readAllBytes(file.toPath()));
        // A file line shows the sub tags, then the prefixed message: "net; [hall] hi".
        assertTrue(text, text.contains("net; [hall] hi"));
        assertTrue(text, !text.contains("other"));
    }

    @Test
    public void logcatHelperLogsAtErrorLevel() {
        // Every LogcatHelper call logs at error level (6) under tag "_"; a format string is filled
        // in, so "%d!" with 5 logs "5!".
        LogcatHelper.e("boom");
        LogcatHelper.e("%d!", 5);
        LogcatHelper.e(new Throwable("x"));
        LogcatHelper.json("{\"a\":1}");
        // json runs its text through the same encoding as an ArcLogger with an empty tag.
        assertEquals(List.of("6 [hall] boom", "6 [hall] 5!", "6 [hall] x",
                "6 [hall] " + new ArcLogger("", true).encode("{\"a\":1}")), lines("_"));
    }
}
