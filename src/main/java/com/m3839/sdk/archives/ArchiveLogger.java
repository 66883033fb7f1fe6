/*
 * Logs the caller's prefix, then the archive id, then str, at info level with an empty tag; e.g.
 * prefix "release writeLock for archive: " and id 7 log that text ending in 7.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.common.util.LogUtils;

public final class ArchiveLogger {

    public static void log(HykbV2GameArchives archives, StringBuilder builder, String str) {
        builder.append(archives.getArchivesId()).append(str);
        LogUtils.i("", builder.toString());
    }
}
