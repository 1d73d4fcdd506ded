/*
 * pageId starts empty, so a reply without it reads as "" rather than null.
 */
package com.baidu.homework.common.net.model.v1;

/**
 * The courseware page a room comes back to.
 */
public class PageRecovery {
    public String pageId = "";
}
