/*
 * A plain mutable record of one answered exercise, collected by IntelligentConcernManager.
 */
package com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model;

/**
 * One exercise the student finished on a page: its id, its status and the seconds it took.
 */
public class QuestionAnswer {
    public int exerciseId;
    public int status;
    public int time;
}
