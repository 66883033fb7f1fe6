/*
 * Downloads one URL to a file. The caller sets fileUrl, downloadDir, fileName and the listener,
 * then start runs a GET through HttpLoader on a background thread, writes the whole body to disk,
 * and reports the File or an error code to the listener.
 */
package com.m3839.sdk.common.file;

import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.util.FileUtils;

import java.io.File;
import java.net.HttpURLConnection;

/**
 * Downloads fileUrl to downloadDir/fileName; onSuccess gets the File on the main Looper.
 */
public final class FileDownloadProcessor extends FileProcessor {
    public String downloadDir;
    public String fileName;

    public final void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final void start() {
        // The fields are copied to finals before the thread starts, so setters called after start
        // do not change this download.
        final String url = fileUrl;
        final File file = new File(downloadDir, fileName);
        final int timeout = readTimeout;
        HttpLoader.execute(new HttpLoader.Task() {
            @Override
            public Object call() throws Exception {
                HttpURLConnection conn = HttpLoader.open(url, "GET", null, timeout);
                byte[] bytes = HttpLoader.readResponse(conn);
                // The parent folder is made here, so the download folder need not exist; the whole
                // body is held in memory before the write.
                file.getParentFile().mkdirs();
                FileUtils.saveBytes(file, bytes);
                return file;
            }
        }, listener);
    }
}
