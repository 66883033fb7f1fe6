/*
 * Handles a finished archive file download. The saved file is read into bytes, and the title, raw
 * bytes and a string decoded with the platform default charset are stored on the archives object
 * reached through the callback's owner. That object is then reported to its read listener. A
 * failed download is forwarded as onFailed with the same code and message, and both paths do
 * nothing more when no read listener is set.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.FileUtils;

import java.io.File;

public final class ArchiveFileListener implements OnRequestListener {
    public final ArchiveReadCallback callback;
    public final ArchiveInfo archive;

    public ArchiveFileListener(ArchiveReadCallback callback, ArchiveInfo archive) {
        this.callback = callback;
        this.archive = archive;
    }

    @Override
    public final void loadSuccess(Object obj) {
        // The download processor is expected to pass the written File; any other object fails this
        // cast.
        File file = (File) obj;
        String filePath = file.getAbsolutePath();

        byte[] bytes = FileUtils.getBytesByFile(filePath);

        callback.owner.archives.setArchivesTitle(archive.getTitle());
        callback.owner.archives.setArchivesContentBytes(bytes);
        callback.owner.archives.setArchivesContent(new String(bytes));

        HykbV2ArchivesListener readArchivesListener = callback.owner.archives.getReadListener();
        if (readArchivesListener != null) {
            readArchivesListener.onSuccess(callback.owner.archives);
        }
    }

    @Override
    public final void loadFailure(int code, String msg) {
        HykbV2ArchivesListener readArchivesListener = callback.owner.archives.getReadListener();
        if (readArchivesListener != null) {
            readArchivesListener.onFailed(code, msg);
        }
    }
}
