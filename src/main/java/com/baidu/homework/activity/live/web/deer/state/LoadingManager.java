/*
 * Two callbacks, given to a LoadingViewProvider, for switching to the loading screen or the main
 * screen.
 */
package com.baidu.homework.activity.live.web.deer.state;

public interface LoadingManager {
    void showLoading();

    void showMain();
}
