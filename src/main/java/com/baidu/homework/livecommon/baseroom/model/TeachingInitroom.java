/*
 * Nested server data for the room set-up. Each level is created up front, so
 * studentTplConf.memberDomain.memberShowType reads 0 until data is set.
 */
package com.baidu.homework.livecommon.baseroom.model;

/**
 * The room's set-up for its students: how the other members are shown (memberShowType 1 plain
 * live, 2 interactive; 0 not set).
 */
public class TeachingInitroom {
    public StudentTplConf studentTplConf = new StudentTplConf();

    public static class StudentTplConf {
        public MemberDomain memberDomain = new MemberDomain();
    }

    public static class MemberDomain {
        public int memberShowType;
    }
}
