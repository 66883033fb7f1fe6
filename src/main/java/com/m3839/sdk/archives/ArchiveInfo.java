/*
 * Holds one archive record built from a server JSON object. fromJson reads the index, title,
 * update_time and url keys with org.json opt getters, so a missing key gives 0 or an empty string
 * instead of throwing. The read path checks url to choose between inline content and a file
 * download.
 */
package com.m3839.sdk.archives;

import org.json.JSONObject;

/**
 * One archive as the server answers it; an archive kept as a file comes with its url.
 */
public final class ArchiveInfo {
    public int id;
    public String title;
    public long updateTime;
    public String content;
    public String url;

    public ArchiveInfo(int id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public static ArchiveInfo fromJson(JSONObject json) {
        ArchiveInfo info = new ArchiveInfo(json.optInt("index"), json.optString("title"), json.optString(""));
        info.updateTime = json.optLong("update_time");
        info.url = json.optString("url");
        return info;
    }

    /**
     * Content is left out, so logging a summary never prints the archive body.
     */
    public final String getSummary() {
        return "id = " + id + ",title = " + title + ",updateTime = " + updateTime + ",url = " + url;
    }

    public final String getContent() {
        return content;
    }

    public final String getTitle() {
        return title;
    }
}
