/*
 * Static configuration for a Cocos runtime container. It builds the Bundles of create, storage and
 * run options from paths under COCOS_BASE_PATH, the signed-in account and public debug switches.
 * It also decides which runtime core version and checksum apply to the device's CPU ABI. Whether
 * the in-house runtime is used depends on a remote switch combined with the lesson's download
 * source list. Public mutable statics such as the SWITCH_* flags and LAUNCH_OPTION are read at the
 * moment buildRunOption runs, so they must be set before it.
 */
package com.dradenor.yike.mvp.container.impl.cocos;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.homework.common.utils.DeviceUtils;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.LiveAccount;
import com.baidu.homework.livecommon.LiveCommonManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.datastorage.DataStorage;
import com.dradenor.nlog.utils.CpuAbiUtils;
import com.dradenor.yike.mvp.container.appimpl.info.RuntimeCoreInfo;
import com.dradenor.yike.mvp.container.impl.cocos.data.CocosPackageInfo;
import com.dradenor.yike.mvp.container.util.ContainerUtil;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;
import com.dradenor.yike.mvp.resourcedown.core.download.DownloadResourceUtil;

import java.io.File;

public class CocosConfigManager {
    /**
     * Each static method passes null as the target and true as the static flag to
     * PatchProxy.proxy; when isSupported is set, the patched result is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String H5_CONTAINER_TIMEOUT_KEY = "H5_TIMEOUT_KEY_";

    public static final String H5_CONTAINER_TIMEOUT_LAST_KEY = "H5_TIMEOUT_LAST_KEY";

    public static final String TAG = "CocosConfigManager";

    /**
     * Resolved once when the class loads; temp.cpk and the http, app, cache, user and plugin
     * folders all sit under this directory.
     */
    public static final String COCOS_BASE_PATH = new File(DirectoryManager.getDirectory(DirectoryManager.DirType.DATA), "runtime").getAbsolutePath();

    public static final String RUNTIME_CORE_SECRET_VALUE = "YOUR_RUNTIME_CORE_SECRET";

    // 记录当前包对应的md5
    public static String RUNTIME_CORE_64_MD5 = "73dcf3a40b7a1d6b1404b26dbb224615";

    /**
     * Built from a fixed prefix plus the first six characters of the 64-bit MD5, so a change to
     * that checksum field changes this version string too.
     */
    public static String RUNTIME_CORE_64_VERSION = "2.1.14-64-" + RUNTIME_CORE_64_MD5.substring(0, 6);

    public static String RUNTIME_CORE_32_MD5 = "66551bd710491db25ec68bc01ec1f712";

    /**
     * Same scheme as the 64-bit version: fixed prefix plus the first six characters of the 32-bit
     * MD5.
     */
    public static String RUNTIME_CORE_32_VERSION = "2.1.14-32-" + RUNTIME_CORE_32_MD5.substring(0, 6);

    //runtime core已安装版本唯一标识的sp key
    public static final String RUNTIME_CORE_UNIQUE_TAG_SP_KEY = "runtimeCoreTagKey";

    public static final String DETAIL_JSON_PATH_PARENT = "runtimeCore";

    public static final String DETAIL_JSON_PATH = "detail.json";

    /**
     * Passed unchanged as rt_game_http_cache_limit_storage in buildCreateOption.
     */
    public static final int HTTP_MAX_CACHE = 200;
    /**
     * Defaults copied into each run-option Bundle; buildRunOption sets SWITCH_CONSOLE to true in
     * debug builds, and, being static, it stays true for later calls.
     */
    public static boolean SWITCH_FPS = false;
    public static boolean SWITCH_CONSOLE = false;
    public static boolean SWITCH_THIRD_SCRIPT = true;
    public static boolean SWITCH_LOG_START = true;
    public static boolean SWITCH_FORCE_ALPHA = true;

