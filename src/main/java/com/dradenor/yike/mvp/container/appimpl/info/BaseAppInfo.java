package com.dradenor.yike.mvp.container.appimpl.info;

/**
 * What a container's courseware program is.
 */
public class BaseAppInfo {
}
