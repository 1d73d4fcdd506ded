/*
 * Holds one row of a lesson list. The no-argument constructor gives a lesson row, which is the
 * form the server's rows arrive in, while LivingLessonInfo(int) makes the list's own rows. The
 * date fields are set after construction through the setters.
 */
package com.syronix.yike.study.tab.model;

/**
 * One row of the lesson lists: a lesson (type 1, as the server sends it) or one of the list's own
 * rows (2 today's date header, 101 no lessons). The first row of a day carries the date text.
 */
public class LivingLessonInfo {
    public long lessonId;
    public long courseId;
    public String lessonName = "";
    /** Seconds since 1970. */
    public long startTime;
    private int itemType = 1;
    private String dateText = "";
    private String date = "";
    private boolean today;
    private int heightOffset;

    public LivingLessonInfo() {
    }

    public LivingLessonInfo(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public String getDateText() {
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    /**
     * True only for a non-null, non-empty text, so a row whose dateText was set to null counts as
     * having none.
     */
    public boolean hasDateText() {
        return dateText != null && !dateText.isEmpty();
    }

    /** The day of the month, e.g. "7". */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public void setHeightOffset(int heightOffset) {
        this.heightOffset = heightOffset;
    }
}
