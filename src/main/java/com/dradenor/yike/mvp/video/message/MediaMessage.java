/*
 * Plain data holder with public fields; name starts empty, not null, and isLock is an int flag.
 */
package com.dradenor.yike.mvp.video.message;

/**
 * A message placed in a lesson video at a time (ms): here an interaction, locked until the student
 * gets there.
 */
public class MediaMessage {
    public long time;
    public long interactId;
    public String name = "";
    public int isLock;
}
