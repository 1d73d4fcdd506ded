/*
 * Declares the presenter's setup of containers and consumers, and its call for each page, which is
 * handed the lecture info and the runner that orders the operations.
 */
package com.dradenor.yike.mvp.container.presenter;

import com.dradenor.yike.mvp.container.util.ContainerOpeRunner;
import com.dradenor.yike.mvp.container.util.LectureInfoUtil;

/**
 * Sets up a room's containers and their consumers, and moves the containers on each page change.
 */
public interface IContainerPresenter {
    void loadAppContainer();

    void loadAppConsumer();

    void adjustH5Page(String pageId, boolean isLoadContainer, LectureInfoUtil lectureInfoUtil, ContainerOpeRunner runner);
}
