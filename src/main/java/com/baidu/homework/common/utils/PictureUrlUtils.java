/*
 * Turns picture ids into URLs on host 0 of HostConfig, passes full URLs through, and hashes text
 * with MD5 for the passport server.
 */
package com.baidu.homework.common.utils;

import com.baidu.homework.base.HostConfig;
import com.dradenor.adid.Md5Utils;

/**
 * Builds the URLs of pictures the server keeps by id. They load from the app's host
 * (HostConfig).
 */
public class PictureUrlUtils {
    private static String host() {
        return HostConfig.getHost(0);
    }

    public static String getPictureUrl(String pid) {
        // An id "abc" gives the host followed by "/files/abc"; the id is put in as it stands.
        return host() + "/files/" + pid;
    }

    public static boolean isEmpty(String url) {
        return url == null || url.trim().isEmpty();
    }

    /** A full URL as it is, a picture id as its URL on the host. */
    public static String getUrl(String pidOrUrl) {
        // The "http" test also catches "https"; null or blank input comes back unchanged rather
        // than as a URL.
        if (isEmpty(pidOrUrl) || pidOrUrl.startsWith("http")) {
            return pidOrUrl;
        }
        return getPictureUrl(pidOrUrl);
    }

    public static String getThumbnailUrl(String pid) {
        return getPictureUrl(pid) + "?thumbnail=1";
    }

    /** No picture to load: the URL is null or blank. */
    public static boolean isUrlEmpty(String url) {
        return isEmpty(url);
    }

    /** A password as the passport server takes it: its MD5 (lower-case hex), never the plain text. */
    public static String encode(String text) {
        return Md5Utils.md5(text);
    }
}
