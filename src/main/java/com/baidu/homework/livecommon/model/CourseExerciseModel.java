/*
 * Serializable matching exercise with two lists and an answer string; all fields start non-null
 * and empty.
 */
package com.baidu.homework.livecommon.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A matching exercise: pictures (questions) to match with words (options). answer holds, for each
 * question in order, the index of its option, e.g. "2,0,1".
 */
public class CourseExerciseModel implements Serializable {
    public List<QuestionListItem> questionList = new ArrayList<>();
    public List<OptionListItem> optionList = new ArrayList<>();
    /**
     * Each position in the comma list is a question, and its value is an index into optionList.
     */
    public String answer = "";

    public static class QuestionListItem implements Serializable {
        public String pic = "";
    }

    public static class OptionListItem implements Serializable {
        public String word = "";
    }
}
