package com.dradenor.yike.mvp.container.consumer;

import com.dradenor.yike.mvp.container.ContainerManager;

/**
 * Takes the room's signals of the Schulte grid game.
 */
public class SchulteSignalConsumer extends AbsSimpleContainerSignalConsumer {
    public static final int SIG_NO = 32001;

    public SchulteSignalConsumer(ContainerManager containerManager) {
        super(containerManager, SIG_NO);
    }
}
