package com.baidu.homework.livecommon.baseroom.util;

/**
 * The lesson's remote switches the classroom reads.
 */
public enum SwitchKey {
    /** Collective speaking pulls the other students' voices itself (the new mode). */
    SPEAK_COLLECTION_SWITCH
}
