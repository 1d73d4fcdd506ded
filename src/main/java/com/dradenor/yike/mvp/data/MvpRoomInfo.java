/*
 * The server's answer on entering an MVP room, requested through the nested Input with the course
 * and lesson ids. Every object field starts with an empty default instead of null, and the int
 * flags start at 0. Input carries the ids and the request path, and getParams turns the ids into
 * the request parameters.
 */
package com.dradenor.yike.mvp.data;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An MVP classroom as the server gives it on entering: whether it is recorded, its live status, the teacher, this student and the others, and what the room loads
 * for its streams.
 */
public class MvpRoomInfo {
    public int isRecord;
    public int liveStatus;
    public UserStatusManager.TeacherInfo teacher = new UserStatusManager.TeacherInfo();
    public UserStatusManager.UserItem own = new UserStatusManager.UserItem();
    public List<UserStatusManager.UserItem> others = new ArrayList<>();
    public TeachingPreloading preloading = new TeachingPreloading();
    public TeachingInitroom initroom = new TeachingInitroom();

    public static class Input extends InputBase {
        private final long courseId;
        private final long lessonId;

        public Input(long courseId, long lessonId) {
            this.courseId = courseId;
            this.lessonId = lessonId;
            __aClass = MvpRoomInfo.class;
            __url = "/mvp/room/info";
        }

        @Override
        public Map<String, Object> getParams() {
            // A new map on each call, so callers may change it without touching the request; both
            // ids go in as longs.
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            return params;
        }
    }
}
