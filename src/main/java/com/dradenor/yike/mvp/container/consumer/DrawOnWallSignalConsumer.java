/*
 * Registers for the drawing wall's single signal number and keeps the base behaviour, which only
 * logs each signal it receives.
 */
package com.dradenor.yike.mvp.container.consumer;

import com.dradenor.yike.mvp.container.ContainerManager;

/**
 * Takes the room's signals of the drawing wall.
 */
public class DrawOnWallSignalConsumer extends AbsSimpleContainerSignalConsumer {
    public static final int SIG_NO = 32003;

    public DrawOnWallSignalConsumer(ContainerManager containerManager) {
        super(containerManager, SIG_NO);
    }
}
