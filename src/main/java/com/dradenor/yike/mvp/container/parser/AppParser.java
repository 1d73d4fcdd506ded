/*
 * Builds the install info for a lesson's game program package. It finds the resource folder of a
 * type and the lesson's source item of that type, then combines the folder's program.cpk with the
 * item's game id and version.
 */
package com.dradenor.yike.mvp.container.parser;

import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.dradenor.yike.mvp.container.appimpl.info.RuntimeInfo;
import com.dradenor.yike.mvp.container.impl.cocos.CocosInstallManager;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;

import java.io.File;

/**
 * Reads the current lesson's program packages: a game program package of a resource type is the
 * file program.cpk in that type's resource folder, with the game id and version its source item
 * gives.
 */
public final class AppParser {
    public static final String CPK_FILE = "program.cpk";

    /** The package of the type, or null when the lesson has none. */
    public static CocosInstallManager.CpkInfo getCpk(int resourceType) {
        String dir = DownPathConfig.getContainerResource(resourceType);
        SourceListItem item = sourceItem(resourceType);
        // Both the folder and the item are needed; a lesson missing either gives null rather than
        // a package without a path or without an id.
        if (TextUtils.isEmpty(dir) || item == null) {
            return null;
        }
        CocosInstallManager.CpkInfo cpk = new CocosInstallManager.CpkInfo();
        // For a folder "/res/80" the path is "/res/80/program.cpk"; this method does not check
        // whether the file exists.
        cpk.cpkFilePath = new File(dir, CPK_FILE).getAbsolutePath();
        cpk.cocosId = item.cocosId;
        cpk.version = item.version;
        cpk.resourceType = resourceType;
        return cpk;
    }

    /** The record lesson's program package (80). */
    public static CocosInstallManager.CpkInfo getRecordCpk() {
        return getCpk(80);
    }

    public static RuntimeInfo getRuntimeInfo(int resourceType) {
        // Makes a new RuntimeInfo on each call.
        return new RuntimeInfo(resourceType);
    }

    private static SourceListItem sourceItem(int resourceType) {
        long courseId = DownPathConfig.getCourseId();
        long lessonId = DownPathConfig.getLessonId();
        // Looks up the current lesson's download info for its current file id; the lesson id is
        // passed before the course id.
        RoomDownInfoList.RoomDownInfo info = DownPathConfig.getDownInfo(lessonId, courseId, RoomDownInfoConverter.getCurrentFileId(courseId, lessonId));
        if (info != null && info.sourceList != null) {
            for (SourceListItem item : info.sourceList) {
                // The first item of the type is returned, and later items of the same type are
                // ignored.
                if (item.sourceType == resourceType) {
                    return item;
                }
            }
        }
        return null;
    }
}
