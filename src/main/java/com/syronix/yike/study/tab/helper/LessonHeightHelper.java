/*
 * One shared instance, reached through companion.getInstance(), works out a lesson row's height in
 * pixels from dp.
 */
package com.syronix.yike.study.tab.helper;

import com.baidu.homework.common.ui.util.DensityUtil;
import com.syronix.yike.study.tab.model.LivingLessonInfo;

/**
 * The height in pixels of a row of the lesson list (study_item_lesson): 64dp, and 24dp more when
 * it shows a date.
 */
public final class LessonHeightHelper {
    public static final Companion companion = new Companion();
    private static final LessonHeightHelper INSTANCE = new LessonHeightHelper();

    public int getHeight(LivingLessonInfo lesson) {
        // 88 = 64 + 24; dp2px scales by the screen density, so the pixel result differs from
        // device to device.
        return DensityUtil.dp2px(lesson.hasDateText() ? 88f : 64f);
    }

    public static final class Companion {
        private Companion() {
        }

        public LessonHeightHelper getInstance() {
            return INSTANCE;
        }
    }
}
