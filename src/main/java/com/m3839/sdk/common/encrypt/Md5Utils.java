/*
 * Hashes a whole file by reading all its bytes into memory through FileUtils, then applying
 * EncryptHelper.md5, which gives 32 lower-case hex characters.
 */
package com.m3839.sdk.common.encrypt;

import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.util.FileUtils;

import java.io.File;

public final class Md5Utils {

    /**
     * Lower-case hex MD5 of the file's bytes.
     */
    public static String getFileMD5(File file) {
        return EncryptHelper.md5(FileUtils.getBytesByFile(file.getAbsolutePath()));
    }
}
