/*
 * One constant, MIX: three raw animation resources (unfinished intro, finished intro, finished
 * loop) and two asset folders, here the same.
 */
package com.dradenor.yike.mvp.view.load;

import com.dradenor.lib_teaching_mvp_ui.R;

/**
 * The answer-result animations of another student's tile, with the asset folders of their images.
 */
public enum OtherResultAnim {
    /**
     * Arguments follow the constructor: the three raw ids, then the intro and loop image folders.
     */
    MIX(R.raw.mix_other_student_no_finish_in, R.raw.mix_other_student_finish_in, R.raw.mix_other_student_finish_loop,
            "mix_sign_in_result/", "mix_sign_in_result/");

    public final int unfinishIn;
    public final int finishIn;
    public final int finishLoop;
    public final String finishInAssetFolder;
    public final String finishLoopAssetFolder;

    OtherResultAnim(int unfinishIn, int finishIn, int finishLoop, String finishInAssetFolder, String finishLoopAssetFolder) {
        this.unfinishIn = unfinishIn;
        this.finishIn = finishIn;
        this.finishLoop = finishLoop;
        this.finishInAssetFolder = finishInAssetFolder;
        this.finishLoopAssetFolder = finishLoopAssetFolder;
    }
}
