/*
 * Builds a patch jar that maps ArcLogger to a relocated copy of EncodeRedirect, and writes it to
 * disk. Helpers wait on background work by polling with the main looper and read messages back
 * from ShadowLog. await fails with "timed out" after ten seconds.
 */
package com.syronix.hotfix;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/** Test helpers: a patch jar that redirects ArcLogger.encode, waiting on background work. */
final class Patches {
    static byte[] jar() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(bytes);
             InputStream redirect = EncodeRedirect.class.getResourceAsStream("EncodeRedirect.class")) {
            jar.putNextEntry(new JarEntry("patch.properties"));
            // patch.properties maps the patched class to the redirect class that the jar holds.
            jar.write("com.syronix.common.logger.ArcLogger=com.syronix.patch1.EncodeRedirect\n".getBytes(StandardCharsets.UTF_8));
            // the redirect moved to a package of the same length that only the patch holds, so it loads from the jar
            jar.putNextEntry(new JarEntry("com/syronix/patch1/EncodeRedirect.class"));
            // ISO-8859-1 maps each byte to one char and back, so the replace changes only the
            // matched package text and leaves every other byte of the class as it was.
            jar.write(new String(redirect.readAllBytes(), StandardCharsets.ISO_8859_1)
                    .replace("syronix/hotfix/", "syronix/patch1/").getBytes(StandardCharsets.ISO_8859_1));
        }
        return bytes.toByteArray();
    }

    static void write(String path) throws IOException {
        // Creates the parent directories first; mkdirs' result is ignored, and Files.write fails
        // if the directory is still missing.
        new File(path).getParentFile().mkdirs();
        Files.write(new File(path).toPath(), jar());
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Idling the main looper on each round lets results posted back from background
            // threads run.
            ShadowLooper.idleMainLooper();
        }
    }

    /** The messages logged under the tag, without the log type. */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Strips the "[hall] " prefix so messages compare as plain text.
            messages.add(item.msg.replace("[hall] ", ""));
        }
        return messages;
    }

    static List<String> executed() {
        // Execute events are logged under "event_HOTFIX_EXECUTE" as "patchPath=..., version=...".
        return logs("event_HOTFIX_EXECUTE");
    }
}
