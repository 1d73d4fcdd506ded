/*
 * Fetches the whole catalogue tree with one GET to "/goods/na/getskucate" and no parameters.
 * Stages hold grades, and grades hold subjects. Every list and string starts non-null, so a member
 * the reply leaves out reads as empty rather than null.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What is sold, by school stage (xuebu: 1 primary, 20 junior, 30 senior) and grade: each grade's
 * subjects, each with the page that shows its courses (none for the home page).
 */
public class GoodsGetskucate {
    public CateList cateList = new CateList();

    public static class CateList {
        public List<XuebuListItem> xuebuList = new ArrayList<>();

        public static class XuebuListItem {
            public int xuebuId;
            /**
             * Starts empty, so a stage whose grades are missing from the reply simply iterates
             * over nothing.
             */
            public List<GradeListItem> gradeList = new ArrayList<>();

            public static class GradeListItem {
                public int gradeId;
                /**
                 * Likewise empty by default, so a grade without subjects yields no entries.
                 */
                public List<SubjectListItem> subjectList = new ArrayList<>();

                public static class SubjectListItem {
                    public int subjectId;
                    public String subjectName = "";
                    public String subjectIndexUrl = "";
                }
            }
        }
    }

    public static class Input extends InputBase {
        private Input() {
            __aClass = GoodsGetskucate.class;
            // __method stays 0, so NetRequest sends a GET.
            __url = "/goods/na/getskucate";
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            // A new empty map on every call. NetRequest then requests the path with a bare "?" and
            // nothing after it.
            return new HashMap<>();
        }
    }
}
