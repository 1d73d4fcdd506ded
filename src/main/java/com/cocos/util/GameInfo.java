/*
 * A plain holder whose fields match the columns of GameInfoProvider's table by name, with boxed
 * types so an unset value stays null.
 */
package com.cocos.util;

/**
 * One game's stored record for one user: play state and the permissions the user granted it.
 * A null field is left as it is when the record is saved.
 */
public class GameInfo {
    /**
     * userId and appId together identify the record, as they form the table's primary key.
     */
    public String userId;
    public String appId;
    public Integer played;
    public Long playAtTime;
    public Integer removed;
    public Integer authLocation;
    public Integer authRecord;
    public Integer authUserInfo;
    public Integer authWritePhotosAlbum;
    public Integer authCamera;
    public String extend;
    public String reserve;
}
