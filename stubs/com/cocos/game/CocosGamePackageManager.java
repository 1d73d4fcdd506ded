// Stand-in (see CocosGameRuntimeV2): installs game program packages, zip files unpacked into a
// folder of the runtime's app storage named by the game id, with the version beside it.
package com.cocos.game;

import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CocosGamePackageManager {
    private static final String VERSION_FILE = ".version";
    private final File root;

    public interface PackageInstallListener {
        void onInstallStart();

        void onInstallProgress(float progress);

        void onInstallSuccess();

        void onInstallFailure(Throwable error);
    }

    public interface PackageRemoveListener {
        void onRemoveSuccess();

        void onRemoveFailure(Throwable error);
    }

    CocosGamePackageManager(File root) {
        this.root = root;
    }

    /** rt_package_path (the zip), rt_package_game_id and rt_package_version. */
    public void installPackage(Bundle options, PackageInstallListener listener) {
        listener.onInstallStart();
        File dir = new File(root, options.getString("rt_package_game_id"));
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(options.getString("rt_package_path")))) {
            delete(dir);
            int entries = 0;
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; entries++) {
                Path target = dir.toPath().resolve(entry.getName()).normalize();
                if (!target.startsWith(dir.toPath())) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    Files.createDirectories(target.getParent());
                    Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            if (entries == 0) {
                throw new IOException("not a program package");
            }
            Files.write(new File(dir, VERSION_FILE).toPath(), String.valueOf(options.getString("rt_package_version")).getBytes(StandardCharsets.UTF_8));
            listener.onInstallProgress(1f);
            listener.onInstallSuccess();
        } catch (IOException | RuntimeException e) {
            listener.onInstallFailure(e);
        }
    }

    public void removePackage(String gameId, PackageRemoveListener listener) {
        File dir = new File(root, gameId);
        if (!dir.isDirectory()) {
            listener.onRemoveFailure(new IOException(gameId + " is not installed"));
            return;
        }
        try {
            delete(dir);
            listener.onRemoveSuccess();
        } catch (IOException e) {
            listener.onRemoveFailure(e);
        }
    }

    /** rt_package_game_id, rt_package_content_path and rt_package_version of the installed game, or null. */
    public Bundle getPackageInfo(String gameId) {
        File version = new File(new File(root, gameId), VERSION_FILE);
        if (gameId == null || !version.isFile()) {
            return null;
        }
        Bundle info = new Bundle();
        info.putString("rt_package_game_id", gameId);
        info.putString("rt_package_content_path", version.getParentFile().getAbsolutePath());
        try (InputStream in = new FileInputStream(version)) {
            info.putString("rt_package_version", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
        return info;
    }

    /** Installs run before their call returns, so none is ever pending. */
    public void cancelPackageRequest() {
    }

    private static void delete(File dir) throws IOException {
        if (dir.exists()) {
            try (Stream<Path> files = Files.walk(dir.toPath())) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}
