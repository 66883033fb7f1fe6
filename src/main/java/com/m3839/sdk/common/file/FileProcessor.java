/*
 * Shared settings of a file download or upload, which each subclass copies when start is called.
 */
package com.m3839.sdk.common.file;

/**
 * What the download and the upload share: the address, the read timeout and the listener, which
 * hears of the result on the main Looper.
 */
public abstract class FileProcessor {
    public String fileUrl;
    /**
     * Read timeout in milliseconds, 15000 by default; HttpLoader.open fixes the connect timeout on
     * its own.
     */
    public int readTimeout = 15000;
    public OnFileProcessListener listener;

    public final void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public final void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public final void setListener(OnFileProcessListener listener) {
        this.listener = listener;
    }
}
