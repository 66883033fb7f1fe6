/*
 * Carries one cloud archive between the game and the SDK. The game sets the id, content and
 * listeners. The read callback fills in title, content and bytes. The callbacks look up the read,
 * save or query listener here when a result arrives. It is a plain mutable bean with no locking.
 */
package com.m3839.sdk.archives.v2;

import com.m3839.sdk.archives.v2.listener.HykbV2AllArchivesListener;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;

/**
 * One cloud archive of the game, and the listeners of its save, read and query.
 */
public class HykbV2GameArchives {
    /**
     * Names the archive's local folder and file and appears in the lock log lines.
     */
    private int archivesId;
    private String archivesTitle;
    /**
     * Written as UTF-8 to the archive file on save and replaced by a read.
     */
    private String archivesContent;
    /**
     * Set by a read to the UTF-8 bytes of the content; a save leaves it unchanged.
     */
    private byte[] archivesContentBytes;
    /**
     * When null or empty, a save writes the content to the path from ArchivePaths.
     */
    private String archiveFilePath;
    private long updateTime;
    /**
     * The read and save listeners may stay null; the callbacks then skip the report, and the
     * results remain on this object.
     */
    private HykbV2ArchivesListener readListener;
    private HykbV2ArchivesListener saveListener;
    private HykbV2AllArchivesListener queryListener;

    public int getArchivesId() {
        return archivesId;
    }

    public void setArchivesId(int archivesId) {
        this.archivesId = archivesId;
    }

    public String getArchivesTitle() {
        return archivesTitle;
    }

    public void setArchivesTitle(String archivesTitle) {
        this.archivesTitle = archivesTitle;
    }

    public String getArchivesContent() {
        return archivesContent;
    }

    public void setArchivesContent(String archivesContent) {
        this.archivesContent = archivesContent;
    }

    public byte[] getArchivesContentBytes() {
        return archivesContentBytes;
    }

    public void setArchivesContentBytes(byte[] archivesContentBytes) {
        this.archivesContentBytes = archivesContentBytes;
    }

    public String getArchiveFilePath() {
        return archiveFilePath;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public HykbV2ArchivesListener getReadListener() {
        return readListener;
    }

    public void setReadListener(HykbV2ArchivesListener readListener) {
        this.readListener = readListener;
    }

    public HykbV2ArchivesListener getSaveListener() {
        return saveListener;
    }

    public void setSaveListener(HykbV2ArchivesListener saveListener) {
        this.saveListener = saveListener;
    }

    public HykbV2AllArchivesListener getQueryListener() {
        return queryListener;
    }

    public void setQueryListener(HykbV2AllArchivesListener queryListener) {
        this.queryListener = queryListener;
    }
}