    /**
     * 重置偏好
     *
     * @param lessonId 课程id
     */
    public static void resetLastSplitPreference(long lessonId) {
        // The first two resets are keyed by lessonId, but use_compress_texture_key is one global
        // flag, so resetting any lesson clears it for every lesson.
        if (PatchProxy.proxy(new Object[]{new Long(lessonId)}, null, changeQuickRedirect, true, 37515, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 包含压缩纹理的偏好：置为未下发
        DownloadResourceUtil.setResourceSplitConfig(lessonId, false);
        // 压缩纹理是否需要在课内下载偏好：置为未下发
        DownloadResourceUtil.setResourceSplitNeedDownInClass(lessonId, false);
        // 是否使用压缩纹理的偏好设置为false
        DataStorage.putBoolean("use_compress_texture_key", false);
    }

    /**
     * 解析 runtime 包
     */
    public static CocosPackageInfo resolvePackageInfo(Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 37516, new Class[]{Bundle.class}, CocosPackageInfo.class);
        if (result.isSupported) {
            return (CocosPackageInfo) result.result;
        }
        // A null bundle yields null rather than an empty package info, so callers must check the
        // result.
        if (bundle == null) {
            return null;
        }
        return new CocosPackageInfo(bundle);
    }

    /**
     * runtime 包临时存储地址
     */
    public static String getDownloadPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37517, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The directory is created first if it is missing; each call returns the same temp.cpk
        // path, so one download overwrites the previous file.
        checkBasePath();
        return COCOS_BASE_PATH + File.separator + "temp.cpk";
    }

