/*
 * A plain record of one interaction point; startTime and startTimeM are set separately, so 12 s
 * must be given as 12 and 12000.
 */
package com.dradenor.course_ai.player.data;

/**
 * An interaction point of the AI video: at second startTime (startTimeM in ms), its name, and
 * whether it is locked.
 */
public class AiInteractItem {
    public long startTime;
    public long startTimeM;
    public boolean isLocked;
    public String text;
}
