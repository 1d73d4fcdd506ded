/*
 * Sends page data to the interaction containers whose shouldStatus is ACTIVE, as a
 * FeAction.HXSendData injection.
 */
package com.dradenor.yike.mvp.container.service;

import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.plugin.ppt.util.FeAction;

/**
 * Hands the page's data to the H5 interaction the page shows.
 */
public class H5InteractAppContainerService {
    /** To each of the two interaction containers that is active. */
    public void injectDataToContainer(ContainerManager manager, String containerId1, String containerId2, String data) {
        for (String id : new String[]{containerId1, containerId2}) {
            AbsAppContainer container = manager.obtainAppContainer(id);
            // A container that is not found is skipped, and the same id passed twice receives the
            // data twice.
            if (container != null && container.shouldStatus == ContainerStatus.ACTIVE) {
                container.injectData(FeAction.HXSendData, data);
            }
        }
    }
}
