/*
 * Registers for the chat wall's single signal number and keeps the base behaviour, which only logs
 * each signal it receives.
 */
package com.dradenor.yike.mvp.container.consumer;

import com.dradenor.yike.mvp.container.ContainerManager;

/**
 * Takes the room's signals of the chat wall.
 */
public class ChatOnWallSignalConsumer extends AbsSimpleContainerSignalConsumer {
    public static final int SIG_NO = 32002;

    public ChatOnWallSignalConsumer(ContainerManager containerManager) {
        super(containerManager, SIG_NO);
    }
}
