/*
 * Decides whether a lesson's resources qualify for split downloading, and stores two per-group
 * boolean flags. The two scan methods walk a resource list (pre-download items or in-class items)
 * and return true only when source types 21 and 83 both appear. The four accessors read and write
 * DataStorage keys made by appending the group id to a fixed prefix.
 */
package com.dradenor.yike.mvp.resourcedown.core.download;

import com.baidu.homework.common.net.model.v1.PreDownloadSurceList;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.syronix.common.datastorage.DataStorage;
import com.syronix.common.logger.ArcLogger;

import java.util.List;

/**
 * <p>
 * 下载资源分包条件：
 * 当资源中包含83和21时走资源分包 2种条件都包含才可以
 */
public class DownloadResourceUtil {

    public static ArcLogger L = new ArcLogger("RecoverV2_W", true);

    /**
     * Key prefix; the group id is appended, so each group gets its own entry.
     */
    public static final String RESOURCE_SPLIT_NEED_DOWN_INCLASS = "resource_split_need_down_inclass_";//结束时是否需要继续下载

    public static final String RESOURCE_SPLIT_CONFIG = "resource_split_config_";//是否开启分包配置


    public static final String TAG = "DownloadResourceUtil";

    /***
     * 资源中同时包含21和83时采取分包策略
     */
    public static boolean checkHas83And21(List<PreDownloadSurceList.LessonListItem.ResourceDownloadListItem> resourceDownloadList) {
        boolean hasQte = false;
        boolean hasNaCpk = false;
        // A null or empty list skips the loop, so both flags stay false and the result is false.
        if (resourceDownloadList != null && resourceDownloadList.size() > 0) {
            for (int i = 0; i < resourceDownloadList.size(); i++) {
                if (resourceDownloadList.get(i).sourceType == 21) {
                    hasQte = true;
                }

                if (resourceDownloadList.get(i).sourceType == 83) {
                    hasNaCpk = true;
                }
            }
        }
        L.error(TAG, "checkHas83And21 hasQte:" + hasQte + ",hasNaCpk" + hasNaCpk);
        // Order and duplicates don't matter: types [21, 5, 83] give true, while [21, 21] give
        // false because 83 is missing.
        return hasNaCpk && hasQte;
    }

    /***
     * 资源中同时包含21和83时采取分包策略
     */
    public static boolean checkHas83And21EnterClass(List<SourceListItem> resourceDownloadList) {
        boolean hasQte = false;
        boolean hasNaCpk = false;
        if (resourceDownloadList != null && resourceDownloadList.size() > 0) {
            for (int i = 0; i < resourceDownloadList.size(); i++) {
                if (resourceDownloadList.get(i).sourceType == 21) {
                    hasQte = true;
                }

                if (resourceDownloadList.get(i).sourceType == 83) {
                    hasNaCpk = true;
                }
            }
        }
        L.error(TAG, "checkHas83And21EnterClass hasQte:" + hasQte + ",hasNaCpk" + hasNaCpk);
        // Same rule as checkHas83And21, applied to in-class SourceListItem entries instead of
        // pre-download items.
        return hasNaCpk && hasQte;
    }

    /**
     * For example, groupClass 1024 writes the key "resource_split_need_down_inclass_1024", which
     * getResourceSplitNeedDownInClass reads back for groupId 1024.
     */
    public static void setResourceSplitNeedDownInClass(long groupClass, boolean isNeedDownloadResourceInClass) {
        DataStorage.putBoolean(RESOURCE_SPLIT_NEED_DOWN_INCLASS + groupClass, isNeedDownloadResourceInClass);
    }

    public static boolean getResourceSplitNeedDownInClass(long groupId) {
        return DataStorage.getBoolean(RESOURCE_SPLIT_NEED_DOWN_INCLASS + groupId);
    }

    public static boolean getResourceSplitConfig(long groupId) {
        return DataStorage.getBoolean(RESOURCE_SPLIT_CONFIG + groupId);
    }

    /**
     * Pairs with getResourceSplitConfig on the same prefix-plus-id key.
     */
    public static void setResourceSplitConfig(long groupId, boolean isSplit) {
        DataStorage.putBoolean(RESOURCE_SPLIT_CONFIG + groupId, isSplit);
    }
}
