package com.dradenor.yike.mvp.container.appimpl.info;

/**
 * What a game container runs: the resource type of its program, and the signals of the
 * classroom it takes (a question starts, a question ends).
 */
public class RuntimeInfo extends BaseAppInfo {
    public static final int SIG_QUESTION_START = 31001;
    public static final int SIG_QUESTION_END = 31002;
    public final int resourceType;
    public final int startSigNo = SIG_QUESTION_START;
    public final int endSigNo = SIG_QUESTION_END;

    public RuntimeInfo(int resourceType) {
        this.resourceType = resourceType;
    }
}
