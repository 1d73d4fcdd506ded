/*
 * Describes one change to a container during a page switch. Each change is built by one of the
 * three factories and applied later by execute. The static checks read the container's
 * shouldStatus, which setShouldStatus changes, to tell which containers are free, which to destroy
 * and which were active before the switch.
 */
package com.dradenor.yike.mvp.container.util.oeperate;

import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;

/**
 * One operation of a page change on a container: activate it for the page, update the page it
 * shows, or destroy it; each at a level of the layout (null: the level stays).
 */
public class OpeInfo {
    public final AbsAppContainer container;
    public final OpePriority priority;
    public final String pageId;
    public final ContainerLevel level;
    public final boolean isLoadContainer;
    /** The state the container is to reach; null to update the page it shows. */
    public final ContainerStatus status;

    /**
     * Private, so every instance comes from a factory, and the factory fixes the status: ACTIVE,
     * null for an update, or DESTROYED.
     */
    private OpeInfo(AbsAppContainer container, OpePriority priority, String pageId, ContainerLevel level, boolean isLoadContainer, ContainerStatus status) {
        this.container = container;
        this.priority = priority;
        this.pageId = pageId;
        this.level = level;
        this.isLoadContainer = isLoadContainer;
        this.status = status;
    }

    public static OpeInfo getActiveOpe(AbsAppContainer container, OpePriority priority, String pageId, ContainerLevel level, boolean isLoadContainer) {
        return new OpeInfo(container, priority, pageId, level, isLoadContainer, ContainerStatus.ACTIVE);
    }

    public static OpeInfo getUpdate(AbsAppContainer container, OpePriority priority, String pageId, ContainerLevel level, boolean isLoadContainer) {
        return new OpeInfo(container, priority, pageId, level, isLoadContainer, null);
    }

    public static OpeInfo getDestroy(AbsAppContainer container, OpePriority priority, ContainerLevel level) {
        // A destroy carries no page and no load flag, so execute skips onPageChange and only sets
        // the level (if any) and the status.
        return new OpeInfo(container, priority, null, level, false, ContainerStatus.DESTROYED);
    }

    /** A container not held by the page before is free for the new one. */
    public static boolean canRun(AbsAppContainer container) {
        return container.shouldStatus != ContainerStatus.ACTIVE;
    }

    public static boolean needDestroy(AbsAppContainer container) {
        // True for any status other than NONE and DESTROYED, such as ACTIVE. A container that was
        // never started or is already gone is therefore not destroyed again.
        return container.shouldStatus != ContainerStatus.NONE && container.shouldStatus != ContainerStatus.DESTROYED;
    }

    public static boolean preChangeIsActive(AbsAppContainer container) {
        return container.shouldStatus == ContainerStatus.ACTIVE;
    }

    /**
     * The level is set and the page passed before the status changes or doUpdate runs, so the
     * container acts on its new page and level.
     */
    public void execute() {
        if (level != null) {
            container.setContainerLevel(level);
        }
        if (pageId != null) {
            container.onPageChange(pageId, isLoadContainer);
        }
        if (status == null) {
            container.doUpdate();
        } else {
            container.setShouldStatus(status);
        }
    }
}
