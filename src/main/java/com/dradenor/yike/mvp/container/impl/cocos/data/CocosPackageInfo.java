/*
 * Holds which game a container runs, either filled in field by field or read from the runtime's
 * package Bundle.
 */
package com.dradenor.yike.mvp.container.impl.cocos.data;

import android.os.Bundle;

/**
 * The game a container runs: its id, version, and the lesson folder it looks for its files in.
 */
public class CocosPackageInfo {
    public String cocosId;
    public String version;
    public String lecturePath;

    public CocosPackageInfo() {
    }

    /** From the runtime's package info. */
    public CocosPackageInfo(Bundle bundle) {
        // A key missing from the Bundle leaves its field null.
        cocosId = bundle.getString("rt_package_game_id");
        version = bundle.getString("rt_package_version");
        lecturePath = bundle.getString("rt_package_content_path");
    }
}
