/*
 * Fields start as an empty id and zero size, so nothing reads null.
 */
package com.baidu.homework.common.net.model.v1.common;

/**
 * A picture the server knows by its id, with its size in pixels.
 */
public class Picture {
    public String pid = "";
    public int width = 0;
    public int height = 0;
}
