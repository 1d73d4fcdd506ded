/*
 * Fetches a lesson video's marks by GET to "/mvp/sign/list" with lessonId, courseId and from. The
 * reply fills two lists: the teacher's marks and the student's own.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A lesson video's marks: the teacher's (teacherList) and the student's own (signlist), each at
 * its second of the video.
 */
public class Lessonvideosign {
    /**
     * The lists start empty, but no item field has an initial value, so a missing text, url, title
     * or pictures reads as null.
     */
    public List<TeacherListItem> teacherList = new ArrayList<>();
    public List<SignlistItem> signlist = new ArrayList<>();

    public static class TeacherListItem {
        public String text;
        public long time;
        public String url;
        public String bgImageUrl;
    }

    /** One mark: titletype 0 plain, 1 important, 2 not understood, 3 the student's own words. */
    public static class SignlistItem {
        public String title;
        public long signtime;
        public String jmpUrlForPlayback;
        /**
         * pictures is null when the reply gives none for this mark, so pid must be reached through
         * a null check.
         */
        public Pictures pictures;
        public int titletype;

        public static class Pictures {
            public String pid;
        }
    }

    public static class Input extends InputBase {
        /**
         * Filled once in the constructor, and getParams returns this same map every time, so a
         * caller who changes it changes every later send of this input.
         */
        private final Map<String, Object> params = new HashMap<>();

        private Input(int lessonId, int courseId, String from) {
            __aClass = Lessonvideosign.class;
            __url = "/mvp/sign/list";
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            // A null from is stored as is and goes out as the text "null", because NetRequest uses
            // String.valueOf.
            params.put("from", from);
        }

        public static Input buildInput(int lessonId, int courseId, String from) {
            return new Input(lessonId, courseId, from);
        }

        @Override
        public Map<String, Object> getParams() {
            return params;
        }
    }
}
