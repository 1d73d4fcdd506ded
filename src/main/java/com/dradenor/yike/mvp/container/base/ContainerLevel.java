/*
 * Names the view layers a container can be placed in, ordered from the bottom layer up to the top.
 */
package com.dradenor.yike.mvp.container.base;

/**
 * The layer of the classroom a container's view lies in, bottom to top. A container on its way out
 * goes to the bottom layer.
 */
public enum ContainerLevel {
    LEVEL_DESTROY_COMMON, LEVEL_LECTURE_SHOW, LEVEL_COCOS_INTERACT_DEFAULT, LEVEL_H5_INTERACT_SHOW, LEVEL_H5_INTERACT
}
