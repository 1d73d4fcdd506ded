/*
 * Live-class variant of collective speaking. startRecord extends the base by starting the stream
 * strategy's recording in the new flow, and stopRecord adds only a log line after the base stop.
 */
package com.dradenor.yike.mvp.plugin.collectivespeaking.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceName;
import com.baidu.homework.livecommon.baseroom.component.service.core.ControllerProvider;
import com.baidu.homework.livecommon.message.SignalMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

@ComponentServiceName(name = "直播集体发言")
public class LiveCollectiveSpeakComponentServiceImpl extends AbsCollectiveSpeakComponentServiceImpl{
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiveCollectiveSpeakComponentServiceImpl(ControllerProvider controllerProvider, MvpVideoPlayerPresenter vpPresenter,
                                               UserStatusManager manager, MvpData mvpData, long courseId, long lessonId) {
        super(controllerProvider, vpPresenter, manager, mvpData, courseId, lessonId);
    }

    @Override
    public void startRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42242, new Class[0], Void.TYPE).isSupported) return;

        // The base call runs first, so the status is 1 before the strategy starts; the old flow
        // returns after that status change.
        super.startRecord();
        if (!isNewCollectiveSpeak) {
            L.error(TAG, "startRecord 开始老的集体发言 return ");
            return;
        }
        L.error(TAG,"====================  1、startRecord 开始新的集体发言 =======================");
        // The strategy is null once onDestroy has run.
        if (streamStrategy != null) {
            streamStrategy.startRecord();
        }
    }

    @Override
    public void stopRecord(SignalMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 42243, new Class[]{SignalMessage.class}, Void.TYPE).isSupported) return;

        // All stop work happens in the base class, and forced finishes and onDestroy reach this
        // override through it too.
        super.stopRecord(msg);
        L.error(TAG,"直播停止集体发言");
    }

}
