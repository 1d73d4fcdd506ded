/*
 * Holds one video-mic message's fields as parsed. isZgkMathVideo is true only when zgk is exactly
 * 1, so 0 and any other value count as the ordinary kind.
 */
package com.baidu.homework.common.net.model.v1;

/**
 * A math video-mic message of the long connection: the interaction, the student picked for the
 * mic and whether it is the senior-exam kind (zgk 1).
 */
public class MathVideoMicLcsBean {
    public long interactId;
    public long studentUid;
    public String studentName;
    public int zgk;

    public boolean isZgkMathVideo() {
        return zgk == 1;
    }
}
