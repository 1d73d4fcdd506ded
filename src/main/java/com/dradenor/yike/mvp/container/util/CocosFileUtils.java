/*
 * Moves a lesson's game files by merging one folder tree into another, and clears a folder while
 * keeping named entries. Both methods report a single success flag and carry on past individual
 * failures.
 */
package com.dradenor.yike.mvp.container.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * Moves and clears the folders of a lesson's game files.
 */
public final class CocosFileUtils {
    public interface MoveCallback {
        void onMoveSuccess();

        void onMoveError(String error);
    }

    /** Moves what the folder holds into the target folder; true if all of it moved. A file already there stays unless isReplace. */
    public static boolean moveSubFile(File source, File target, boolean isReplace) {
        File[] children = source.listFiles();
        if (children == null || (!target.isDirectory() && !target.mkdirs())) {
            return false;
        }
        boolean ok = true;
        for (File child : children) {
            File to = new File(target, child.getName());
            try {
                // Two folders of the same name are merged by recursion, and then the emptied
                // source folder is deleted. A file left behind inside it makes that delete fail,
                // so the result is false.
                if (child.isDirectory() && to.isDirectory()) {
                    ok &= moveSubFile(child, to, isReplace) && child.delete();
                } else if (isReplace || !to.exists()) {
                    // The target, whether a file or a whole folder, is removed first so that the
                    // move does not fail on a folder that is not empty.
                    delete(to);
                    Files.move(child.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (IOException e) {
                ContainerUtil.L.error("moveSubFile", child + ": " + e);
                ok = false;
            }
        }
        return ok;
    }

    /** Deletes what the folder holds but the names kept; true if all of it went (or there is no folder). */
    public static boolean deleteFile(File dir, List<String> keep) {
        File[] children = dir.listFiles();
        if (children == null) {
            // A missing folder counts as cleared, while a path that exists as a plain file gives
            // false.
            return !dir.exists();
        }
        boolean ok = true;
        for (File child : children) {
            // Only top-level names are matched, so keeping "a" also keeps everything inside it.
            if (!keep.contains(child.getName())) {
                try {
                    delete(child);
                } catch (IOException e) {
                    ok = false;
                }
            }
        }
        return ok;
    }

    private static void delete(File file) throws IOException {
        if (file.exists()) {
            try (Stream<Path> files = Files.walk(file.toPath())) {
                // Reverse order puts children before their parents: a walk of d, d/x, d/x/y
                // deletes d/x/y, then d/x, then d.
                for (Path path : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(path);
                }
            }
        }
    }
}
