/*
 * Issues the network calls for reading an archive. requestArchive sends a GET to v2/read with the
 * archive id as index, and ArchiveListAdapter parses the JSON that comes back. downloadFile saves
 * a file to a given directory and name and reports the result to an ArchiveFileListener.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.file.FileDownloadProcessor;
import com.m3839.sdk.common.http.loader.HttpLoader;

import java.util.HashMap;

/**
 * 档案内容下载处理逻辑
 */
public final class ArchiveDownloader {
    public HttpLoader loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDKArchiveHost());
    public FileDownloadProcessor downloader = new FileDownloadProcessor();

    public final void requestArchive(int archiveId, ArchiveReadListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("index", archiveId);

        loader.requestGet("v2/read", params,
                RequestHeaders.getHeaders(), new ArchiveListAdapter(listener));
    }

    public final void downloadFile(String url, String path, String fileName, ArchiveFileListener listener) {
        downloader.setFileUrl(url);
        downloader.setDownloadDir(path);
        downloader.setFileName(fileName);
        // Downloads use the same read timeout value, 60000, as the archive file upload.
        downloader.setReadTimeout(60000);
        downloader.setListener(new FileDownloadListener(listener));
        downloader.start();
    }
}
