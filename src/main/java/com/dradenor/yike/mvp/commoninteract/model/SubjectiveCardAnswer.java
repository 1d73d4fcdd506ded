/*
 * Plain write-only holder: the setters fill duration, content and pic, and the class offers no way
 * to read them back.
 */
package com.dradenor.yike.mvp.commoninteract.model;

/**
 * A subjective card's answer: what was written or the picture's URL (pic 1), and the milliseconds
 * it took.
 */
public class SubjectiveCardAnswer {
    private long duration;
    private String content;
    private int pic;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }
}
