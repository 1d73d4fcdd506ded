/*
 * Two plain constants with no data attached.
 */
package com.dradenor.yike.mvp.view;

/**
 * The answer result a tile animates: finished or not.
 */
public enum LottieAnimationType {
    RESULT_FINISH_VIEW, RESULT_NO_FINISH_VIEW
}
