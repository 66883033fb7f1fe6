/*
 * Completes a cloud read started by ArchiveCache.readArchive, which passes in a read lock it has
 * already acquired. Success and failure are both forwarded to the caller's listener. The read lock
 * is then released in a finally block, so it is freed even when that callback throws. Each request
 * must end in exactly one callback; a second one would unlock a read hold that is already
 * released.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ArchiveReadListener implements OnRequestListener {
    public final OnRequestListener listener;

    public final HykbV2GameArchives archives;

    /**
     * Held from construction until one of the two callbacks unlocks it.
     */
    public final Lock readLock;

    public ArchiveReadListener(ArchiveReadCallback listener, HykbV2GameArchives archives,
                               ReentrantReadWriteLock.ReadLock readLock) {
        this.listener = listener;
        this.archives = archives;
        this.readLock = readLock;
    }

    @Override
    public final void loadSuccess(Object obj) {
        ArchiveInfo resultData = (ArchiveInfo) obj;
        try {
            LogUtils.i("", "readDataFromCloud loadSuccess: " + resultData.getSummary()
                    + "current thread: " + Thread.currentThread().getId());
            if (listener != null) {
                listener.loadSuccess(resultData);
            }
        } catch (Exception e) {
            // Exceptions from the caller's callback are logged and swallowed so the unlock in
            // finally still runs and nothing propagates to the network layer.
            LogUtils.e("", "readDataFromCloud loadSuccess: e" + e.getMessage());
        } finally {
            ArchiveLogger.log(archives, new StringBuilder("release readLock for archive start: "), "");
            readLock.unlock();
            ArchiveLogger.log(archives, new StringBuilder("release readLock for archive end: "), "");
        }
    }

    @Override
    public final void loadFailure(int code, String msg) {
        try {
            LogUtils.i("", "readDataFromCloud loadFailure code:" + code +
                    ", msg:" + msg + " current thread: " + Thread.currentThread().getId());
            if (listener != null) {
                listener.loadFailure(code, msg);
            }
        } catch (Exception e) {
            LogUtils.e("", "readDataFromCloud loadFailure: e" + e.getMessage());
        } finally {
            ArchiveLogger.log(archives, new StringBuilder("release readLock for archive start: "), "");
            readLock.unlock();
            ArchiveLogger.log(archives, new StringBuilder("release readLock for archive end: "), "");
        }
    }
}
