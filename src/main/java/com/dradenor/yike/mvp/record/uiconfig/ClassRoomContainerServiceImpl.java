package com.dradenor.yike.mvp.record.uiconfig;

import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The record classroom's layout, as the lesson's UI config file gives it.
 */
public class ClassRoomContainerServiceImpl {
    public static final class FileUtils {
        /** The lesson's UI config: uiconfig.json in its lesson folder. */
        public static File getUiConfigFile(long courseId, long lessonId) {
            return new File(DownPathConfig.getLessonDir(courseId, lessonId), "uiconfig.json");
        }

        public static boolean hasUiConfigFile(long courseId, long lessonId) {
            return getUiConfigFile(courseId, lessonId).isFile();
        }

        /** Whether the UI config reads as a JSON object. */
        public static boolean fileOk(long courseId, long lessonId) {
            try {
                new JSONObject(new String(Files.readAllBytes(getUiConfigFile(courseId, lessonId).toPath()), StandardCharsets.UTF_8));
                return true;
            } catch (IOException | JSONException e) {
                return false;
            }
        }
    }
}
