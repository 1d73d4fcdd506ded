package com.dradenor.yike.mvp.container.consumer;

import com.dradenor.yike.mvp.container.ContainerManager;

/**
 * Takes the room's signals of the courseware's video player.
 */
public class VideoPlayerSignalConsumer extends AbsSimpleContainerSignalConsumer {
    public static final int SIG_NO = 32005;

    public VideoPlayerSignalConsumer(ContainerManager containerManager) {
        super(containerManager, SIG_NO);
    }
}
