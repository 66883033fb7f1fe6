package com.m3839.sdk.common.file;

import com.m3839.sdk.common.http.loader.HttpLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads fileUrl to downloadDir/fileName; onSuccess gets the File on the main Looper.
 */
public final class FileDownloadProcessor {
    public String fileUrl;
    public String downloadDir;
    public String fileName;
    public int readTimeout = 15000;
    public OnFileProcessListener listener;

    public final void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public final void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public final void setListener(OnFileProcessListener listener) {
        this.listener = listener;
    }

    public final void start() {
        final String url = fileUrl;
        final File file = new File(downloadDir, fileName);
        final int timeout = readTimeout;
        HttpLoader.execute(new HttpLoader.Task() {
            @Override
            public Object call() throws Exception {
                HttpURLConnection conn = HttpLoader.open(url, "GET", null, timeout);
                byte[] bytes = HttpLoader.readResponse(conn);
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
                return file;
            }
        }, listener);
    }
}
