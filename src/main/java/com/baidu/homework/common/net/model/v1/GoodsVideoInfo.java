/*
 * Fetches the home page's recommended class for one grade by GET to "/goods/na/videoinfo" with
 * gradeId. The data is read into SkuInfo, which nests SkuStrategyInfo and TeacherInfo.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * The class the home page recommends for a grade: its subject and name, the sales offer
 * (preText, then timeUnit days, or with timeUnit 0 a countdown to oriCountDownTime in seconds)
 * and its teacher.
 */
public class GoodsVideoInfo {
    /**
     * skuInfo and its two nested objects have no initial value, so each stays null when the reply
     * leaves it out, and readers must check every level.
     */
    public SkuInfo skuInfo;

    public static class SkuInfo {
        public String subject = "";
        public String skuName = "";
        public SkuStrategyInfo skuStrategyInfo;
        public TeacherInfo teacherInfo;
    }

    public static class SkuStrategyInfo {
        public String preText = "";
        public int timeUnit;
        public long oriCountDownTime;
    }

    public static class TeacherInfo {
        public String teacherAvatar = "";
    }

    public static class Input extends InputBase {
        private final int gradeId;

        private Input(int gradeId) {
            this.gradeId = gradeId;
            __aClass = GoodsVideoInfo.class;
            __url = "/goods/na/videoinfo";
        }

        public static Input buildInput(int gradeId) {
            return new Input(gradeId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            // gradeId is sent as decimal text, for example 5 gives "?gradeId=5" on the URL.
            params.put("gradeId", gradeId);
            return params;
        }
    }
}
