package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/**
 * What the server tells of a lesson playback.
 */
public class PlaybackInfo implements Serializable {
}
