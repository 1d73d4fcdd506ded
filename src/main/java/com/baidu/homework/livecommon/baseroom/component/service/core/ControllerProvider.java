/*
 * Gives a room component service the Context and Activity of its room and lets it look up other
 * services by type.
 */
package com.baidu.homework.livecommon.baseroom.component.service.core;

import android.app.Activity;
import android.content.Context;

/**
 * What a component service gets from its room: the room screen and the other services.
 */
public interface ControllerProvider {
    Context getContext();

    Activity getActivity();

    <T> T getService(Class<T> service);
}
