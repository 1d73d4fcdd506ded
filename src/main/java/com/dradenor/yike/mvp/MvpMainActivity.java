/*
 * Extends the lesson room with the MVP classroom: onRoomEntered requests MvpRoomInfo for the same
 * ids, and onRoomInfo builds the classroom from the answer. It caches the preloading and init-room
 * data, builds the user status, video presenter, layout switch and control bar, and wraps video
 * and bar in the MvpPresenter that getPresenter hands out. Every part is then installed as a
 * component service on the shared manager, after which the H5 plugin is shown, intelligent concern
 * starts and the video starts. Until that answer comes, getPresenter returns null, so callers such
 * as the record-cancel action check for it.
 */
package com.dradenor.yike.mvp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.dradenor.lib_teaching_mvp_ui.R;
import com.dradenor.yike.mvp.animation.LivingRoomAnimExecutorService;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.MvpRoomInfo;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.h5.H5MessageManager;
import com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService;
import com.dradenor.yike.mvp.inter.act.IActivity;
import com.dradenor.yike.mvp.mix.service.CourseAreaStreamService;
import com.dradenor.yike.mvp.mix.service.teacher.MixTeacherStreamService;
import com.dradenor.yike.mvp.playback.plugin.bar.BaseControlBar;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarComponentService;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.LiveCollectiveSpeakComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.RecordCollectiveSpeakComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.net.service.NetCheckerComponentService;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.util.IntelligentConcernManager;
import com.dradenor.yike.mvp.record.uiconfig.ClassRoomContainerServiceImpl;
import com.dradenor.yike.mvp.students.others.hx.service.GroupStudentsComponentService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.syronix.common.logger.ArcLogger;

/**
 * The MVP live classroom of a lesson (courseId, lessonId), a lesson room: once the room has come
 * from the server it asks for the classroom, then sets up its parts as component services: the teacher's stream in the courseware
 * area and the teacher's tile, the other students' tiles, the control bar, the full-screen switch,
 * collective speaking (live or recorded), and the H5 plugin page (id 112) whose actions reach the
 * classroom.
 */
public class MvpMainActivity extends AbsLiveRoomActivity implements IActivity {
    public static final ArcLogger L = new ArcLogger("MvpMain", true);
    public static final int H5_PLUGIN_ID = 112;
    /**
     * Holds the ids copied in onRoomEntered and the teacher info set in onRoomInfo; getData hands
     * it out, and the collective-speak service gets it too.
     */
    private final MvpData data = new MvpData();
    private MvpPresenter presenter;

    public static Intent createIntent(Context context, int courseId, int lessonId) {
        // Keeps the base intent's extras and only changes the target class, so both rooms read the
        // same ids.
        return AbsLiveRoomActivity.createIntent(context, courseId, lessonId).setClass(context, MvpMainActivity.class);
    }

    @Override
    protected int getLayoutId() {
        // The base class looks up its status view and its container layer in whatever layout this
        // returns.
        return R.layout.mvp_main_activity;
    }

    @Override
    protected void onRoomEntered() {
        // The ids are copied here because the base calls this hook only after its own room request
        // has succeeded and downData exists.
        data.courseId = downData.courseId;
        data.lessonId = downData.lessonId;
        NetRequest.send(this, new MvpRoomInfo.Input(data.courseId, data.lessonId),
                (NetRequest.ResponseListener<MvpRoomInfo>) this::onRoomInfo, this::onError);
    }

    private void onRoomInfo(MvpRoomInfo info) {
        // The answer can come after the room has closed, and then nothing is set up.
        if (isFinishing()) {
            return;
        }
        long courseId = data.courseId;
        long lessonId = data.lessonId;
        // Both caches are keyed by course and lesson, for parts that look them up later.
        PreloadingCache.getInstance().put(courseId, lessonId, info.preloading);
        InitRoomCache.getInstance().put(courseId, lessonId, info.initroom);
        UserStatusManager users = new UserStatusManager(info.liveStatus, info.teacher, info.own, info.others);
        data.teacherInfo = users.getTeacherInfo();

        ComponentServiceManager provider = ComponentServiceManager.getInstance();
        MvpVideoPlayerPresenter video = new MvpVideoPlayerPresenter(this, courseId, lessonId, info.own.streamId);
        // The side area and the control bar are the switch's side views, so full screen hides
        // both; the control bar's full-screen action calls the switch with animate true.
        final LivingRoomAnimExecutorService anim = new LivingRoomAnimExecutorService(provider,
                findViewById(R.id.mvp_side_area), findViewById(R.id.mvp_control_bar));
        BaseControlBar controlBar = new BaseControlBar(findViewById(R.id.mvp_control_bar),
                (TextView) findViewById(R.id.mvp_definition_tv), () -> anim.switchBetweenFullAndNormal(true));
        presenter = new MvpPresenter(video, controlBar);
        // The teacher stream is built first because the teacher tile and the course-area stream
        // services both take it.
        MixTeacherStreamService teacherStream = new MixTeacherStreamService(provider, users, video, courseId, lessonId);
        // Services install in argument order; isRecord 1 selects recorded collective speaking, and
        // any other value selects live.
        install(anim, new ControlBarComponentService(provider, controlBar),
                new ClassRoomContainerServiceImpl(provider, findViewById(R.id.mvp_course_area)),
                new NetCheckerComponentService(provider), teacherStream,
                new TeacherAvatarComponentService(provider, (ViewGroup) findViewById(R.id.mvp_teacher_area), teacherStream),
                new CourseAreaStreamService(provider, (ViewGroup) findViewById(R.id.mvp_course_area), teacherStream),
                new GroupStudentsComponentService(provider, (LinearLayout) findViewById(R.id.mvp_students_row), users, video),
                info.isRecord == 1
                        ? new RecordCollectiveSpeakComponentServiceImpl(provider, video, users, data, courseId, lessonId)
                        : new LiveCollectiveSpeakComponentServiceImpl(provider, video, users, data, courseId, lessonId));
        // The H5 controller is handed to the message manager before the page is shown under
        // H5_PLUGIN_ID.
        H5MessageManager.getInstance().setH5Controller(getH5PluginController());
        getH5PluginController().show(H5_PLUGIN_ID, findViewById(R.id.mvp_h5_plugin));
        IntelligentConcernManager.create(lessonId).init();
        // The video presenter starts last, after every service that takes it has been installed.
        video.init();
    }

    private static void install(AbsComponentService... services) {
        for (AbsComponentService service : services) {
            service.install();
        }
    }

    /**
     * Unlike the base class, a failed classroom request is only logged and not shown in the status
     * view.
     */
    private void onError(NetError error) {
        L.error("enter", String.valueOf(error));
    }

    /** Null until the classroom has come from the server. */
    @Override
    public MvpPresenter getPresenter() {
        return presenter;
    }

    @Override
    public MvpData getData() {
        return data;
    }
}
