package com.baidu.homework.common.utils;

/**
 * Builds the URLs of pictures the server keeps by id. The picture server is a setting, the
 * system property "airclass.picture.host".
 */
public class PictureUrlUtils {
    private static String host() {
        return System.getProperty("airclass.picture.host", "http://localhost");
    }

    public static String getPictureUrl(String pid) {
        return host() + "/files/" + pid;
    }

    public static String getThumbnailUrl(String pid) {
        return getPictureUrl(pid) + "?thumbnail=1";
    }
}
