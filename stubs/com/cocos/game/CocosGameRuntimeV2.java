// Stand-in for the Cocos game runtime (com.cocos.game), an engine that can't be had here. A
// runtime keeps its storage folders on this machine, installs game program packages (zip files)
// there, loads a core that only names its version, and makes game handles that show a game in a
// plain view and pass script commands and lifecycle calls to and from it. Everything calls back
// before it returns.
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;

public class CocosGameRuntimeV2 {
    public static final String CORE_VERSION = "2.1.14";
    private final Bundle options;
    private final CocosGamePackageManager packageManager;
    private final CocosGameCoreManager coreManager;

    public interface RuntimeCreateListener {
        void onSuccess(CocosGameRuntimeV2 runtime);

        void onFailure(Throwable error);
    }

    public interface CoreLoadListener {
        void onSuccess(CocosGameCoreHandle coreHandle);

        void onFailure(Throwable error);
    }

    public interface GameHandleCreateListener {
        void onSuccess(CocosGameHandleV2 gameHandle);

        void onFailure(Throwable error);
    }

    private CocosGameRuntimeV2(Bundle options) {
        this.options = options;
        packageManager = new CocosGamePackageManager(new File(options.getString("rt_runtime_storage_path_app")));
        coreManager = new CocosGameCoreManager(new File(options.getString("rt_runtime_storage_path_core",
                new File(options.getString("rt_runtime_storage_path_app"), "core").getPath())));
    }

    /** Makes a runtime whose storage folders are the rt_runtime_storage_path_* options; fails if one can't be made. */
    public static void create(Context context, Bundle options, RuntimeCreateListener listener) {
        for (String key : options.keySet()) {
            File dir = new File(options.getString(key));
            if (key.startsWith("rt_runtime_storage_path_") && !dir.isDirectory() && !dir.mkdirs()) {
                listener.onFailure(new IOException("can't make " + dir));
                return;
            }
        }
        listener.onSuccess(new CocosGameRuntimeV2(options));
    }

    /** "rt_manager_game_package" or "rt_manager_core". */
    public Object getManager(String name, Bundle options) {
        if ("rt_manager_game_package".equals(name)) {
            return packageManager;
        }
        return "rt_manager_core".equals(name) ? coreManager : null;
    }

    public void loadCore(Bundle options, CoreLoadListener listener) {
        String root = options == null ? null : options.getString("rt_core_root_path");
        if (root != null && !new File(root).isDirectory()) {
            listener.onFailure(new IOException("no core at " + root));
            return;
        }
        listener.onSuccess(new CocosGameCoreHandle(CORE_VERSION));
    }

    public void createGameHandle(Activity activity, Bundle createOptions, CocosGameCoreHandle core, GameHandleCreateListener listener) {
        listener.onSuccess(new CocosGameHandleV2(activity, packageManager));
    }
}
