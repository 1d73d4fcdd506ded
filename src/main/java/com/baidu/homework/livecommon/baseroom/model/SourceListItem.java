/*
 * Serializable record of one download package; its text fields start as empty strings, not null.
 */
package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;

/**
 * One resource package of a lesson: its type, where it downloads from, and for a game program
 * package the game's id and version.
 */
public class SourceListItem implements Serializable {
    public int sourceType;
    public String url = "";
    public String cocosId = "";
    public String version = "";
}
