/*
 * Adds to the container presenter a way to pass named page data into the containers.
 */
package com.dradenor.yike.mvp.container.presenter;

/**
 * The room's container presenter, which also hands the page's data on to the containers.
 */
public interface IAppContainerPresenter extends IContainerPresenter {
    void injectDataToContainer(String name, String data);
}
