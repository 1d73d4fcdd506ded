/*
 * Keeps one manager per lesson id in a process-wide concurrent map. create makes and registers a
 * fresh manager, replacing any earlier one for that id; getInstance looks it up; init only sets
 * the flag that isInit reads. onH5Answer appends to a list that getAnswers hands out directly, so
 * callers see later answers and can change the list.
 */
package com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.util;

import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model.QuestionAnswer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Follows, for one lesson, the exercises the student answers, so the lesson can turn to the
 * student where help is needed. A lesson has one once its room starts it (init).
 */
public final class IntelligentConcernManager {
    private static final Map<Long, IntelligentConcernManager> MANAGERS = new ConcurrentHashMap<>();
    private final List<QuestionAnswer> answers = new ArrayList<>();
    private boolean init;

    /** Null for a lesson whose room hasn't made one. */
    public static IntelligentConcernManager getInstance(long lessonId) {
        return MANAGERS.get(lessonId);
    }

    /** Made (not yet started) for the lesson when its room opens. */
    public static IntelligentConcernManager create(long lessonId) {
        IntelligentConcernManager manager = new IntelligentConcernManager();
        // A second create for the same lesson makes lookups return the new, empty manager; code
        // still holding the old one keeps its answers.
        MANAGERS.put(lessonId, manager);
        return manager;
    }

    public void init() {
        init = true;
    }

    public boolean isInit() {
        return init;
    }

    public void onH5Answer(QuestionAnswer answer) {
        answers.add(answer);
    }

    public List<QuestionAnswer> getAnswers() {
        return answers;
    }
}
