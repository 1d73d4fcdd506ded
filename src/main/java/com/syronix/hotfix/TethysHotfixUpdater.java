/*
 * Drives the hotfix cycle. init first reapplies a patch jar already on disk. Then, on each
 * activity stop, at most every 30 minutes and only when online, it fetches the switch config, then
 * the hot-update endpoint, then downloads and applies a new patch. The stored name md5(sign) links
 * the steps: downloadHotfix uses it as both file name and record, checkHotfix compares it to skip
 * repeats, and checkLocalJar uses it to find the file at the next start.
 */
package com.syronix.hotfix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.homework.common.task.TaskExecutor;
import com.baidu.homework.common.task.Task;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.AppConfig;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.LiveAccount;
import com.baidu.homework.livecommon.config.ConfigKey;
import com.dradenor.adid.Md5Utils;
import com.dradenor.gson.GsonUtils;

import java.io.File;

public class TethysHotfixUpdater {
    public static void init(Application application) {
        HotfixUtil.L.error("Hotfix", "init start");
        // Local patch replay is queued on a background task before the listener is registered, so
        // a stored patch is applied without any network.
        checkLocalJar();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // check at most once every 30 minutes
                if (System.currentTimeMillis() - lastCheckTime > 1800000 && NetworkUtils.isNetworkAvailable()) {
                    // Stamped before the request so that further stops within the window do
                    // nothing. checkHotfix resets it to 0 on error, so the next stop retries at
                    // once.
                    lastCheckTime = System.currentTimeMillis();

                    requestMercurcy();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private static void checkLocalJar() {
        HotfixUtil.L.error("Hotfix", "checkLocalJar");

        TaskExecutor.execute(new Task() {
            @Override
            public void work() {
                // A debug jar named by getDebugName takes precedence; the server patch is
                // considered only when no debug jar file exists.
                String jarName = HotfixUtil.getDebugName();
                String debugPath = HotfixUtil.getHotfixPath(jarName);
                HotfixUtil.L.error("Hotfix", "checkLocalJar, debugPath = " + debugPath);
                if (!TextUtils.isEmpty(debugPath) && new File(debugPath).exists()) {
                    HotfixUtil.L.error("Hotfix", "checkLocalJar, debugPath exist, executeRobust");
                    HotfixUtil.executeRobust(debugPath, false, "local_debug");
                } else {
                    // A stale debug name is cleared so that later starts go straight to the server
                    // patch.
                    HotfixUtil.setDebugName("");
                    String jarName2 = HotfixUtil.getLastSavedPatchSign();
                    String serverPath = HotfixUtil.getHotfixPath(jarName2);
                    HotfixUtil.L.error("Hotfix", "checkLocalJar, serverPath = " + serverPath);
                    if (!TextUtils.isEmpty(serverPath) && new File(serverPath).exists()) {
                        HotfixUtil.L.error("Hotfix", "checkLocalJar, serverPath exist, executeRobust");
                        HotfixUtil.executeRobust(serverPath, false, "local_" + jarName2);
                    } else {
                        // With the file gone, the record is cleared, so checkHotfix's comparison
                        // no longer matches and the patch is downloaded again.
                        HotfixUtil.setLastSavedPatchSign("");
                    }
                }
            }
        });
    }

    /**
     * Millisecond time of the last started check. At 0, the first stop after init always passes
     * the throttle when online.
     */
    static long lastCheckTime = 0;

    /**
     * First step of a check: it loads the androidHotFixConfig value and parses it into
     * HotfixSwitchBean. It goes on to checkHotfix only when switchOn approves; a null body, a null
     * parse result or an off switch ends the check.
     */
    private static void requestMercurcy() {
        AppConfig.Input input = AppConfig.Input.buildInput(ConfigKey.androidHotFixConfig.key);
        NetRequest.send(LiveAccount.getApplication(), input, new NetRequest.ResponseListener<AppConfig>() {
            @Override
            public void onResponse(AppConfig response) {
                if (response == null || response.val == null) {
                    HotfixUtil.L.error("Hotfix", "requestMercurcy, response is null");
                    return;
                }
                HotfixSwitchBean switchBean = GsonUtils.fromJsonSafe(response.val, HotfixSwitchBean.class);
                if (switchBean != null && switchBean.switchOn()) {
                    checkHotfix(LiveAccount.getApplication());
                } else {
                    HotfixUtil.L.error("Hotfix", "requestMercurcy, switch is off");
                }
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                HotfixUtil.L.error("Hotfix", "requestMercurcy, error = " + error);
            }
        });
    }

    /**
     * Second step: asks the hot-update endpoint whether a patch applies. With match 1 and a URL,
     * the patch is fetched only when md5(sign) differs from the stored name. With match 1 and an
     * empty URL, the stored name is cleared; any other answer changes nothing.
     */
    static void checkHotfix(final Application application) {
        NetRequest.send(application, TethysHotUpdateNet.Input.buildInput(), new NetRequest.ResponseListener<TethysHotUpdateNet>() {
            @Override
            public void onResponse(TethysHotUpdateNet response) {
                HotfixUtil.L.error("Hotfix", "checkHotfix success, res = " + response);
                if (response == null) {
                    return;
                }
                if (response.match == 1 && response.updateInfo != null) {
                    String url = response.updateInfo.url;
                    if (!TextUtils.isEmpty(url)) {
                        // The stored record is the MD5 of the sign, so the sign is hashed before
                        // comparing. For example, the same sign as last time gives an equal value
                        // and no download.
                        String signMD5 = Md5Utils.md5(response.updateInfo.sign);
                        String lastHAsh = HotfixUtil.getLastSavedPatchSign();
                        if (!TextUtils.equals(signMD5, lastHAsh)) {
                            HotfixUtil.L.error("Hotfix", "checkHotfix start download");
                            downloadHotfix(application, url, response.updateInfo.sign);
                        } else {
                            HotfixUtil.L.error("Hotfix", "checkHotfix md5 is same, return");
                        }
                    } else {
                        HotfixUtil.L.error("Hotfix", "checkHotfix url is null, clean patch");
                        HotfixUtil.setLastSavedPatchSign("");
                    }
                }
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                HotfixUtil.L.error("Hotfix", "checkHotfix fail, e = " + error.getDetail().toString());
                lastCheckTime = 0;
            }
        });
    }

    static void downloadHotfix(Context context, final String url, final String sign) {
        // The MD5 of the sign serves as the file name and, after success, as the stored record, so
        // one sign always maps to one jar path.
        final String jarName = Md5Utils.md5(sign);
        if (TextUtils.isEmpty(jarName)) {
            HotfixUtil.L.error("Hotfix", "停止下载, 服务器返回的文件名有问题");
            return;
        }
        final String hotfixPath = HotfixUtil.getHotfixPath(jarName);
        HotfixUtil.L.error("Hotfix", "开始下载，传入文件地址： " + hotfixPath);
        NetRequest.download(context, url, hotfixPath, new NetRequest.ResponseListener<File>() {
            @Override
            public void onResponse(File response) {
                HotfixUtil.L.error("Hotfix", "downloadHotfix success, response = " + response + ", check md5 = " + sign);
                // The record is saved only when the downloaded file exists; the jar is then
                // applied with its name as the version label.
                if (response != null && response.exists()) {
                    HotfixUtil.setLastSavedPatchSign("" + jarName);
                    HotfixUtil.executeRobust(response.getPath(), false, "" + jarName);
                }
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {

            }
        });
    }
}
