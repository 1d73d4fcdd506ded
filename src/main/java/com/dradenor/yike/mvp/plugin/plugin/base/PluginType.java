/*
 * Lists the three plugin kinds that a BaseInfo can name.
 */
package com.dradenor.yike.mvp.plugin.plugin.base;

/**
 * The classroom's plugins.
 */
public enum PluginType {
    QUESTION_PICK_UP, MATH_VIDEO_MIC, VOICE_DANMU
}
