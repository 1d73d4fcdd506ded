package com.baidu.homework.common.utils;

/**
 * Marks a class whose names are kept as they are (read by Gson, or by reflection).
 */
public interface INoProguard {
}
