package com.baidu.homework.common.photo.core;

/**
 * The screen that takes photos, as the camera preview is given it.
 */
public interface PhotoListener {
}
