/*
 * Reads whole files or streams into byte arrays and writes byte arrays to files. getBytesByFile
 * wraps readBytes and turns any read failure into a logged null. saveBytes and readBytes pass
 * IOException on to the caller, and each closes its stream even when the copy throws.
 */
package com.m3839.sdk.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {

    /**
     * The file's bytes, or null when it cannot be read.
     */
    public static byte[] getBytesByFile(String path) {
        try {
            // A missing file raises FileNotFoundException, which is an IOException, so it also
            // ends in null.
            return readBytes(new FileInputStream(path));
        } catch (IOException e) {
            LogUtils.e("FileUtils", "getBytesByFile e = " + e.getMessage());
            return null;
        }
    }

    public static void saveBytes(File file, byte[] bytes) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Copies until read returns -1, writing only the first len bytes of each chunk because
            // a short read leaves old data past them; a 20000-byte file takes reads of 8192, 8192
            // and 3616.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
