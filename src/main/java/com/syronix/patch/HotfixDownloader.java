/*
 * Applies one hot patch on a background task and reports the result on the main thread. start
 * hands the work to TaskExecutor. apply opens the patch jar in a class loader whose parent is the
 * app's loader, reads the index and installs one redirect object for each patched class. The
 * outcome is then posted to the main looper, so the callback may touch the UI. Any failure, from a
 * missing jar to a bad class name, becomes false.
 */
package com.syronix.patch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.common.task.Task;
import com.baidu.homework.common.task.TaskExecutor;
import com.syronix.common.logger.ArcLogger;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

/**
 * Applies a patch file off the main thread. The patch is a jar of classes with an index
 * "patch.properties", one line per patched class: patched class = its redirect class (a
 * ChangeQuickRedirect). Each redirect goes into its class's static changeQuickRedirect field,
 * where the Robust runtime's PatchProxy asks it.
 */
public class HotfixDownloader {
    /**
     * Shared with HotfixCallback, which logs through it.
     */
    static final ArcLogger L = new ArcLogger("robust", true);
    static final String INDEX = "patch.properties";

    private final Context context;
    private final HotfixRequest request;
    private final HotfixCallback callback;

    public HotfixDownloader(Context context, HotfixRequest request, HotfixCallback callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    public void start() {
        TaskExecutor.execute(new Task() {
            @Override
            public void work() {
                // apply catches every Exception and LinkageError, so the post below also runs
                // after such failures.
                final boolean applied = apply();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPatchResult(context, request, applied);
                    }
                });
            }
        });
    }

    private boolean apply() {
        try {
            ClassLoader app = HotfixDownloader.class.getClassLoader();
            // The app's loader is the parent, so patch classes can reach app classes; ".jar" is
            // appended to the request's path here.
            URLClassLoader patch = new URLClassLoader(new URL[]{new File(request.getPatchPath() + ".jar").toURI().toURL()}, app);
            // findResource searches only this loader's own jar, not the parent, so only an index
            // inside the patch counts.
            URL index = patch.findResource(INDEX);
            if (index == null) {
                L.error("HotfixDownloader", request + " has no " + INDEX);
                return false;
            }
            Properties redirects = new Properties();
            try (InputStream in = index.openStream()) {
                redirects.load(in);
            }
            // Redirects set before a failing entry stay in place even though the result is then
            // false.
            for (String patched : redirects.stringPropertyNames()) {
                // Loading through the app's loader with initialize set to true gives the class the
                // app actually runs, with its static initializer already run before its field is
                // written.
                Field field = Class.forName(patched, true, app).getDeclaredField("changeQuickRedirect");
                field.setAccessible(true);
                // The target is null because the field is static; the redirect class needs a
                // no-argument constructor.
                field.set(null, patch.loadClass(redirects.getProperty(patched)).getDeclaredConstructor().newInstance());
            }
            return true;
        } catch (Exception | LinkageError e) {
            L.error("HotfixDownloader", request + " not applied: " + e);
            return false;
        }
    }
}
