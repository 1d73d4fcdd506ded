/*
 * Gives classroom parts the screen's presenter and the lesson's course, lesson and teacher data.
 */
package com.dradenor.yike.mvp.inter.act;

import com.dradenor.yike.mvp.MvpPresenter;
import com.dradenor.yike.mvp.data.MvpData;

/**
 * An MVP classroom screen: its presenter and the lesson's data.
 */
public interface IActivity {
    MvpPresenter getPresenter();

    MvpData getData();
}
