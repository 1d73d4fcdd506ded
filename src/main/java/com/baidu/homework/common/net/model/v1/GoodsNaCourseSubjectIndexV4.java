/*
 * Fetches a subject page's filters. Input sends gradeId and subjectId by GET to
 * "/goods/na/course/subjectindexv4". The reply fills two lists: categories named by title with
 * their tagId, and sort choices named by sortName with their sortType.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The course categories and sort orders offered on a grade's subject page.
 */
public class GoodsNaCourseSubjectIndexV4 {
    /**
     * Both lists start empty, so a reply that omits one gives an empty filter row rather than
     * null.
     */
    public List<CateTagListItem> cateTagList = new ArrayList<>();
    public List<SortTagListItem> sortTagList = new ArrayList<>();

    public static class CateTagListItem {
        public String title = "";
        public int tagId;
    }

    public static class SortTagListItem {
        public String sortName = "";
        public int sortType;
    }

    public static class Input extends InputBase {
        private final int gradeId;
        private final int subjectId;

        private Input(int gradeId, int subjectId) {
            this.gradeId = gradeId;
            this.subjectId = subjectId;
            __aClass = GoodsNaCourseSubjectIndexV4.class;
            __url = "/goods/na/course/subjectindexv4";
        }

        public static Input buildInput(int gradeId, int subjectId) {
            return new Input(gradeId, subjectId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            // The ints are boxed into the map and turned into text by NetRequest. For example,
            // gradeId 3 and subjectId 2 give gradeId=3 and subjectId=2, joined by "&" in the map's
            // order.
            params.put("gradeId", gradeId);
            params.put("subjectId", subjectId);
            return params;
        }
    }
}
