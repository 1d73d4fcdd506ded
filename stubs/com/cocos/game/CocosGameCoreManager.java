// Stand-in (see CocosGameRuntimeV2): installs runtime cores, folders copied under the runtime's
// core storage by version.
package com.cocos.game;

import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

public class CocosGameCoreManager {
    private final File root;

    public interface CoreInstallListener {
        void onInstallStart();

        void onInstallProgress(float progress);

        void onInstallSuccess();

        void onInstallFailure(Throwable error);
    }

    public interface CoreRemoveListener {
        void onRemoveSuccess();

        void onRemoveFailure(Throwable error);
    }

    CocosGameCoreManager(File root) {
        this.root = root;
    }

    /** rt_core_path of the installed core of that version, or null. */
    public Bundle getCoreInfo(String version) {
        File dir = new File(root, version);
        if (!dir.isDirectory()) {
            return null;
        }
        Bundle info = new Bundle();
        info.putString("rt_core_path", dir.getAbsolutePath());
        return info;
    }

    /** Copies the core folder rt_core_path in as rt_core_version. */
    public void installCore(Bundle options, CoreInstallListener listener) {
        listener.onInstallStart();
        Path from = new File(options.getString("rt_core_path")).toPath();
        Path to = new File(root, options.getString("rt_core_version")).toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            listener.onInstallProgress(1f);
            listener.onInstallSuccess();
        } catch (IOException | RuntimeException e) {
            listener.onInstallFailure(e);
        }
    }

    public void removeCore(String version, CoreRemoveListener listener) {
        try (Stream<Path> files = Files.walk(new File(root, version).toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            listener.onRemoveSuccess();
        } catch (IOException e) {
            listener.onRemoveFailure(e);
        }
    }
}
