/*
 * Holds the classroom's people: the teacher, the student on this device and the other students. It
 * is built once, from values such as MvpRoomInfo's, with only liveStatus open to change. The
 * getters hand back the held objects themselves, so changes made through them reach every holder.
 */
package com.dradenor.yike.mvp.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Who is in the classroom: the teacher, the student on this device and the other students, with
 * the room's live status (1 while the teacher is teaching).
 */
public class UserStatusManager {
    public int liveStatus;
    private TeacherInfo teacherInfo = new TeacherInfo();
    private UserItem ownUserInfo = new UserItem();
    private List<UserItem> otherUserInfo = new ArrayList<>();

    public UserStatusManager(int liveStatus, TeacherInfo teacher, UserItem own, List<UserItem> others) {
        this.liveStatus = liveStatus;
        // A null argument keeps the empty default, so the getters never return null. For example,
        // passing others as null leaves an empty list.
        teacherInfo = teacher == null ? teacherInfo : teacher;
        ownUserInfo = own == null ? ownUserInfo : own;
        otherUserInfo = others == null ? otherUserInfo : others;
    }

    public TeacherInfo getTeacherInfo() {
        return teacherInfo;
    }

    public UserItem getOwnUserInfo() {
        return ownUserInfo;
    }

    public List<UserItem> getOtherUserInfo() {
        return otherUserInfo;
    }

    public static class TeacherInfo {
        /**
         * Starts empty rather than null, so it can be compared without a null check.
         */
        public String streamId = "";
    }

    /** A student; onlineStatus, streamStatus and videoStatus are 1 when on. */
    public static class UserItem {
        public long uid;
        /**
         * Starts empty rather than null, like the teacher's stream id.
         */
        public String streamId = "";
        public String avatar;
        public String nickName;
        public int isVip;
        public int onlineStatus;
        public int labelId;
        public int streamStatus;
        public int videoStatus;
        public int score;

        @Override
        public String toString() {
            // Prints only uid, name and online status, leaving streams and score out of logs.
            return "UserItem{uid=" + uid + ", nickName=" + nickName + ", onlineStatus=" + onlineStatus + "}";
        }
    }
}
