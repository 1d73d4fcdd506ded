/*
 * Recorded-class variant of collective speaking. startRecord only marks the service active and
 * reports an event, without starting the stream strategy. submit and stopRecord still reach the
 * strategy through the base class when the new flow is on.
 */
package com.dradenor.yike.mvp.plugin.collectivespeaking.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceName;
import com.baidu.homework.livecommon.baseroom.component.service.core.ControllerProvider;
import com.baidu.homework.livecommon.event.EventLevel;
import com.baidu.homework.livecommon.message.SignalMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.common.util.MvpStat;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

@ComponentServiceName(name = "录播集体发言")
public class RecordCollectiveSpeakComponentServiceImpl extends AbsCollectiveSpeakComponentServiceImpl{
    public static ChangeQuickRedirect changeQuickRedirect;

    public RecordCollectiveSpeakComponentServiceImpl(ControllerProvider controllerProvider, MvpVideoPlayerPresenter vpPresenter,
                                                 UserStatusManager manager,  MvpData mvpData, long courseId, long lessonId) {
        super(controllerProvider, vpPresenter, manager, mvpData, courseId, lessonId);

    }

    @Override
    public void startRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42244, new Class[0], Void.TYPE).isSupported) return;

        super.startRecord();
        // 录播不推拉流
        L.error(TAG, "录播集体发言不推拉流 ");
        // The array alternates names and values; course 12 and lesson 34 would give "12" and "34",
        // next to fixed pid and isLBP pairs.
        EventLevel.report(MvpStat.E8A_049, new String[]{"courseID", mCourseId + "", "lessonID", mLessonId + "", "pid", "112", "isLBP", "true"});
    }

    @Override
    public void stopRecord(SignalMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 42245, new Class[]{SignalMessage.class}, Void.TYPE).isSupported) return;

        // In the new flow the base stop still calls the strategy's stopRecord, even though this
        // class never started it.
        super.stopRecord(msg);
        L.error(TAG,"录播停止集体发言");
    }
}
