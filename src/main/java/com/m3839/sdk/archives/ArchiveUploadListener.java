/*
 * Finishes a save whose content went up as a file. The upload reports Boolean.TRUE on success, and
 * any other value counts as failure with -4001. Either way, the wrapped listener is told and then
 * the save listener's write lock is unlocked.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * Ends a save that went through the file upload, and releases its write lock.
 */
public final class ArchiveUploadListener implements OnRequestListener {
    public final ArchiveSaveListener saveListener;
    public final ArchiveInfo archive;

    public ArchiveUploadListener(ArchiveSaveListener saveListener, ArchiveInfo archive) {
        this.saveListener = saveListener;
        this.archive = archive;
    }

    @Override
    public final void loadSuccess(Object obj) {
        if (Boolean.TRUE.equals(obj)) {
            try {
                saveListener.listener.loadSuccess(archive);
            } finally {
                release();
            }
        } else {
            loadFailure(-4001, "upload archive file failed");
        }
    }

    @Override
    public final void loadFailure(int code, String msg) {
        try {
            saveListener.listener.loadFailure(code, msg);
        } finally {
            release();
        }
    }

    /**
     * Reached once per upload result, from success and failure alike, and logs the archive id
     * after unlocking.
     */
    public final void release() {
        saveListener.writeLock.unlock();
        ArchiveLogger.log(saveListener.archives, new StringBuilder("release writeLock for archive: "), "");
    }
}
