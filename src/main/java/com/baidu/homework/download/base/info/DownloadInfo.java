/*
 * A plain holder: url and path start empty, not null; byte counts start at zero.
 */
package com.baidu.homework.download.base.info;

/**
 * A file being downloaded: from where, to where, and how much of it has come.
 */
public class DownloadInfo {
    public String url = "";
    public String path = "";
    public long downloadedBytes;
    public long totalBytes;
}
