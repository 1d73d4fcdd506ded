/*
 * Contract for starting, submitting, stopping and querying a collective-speaking session as a room
 * component service.
 */
package com.dradenor.yike.mvp.plugin.collectivespeaking.service;

import com.baidu.homework.livecommon.baseroom.component.service.IComponentService;
import com.baidu.homework.livecommon.message.SignalMessage;

public interface ICollectiveSpeakComponentService extends IComponentService {

    void startRecord();

    void submit();

    void stopRecord(SignalMessage msg);

    boolean isCollectiveSpeaking();
}
