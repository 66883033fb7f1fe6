/*
 * Receives the ArchiveInfo of a read and copies its title, content and UTF-8 bytes onto the task's
 * HykbV2GameArchives before telling the read listener. When the info carries a url, it downloads
 * the file into the archive's folder first and leaves completion to ArchiveFileListener.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.StringUtils;

import java.nio.charset.StandardCharsets;

/**
 * Puts a read archive on the task's archives; one kept as a file is downloaded first.
 */
public final class ArchiveReadCallback implements OnRequestListener {
    public final ArchiveTaskBase owner;

    public ArchiveReadCallback(ArchiveTaskBase owner) {
        this.owner = owner;
    }

    @Override
    public final void loadSuccess(Object obj) {
        ArchiveInfo info = (ArchiveInfo) obj;
        // A non-empty url means the content is kept as a file; the download uses the same
        // id-and-hash name that a save writes.
        if (!StringUtils.isEmpty(info.url)) {
            new ArchiveDownloader().downloadFile(info.url, ArchivePaths.getArchiveDir(info.id),
                    ArchivePaths.getArchiveFileName(info.id, info.getContent()), new ArchiveFileListener(this, info));
            return;
        }
        HykbV2GameArchives archives = owner.archives;
        archives.setArchivesTitle(info.getTitle());
        archives.setArchivesContent(info.getContent());
        archives.setArchivesContentBytes(info.getContent().getBytes(StandardCharsets.UTF_8));
        // The read listener is optional; with none set, the result only stays on the archives
        // object.
        HykbV2ArchivesListener listener = archives.getReadListener();
        if (listener != null) {
            listener.onSuccess(archives);
        }
    }

    @Override
    public final void loadFailure(int code, String msg) {
        // Failures go to the same read listener and are dropped when none is set.
        HykbV2ArchivesListener listener = owner.archives.getReadListener();
        if (listener != null) {
            listener.onFailed(code, msg);
        }
    }
}
