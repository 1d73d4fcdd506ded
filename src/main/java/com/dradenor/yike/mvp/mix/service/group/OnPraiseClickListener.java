/*
 * Called from a student's tile with that student's uid.
 */
package com.dradenor.yike.mvp.mix.service.group;

/**
 * Praises another student (by uid) from their tile.
 */
public interface OnPraiseClickListener {
    void requestPraise(long uid);
}
