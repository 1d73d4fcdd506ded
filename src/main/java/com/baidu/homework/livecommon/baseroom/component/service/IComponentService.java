package com.baidu.homework.livecommon.baseroom.component.service;

/**
 * A service of the room's components. Others find it by its interface through the
 * ComponentServiceManager once it is installed.
 */
public interface IComponentService {
}