    /**
     * runtime 包运行参数
     */
    public static Bundle buildRunOption(CocosPackageInfo packageInfo, String lectureId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageInfo, lectureId}, null, changeQuickRedirect, true, 37518, new Class[]{CocosPackageInfo.class, String.class}, Bundle.class);
        if (result.isSupported) {
            return (Bundle) result.result;
        }
        // packageInfo is dereferenced without a check and must be non-null; the pixel ratio is
        // always 1.
        Bundle bundle = new Bundle();
        bundle.putString("rt_game_start_opt_game_version", packageInfo.version);
        bundle.putInt("rt_game_start_opt_pixel_ratio", 1);
        ContainerUtil.L.log(CocosRuntimeManager.TAG, "search_path:" + packageInfo.lecturePath);
        // The custom search path is added only when the package has a non-empty lecture path.
        if (!TextUtils.isEmpty(packageInfo.lecturePath)) {
            bundle.putString("rt_game_start_opt_custom_search_path", packageInfo.lecturePath);
        }
        // LAUNCH_OPTION is passed only when a caller has set it to a non-empty value.
        if (!TextUtils.isEmpty(LAUNCH_OPTION)) {
            bundle.putString("rt_game_start_opt_launch_options", LAUNCH_OPTION);
        }

        if (LiveAccount.isDebug()) {
            SWITCH_CONSOLE = true;
            // In debug builds a lectureId ending in "COCOS_LECTURE_ID_1" gets debugger port 5086
            // and any other gets 5087; lectureId must be non-null here.
            bundle.putInt("rt_game_debug_option_enable_debugger_port", lectureId.endsWith("COCOS_LECTURE_ID_1") ? 5086 : 5087);
        }
        bundle.putBoolean("rt_game_debug_option_enable_fps", SWITCH_FPS);
        bundle.putBoolean("rt_game_debug_option_enable_v_console", SWITCH_CONSOLE);
        bundle.putBoolean("rt_runtime_enable_third_script", SWITCH_THIRD_SCRIPT);
        bundle.putBoolean("rt_runtime_enable_timing_log", SWITCH_LOG_START);
        bundle.putBoolean("rt_game_start_opt_webgl_context_force_alpha", SWITCH_FORCE_ALPHA);
        return bundle;
    }

    /**
     * runtime 创建参数
     */
    public static Bundle buildCreateOption() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37519, new Class[0], Bundle.class);
        if (result.isSupported) {
            return (Bundle) result.result;
        }
        // The user id is turned into a string by concatenation, and the HTTP cache goes under the
        // base path's http folder.
        checkBasePath();
        Bundle bundle = new Bundle();
        bundle.putString("rt_game_user_id", LiveAccount.getInstance().getUid() + "");
        bundle.putInt("rt_game_http_cache_limit_storage", HTTP_MAX_CACHE);
        bundle.putString("rt_game_http_cache_path", new File(COCOS_BASE_PATH, "http").getAbsolutePath());
        return bundle;
    }

    /**
     * runtime 配置参数
     */
    public static Bundle buildRuntimeOptions(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 37520, new Class[]{Context.class}, Bundle.class);
        if (result.isSupported) {
            return (Bundle) result.result;
        }
        // The core path points into the app's private files directory, e.g.
        // files/data/runtime/core, instead of the base path; it is left out entirely when context
        // is null.
        checkBasePath();
        Bundle bundle = new Bundle();
        bundle.putString("rt_runtime_storage_path_app", new File(COCOS_BASE_PATH, "app").getAbsolutePath());
        bundle.putString("rt_runtime_storage_path_cache", new File(COCOS_BASE_PATH, "cache").getAbsolutePath());
        //runtime 版本库
        if (context != null) {
            bundle.putString("rt_runtime_storage_path_core", new File(getInternalStoragePath(context), "core").getAbsolutePath());
        }
        bundle.putString("rt_runtime_storage_path_user", new File(COCOS_BASE_PATH, "user").getAbsolutePath());
        bundle.putString("rt_runtime_storage_path_plugin", new File(COCOS_BASE_PATH, "plugin").getAbsolutePath());
        return bundle;
    }

    private static String getInternalStoragePath(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 37521, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null context falls back to the shared base path.
        if (null != context) {
            return context.getFilesDir().getAbsolutePath() + File.separator + "data" + File.separator + "runtime";
        }
        return COCOS_BASE_PATH;
    }

    private static void checkBasePath() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37522, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A failed mkdirs is only logged; callers still return paths under the base directory.
        File file = new File(COCOS_BASE_PATH);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                ContainerUtil.L.log(CocosRuntimeManager.TAG, "创建base文件失败");
            }
        }
    }

    public static RuntimeCoreInfo getRuntimeCoreInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37523, new Class[0], RuntimeCoreInfo.class);
        if (result.isSupported) {
            return (RuntimeCoreInfo) result.result;
        }
        // Looks up the unpacked location of container resource 151; an empty path yields null, so
        // callers must handle null.
        String path = DownPathConfig.getContainerResource(151);
        if (TextUtils.isEmpty(path)) {
            ContainerUtil.L.log("CocosConfigManager", "没有获取到runtime core的解压路径");
            return null;
        }
        return new RuntimeCoreInfo(path);
    }

    /**
     * 返回runtime core已安装版本的唯一标识
     */
    public static String getCoreUniqueVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37524, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A stored identifier takes precedence; otherwise the built-in version matching the CPU
        // ABI is returned, e.g. RUNTIME_CORE_64_VERSION on a 64-bit device with nothing stored.
        String md5 = DataStorage.get(RUNTIME_CORE_UNIQUE_TAG_SP_KEY);
        if (!TextUtils.isEmpty(md5)) {
            if (LiveAccount.isDebug()) {
                ContainerUtil.L.log("CocosConfigManager", "jdoe 从sp中获取到runtime已安装版本唯一标识：" + md5);
            }
            return md5;
        }
        if (CpuAbiUtils.INSTANCE.is64Bit()) {
            return RUNTIME_CORE_64_VERSION;
        } else {
            return RUNTIME_CORE_32_VERSION;
        }
    }

    /**
     * 判断前置包的md5是否与当前架构的runtime core匹配
     */
    public static boolean checkPreSourceItemMatchNative(String cpkMd5) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cpkMd5}, null, changeQuickRedirect, true, 37525, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // When the built-in core is disabled the answer is false whatever the MD5; otherwise only
        // an exact match with the ABI's MD5 passes, and a null cpkMd5 gives false.
        if (LiveCommonManager.isBuiltInCoreEnabled()) {
            if (CpuAbiUtils.INSTANCE.is64Bit()) {
                return RUNTIME_CORE_64_MD5.equals(cpkMd5);
            } else {
                return RUNTIME_CORE_32_MD5.equals(cpkMd5);
            }
        }
        return false;
    }

    /**
     * 检测是否使用自研cocos
     */
    public static boolean isUseZYBCocos(long classId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(classId), new Long(lessonId)}, null, changeQuickRedirect, true, 37526, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Both conditions must hold; canUseNaRuntimeByLesson runs even when the switch is off, so
        // both values are always logged.
        boolean useZybCocos = false;
        boolean cocosSdkSwitch = CocosSwitchUtil.getCocosSDKSwitch();
        ContainerUtil.L.log(TAG, "自研开关下发:" + cocosSdkSwitch);
        boolean itemHasNaCocosPackage = canUseNaRuntimeByLesson(classId, lessonId);
        ContainerUtil.L.log(TAG, "hasNaCocosPackage:" + itemHasNaCocosPackage);
        if (cocosSdkSwitch && itemHasNaCocosPackage) {
            useZybCocos = true;
        }
        ContainerUtil.L.log(TAG, "是否使用自研sdk:" + useZybCocos);
        return useZybCocos;
    }

    private static boolean isAirclassApp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37527, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // True only when an application object exists and its package name equals the fixed name
        // in this line.
        return LiveAccount.getApplication() != null && LiveAccount.getApplication().getPackageName().equals("com.syronix.airclass");
    }

    /**
     * 获取应用包名的最后一段
     */
    public static String getPackageNameEnd() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37528, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns the text after the last dot, e.g. "com.example.app" gives "app"; a name without
        // dots is returned whole, and no application gives "".
        if (LiveAccount.getApplication() != null) {
            String packageName = LiveAccount.getApplication().getPackageName();
            if (packageName != null) {
                String[] split = packageName.split("\\.");
                if (split != null && split.length > 0) {
                    return split[split.length - 1];
                }
            }
        }
        return "";
    }

    //是否同时下发了qte包和naCpk包
    public static boolean canUseNaRuntimeByLesson(long classId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(classId), new Long(lessonId)}, null, changeQuickRedirect, true, 37529, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean hasQte = false;
        boolean hasNaCpk = false;
        // Scans every source of the lesson's current file entry: types [21, 5, 83] give true,
        // while [21] alone or a null or empty list gives false.
        RoomDownInfoList.RoomDownInfo downInfo = DownPathConfig.getDownInfo(lessonId, classId, RoomDownInfoConverter.getCurrentFileId(classId, lessonId));
        if (downInfo != null && (downInfo.sourceList != null && downInfo.sourceList.size() > 0)) {
            for (int j = 0; j < downInfo.sourceList.size(); j++) {
                if (downInfo.sourceList.get(j).sourceType == 21) {
                    hasQte = true;
                }
                if (downInfo.sourceList.get(j).sourceType == 83) {
                    hasNaCpk = true;
                }
            }
        }
        ContainerUtil.L.log("CocosConfigManager", "hasQte:" + hasQte + ",hasNaCpk" + hasNaCpk);

        return hasNaCpk && hasQte;
    }

    public static boolean isXiaoMiOrVivo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37530, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // True when either of the two DeviceUtils vendor checks matches.
        if (DeviceUtils.isXiaomi() || DeviceUtils.isVivo()) {
            return true;
        }
        return false;
    }

    /**
     * Empty means buildRunOption adds no launch-options entry.
     */
    public static String LAUNCH_OPTION = "";

    //退出下载页面的时间
    public static long downloadClickBackTime = 0L;
}
