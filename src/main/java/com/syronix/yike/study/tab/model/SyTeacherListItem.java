/*
 * A plain holder in a card's syclMainTeacherList, whose name and avatar both start as empty
 * strings.
 */
package com.syronix.yike.study.tab.model;

/**
 * A teacher of a course card.
 */
public class SyTeacherListItem {
    public String teacherName = "";
    public String teacherAvatar = "";

    public String getTeacherAvatar() {
        return teacherAvatar;
    }
}
