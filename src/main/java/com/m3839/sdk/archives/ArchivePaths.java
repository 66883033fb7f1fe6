/*
 * Builds where an archive's content file lives: a folder named by the archive id under the app's
 * files directory, and a file named by the id and the MD5 of the content, so each distinct content
 * gets its own file.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;

import java.io.File;

/**
 * Where archive files are kept: one folder per archive under the app's files dir.
 */
public final class ArchivePaths {

    /**
     * The archive's folder, created when missing, ending in "/".
     */
    public static String getArchiveDir(int id) {
        File dir = new File(GlobalManager.getInstance().getContext().getFilesDir(), "archives/" + id);
        // The folder is made on every call, so callers can write to the returned path without
        // checking for it; an existing folder is left as is.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public static String getArchiveFileName(int id, String content) {
        // Example: id 3 gives "3_" followed by the 32 hex characters of the content's MD5.
        return id + "_" + EncryptHelper.md5(content);
    }

    /**
     * The file that keeps this content of the archive: the save writes it, the upload reads it.
     */
    public static String getArchiveFilePath(int id, String content) {
        return getArchiveDir(id) + getArchiveFileName(id, content);
    }
}
