/*
 * An immutable carrier, Serializable so it can travel as an Intent extra. CourseHomeWriteActivity
 * reads courseId for its request and packageId for its subtitle.
 */
package com.syronix.yike.study.write.model;

import java.io.Serializable;

/**
 * What opens a writing course's home: the course, where the link came from, the lesson and the
 * writing package.
 */
public class WriteInputInfo implements Serializable {
    public final long courseId;
    public final String from;
    public final String localSource;
    public final long lessonId;
    public final long packageId;

    public WriteInputInfo(long courseId, String from, String localSource, long lessonId, long packageId) {
        this.courseId = courseId;
        this.from = from;
        this.localSource = localSource;
        this.lessonId = lessonId;
        this.packageId = packageId;
    }
}
