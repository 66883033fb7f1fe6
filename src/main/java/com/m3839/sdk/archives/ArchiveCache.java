/*
 * Serializes cloud saves and reads per archive id through one shared instance holding a map of
 * read-write locks. saveArchive and readArchive fetch or create the id's lock and try it without
 * waiting. On success they hand the acquired lock to ArchiveSaveListener or ArchiveReadListener,
 * which unlock it when the request ends. A busy lock fails the caller at once with code 103, so a
 * save excludes every other access to that id while reads may overlap.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.StringUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 档案缓存存储工具
 */
public final class ArchiveCache {
    public static volatile ArchiveCache instance;

    /**
     * One lock per archive id; entries are added on first use and never removed, so every later
     * call for that id shares the same lock.
     */
    public ConcurrentHashMap<Integer, ReentrantReadWriteLock> locks = new ConcurrentHashMap<>();

    public static synchronized ArchiveCache getInstance() {
        if (instance == null) {
            synchronized (ArchiveCache.class) {
                if (instance == null) {
                    instance = new ArchiveCache();
                }
            }
        }
        return instance;
    }

    public final void saveArchive(HykbV2GameArchives archives, String content, ArchiveSaveCallback listener) {
        int archivesId = archives.getArchivesId();
        ReentrantReadWriteLock readWriteLock = locks.get(archivesId);
        if (readWriteLock == null) {
            readWriteLock = new ReentrantReadWriteLock();
            // If two threads both saw null, putIfAbsent keeps only the first lock stored and the
            // other adopts it, so both contend on one lock.
            ReentrantReadWriteLock existing = locks.putIfAbsent(archivesId, readWriteLock);
            if (existing != null) {
                readWriteLock = existing;
            }
        }

        // tryLock never waits: a save while any read or save of this id holds the lock fails right
        // away with 103 instead of queuing.
        final ReentrantReadWriteLock.WriteLock writeLock = readWriteLock.writeLock();

        // 尝试获取写锁
        if (writeLock.tryLock()) {
            LogUtils.i("", "obtained writeLock for archive: " +
                    archives.getArchivesId());
            ArchiveUploader saveApi = new ArchiveUploader();
            // The write lock is not released here; ArchiveSaveListener receives it and unlocks it
            // when the save request finishes.
            saveApi.saveArchiveContent(archives.getArchivesId(),
                    archives.getArchivesTitle(), content,
                    new ArchiveSaveListener(this, content, listener, writeLock, archives, saveApi));

        } else {
            ArchiveLogger.log(archives,
                    new StringBuilder("failed to lock writeLock, skip save content to file:"), "");
            listener.loadFailure(103, "操作过于频繁");
        }
    }

    /**
     * Uses the archive's own path when it is set; otherwise the path ArchivePaths derives from id
     * and content, but only if that file exists, else the archive's empty path is returned as is.
     */
    public static String resolveFilePath(HykbV2GameArchives archives, String content) {
        if (StringUtils.isEmpty(archives.getArchiveFilePath())) {
            String filePath = ArchivePaths.getArchiveFilePath(archives.getArchivesId(), content);
            if (new File(filePath).exists()) {
                return filePath;
            }
        }
        return archives.getArchiveFilePath();
    }

    public final void readArchive(HykbV2GameArchives archives, ArchiveReadCallback listener) {
        int archivesId = archives.getArchivesId();
        ReentrantReadWriteLock readWriteLock = locks.get(archivesId);
        if (readWriteLock == null) {
            readWriteLock = new ReentrantReadWriteLock();
            ReentrantReadWriteLock existing = locks.putIfAbsent(archivesId, readWriteLock);
            if (existing != null) {
                readWriteLock = existing;
            }
        }

        // Read holds are shared, so several reads of one id can run together, but tryLock fails
        // while a save holds the write lock.
        final ReentrantReadWriteLock.ReadLock readLock = readWriteLock.readLock();

        // 尝试获取读锁
        if (readLock.tryLock()) {
            LogUtils.i("", "obtained readLock for archive: " +
                    archives.getArchivesId());
            ArchiveDownloader request = new ArchiveDownloader();
            request.requestArchive(archives.getArchivesId(),
                    new ArchiveReadListener(listener, archives, readLock));
        } else {
            ArchiveLogger.log(archives,
                    new StringBuilder("failed to lock readLock, skip read content to file:"), "");
            listener.loadFailure(103, "操作过于频繁");
        }
    }
}
