/*
 * Runs one save or read of a HykbV2GameArchives. Each first asks the rate limit in
 * ArchiveTaskBase, keyed by its operation code, and stops there when limited. It then hands the
 * work to the ArchiveCache singleton with a callback that reports to the matching listener. A save
 * also writes the content to the local archive file before the cache is called.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.common.util.FileUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Saves or reads one archive; each operation is rate limited on its own.
 */
public final class ArchivesTask extends ArchiveTaskBase {
    public static final int OPERATION_SAVE = 1;
    public static final int OPERATION_READ = 2;

    public ArchivesTask(HykbV2GameArchives archives) {
        super(archives);
    }

    /**
     * 保存存档. The content is also written to the archive's file, which is uploaded when the
     * server does not keep the content inline.
     */
    public final void saveArchives() {
        // The save listener is passed along with OPERATION_SAVE, and a limited call returns
        // without touching the cache.
        if (isRateLimited(OPERATION_SAVE, archives.getSaveListener())) {
            return;
        }
        String content = archives.getArchivesContent();
        // The local file is written only when no file path is set on the archives.
        if (StringUtils.isEmpty(archives.getArchiveFilePath())) {
            String filePath = ArchivePaths.getArchiveFilePath(archives.getArchivesId(), content);
            try {
                // The path carries the MD5 of this exact content, so it matches the name
                // ArchivePaths gives for the same id and content.
                FileUtils.saveBytes(new File(filePath), content.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // A failed write is only logged, and the cache save below still runs.
                LogUtils.e("", "saveArchives e = " + e.getMessage());
            }
        }
        ArchiveCache.getInstance().saveArchive(archives, content, new ArchiveSaveCallback(archives));
    }

    /**
     * 读取存档.
     */
    public final void readArchives() {
        // Reads are counted under their own operation code, apart from saves.
        if (isRateLimited(OPERATION_READ, archives.getReadListener())) {
            return;
        }
        ArchiveCache.getInstance().readArchive(archives, new ArchiveReadCallback(this));
    }
}
