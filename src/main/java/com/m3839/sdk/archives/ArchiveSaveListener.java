/*
 * Decides what happens after the v2/save request, which ArchiveCache.saveArchive starts while
 * holding the archive's write lock. If the content the server echoes equals the content sent, the
 * save is reported to the caller and the lock is released. Otherwise the file from
 * ArchiveCache.resolveFilePath is uploaded, this listener and the server result go to
 * ArchiveUploadListener, and this method leaves the lock held. A failure is forwarded and always
 * unlocks.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ArchiveSaveListener implements OnRequestListener {
    public final ArchiveCache manager;
    public final String content;
    public final OnRequestListener listener;
    public final Lock writeLock;
    public final HykbV2GameArchives archives;
    public final ArchiveUploader saveApi;

    public ArchiveSaveListener(ArchiveCache manager, String content, ArchiveSaveCallback listener,
                               ReentrantReadWriteLock.WriteLock writeLock, HykbV2GameArchives archives,
                               ArchiveUploader saveApi) {
        this.manager = manager;
        this.content = content;
        this.listener = listener;
        this.writeLock = writeLock;
        this.archives = archives;
        this.saveApi = saveApi;
    }

    @Override
    public final void loadSuccess(Object obj) {
        ArchiveInfo archiveData = (ArchiveInfo) obj;
        LogUtils.i("", "saveArchiveData loadSuccess: " + archiveData.getSummary()
                + " current thread: " + Thread.currentThread().getId());

        // equals is called on the sent content, so content must not be null; a null echo from the
        // server simply counts as a mismatch.
        if (content.equals(archiveData.getContent())) {
            try {
                if (listener != null) {
                    listener.loadSuccess(archiveData);
                }
            } catch (Exception e) {
                LogUtils.i("", "saveArchiveData loadSuccess: e" + e.getMessage());
            } finally {
                writeLock.unlock();
                ArchiveLogger.log(archives, new StringBuilder("release writeLock for archive: "), "");
            }
            return;
        }

        // 内容不一致时改为上传存档文件
        String filePath = ArchiveCache.resolveFilePath(archives, content);
        saveApi.uploadArchiveFile(archives.getArchivesId(),
                archives.getArchivesTitle(), filePath, new ArchiveUploadListener(this, archiveData));
    }

    @Override
    public final void loadFailure(int code, String msg) {
        try {
            LogUtils.i("", "saveArchiveData loadFailure code:" + code + ", msg:" + msg);
            if (listener != null) {
                listener.loadFailure(code, msg);
            }
        } catch (Exception e) {
            LogUtils.e("", "saveArchiveData loadFailure: e" + e.getMessage());
        } finally {
            writeLock.unlock();
            ArchiveLogger.log(archives, new StringBuilder("release writeLock for archive: "), "");
        }
    }
}
