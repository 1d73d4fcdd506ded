/*
 * Keeps one game runtime for the app. The first createGameRuntime call builds it with options from
 * CocosConfigManager. Later calls find it stored and report success at once, and clearGameRuntime
 * drops it so that the next call builds a new one.
 */
package com.dradenor.yike.mvp.container.impl.cocos;

import android.content.Context;

import com.cocos.game.CocosGameRuntimeV2;
import com.dradenor.yike.mvp.container.impl.cocos.listener.CocosRuntimeInitResultListener;

/**
 * The app's one game runtime, made on first use with the app's storage options. The listener
 * hears before createGameRuntime returns.
 */
public final class CocosRuntimeManager {
    public static final String TAG = "CocosRuntime";
    /** Set when a core failed to load, so that the next check installs it again. */
    public static boolean needReinstallCore;
    private static final CocosRuntimeManager INSTANCE = new CocosRuntimeManager();
    private CocosGameRuntimeV2 runtime;

    public static CocosRuntimeManager getInstance() {
        return INSTANCE;
    }

    public void createGameRuntime(Context context, final CocosRuntimeInitResultListener listener) {
        // A runtime that is already stored means no second one is created, and the listener hears
        // of success directly.
        if (runtime != null) {
            listener.onSuccess();
            return;
        }
        CocosGameRuntimeV2.create(context, CocosConfigManager.buildRuntimeOptions(context), new CocosGameRuntimeV2.RuntimeCreateListener() {
            @Override
            public void onSuccess(CocosGameRuntimeV2 created) {
                runtime = created;
                listener.onSuccess();
            }

            @Override
            public void onFailure(Throwable error) {
                // Only the failure's message is passed on. The runtime stays null, so a later call
                // tries again.
                listener.onError(error.getMessage());
            }
        });
    }

    public CocosGameRuntimeV2 getCocosGameRuntime() {
        return runtime;
    }

    public void clearGameRuntime() {
        runtime = null;
    }
}
