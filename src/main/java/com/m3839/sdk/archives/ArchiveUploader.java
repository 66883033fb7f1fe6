/*
 * Sends archive saves to the archive host in two forms. saveArchiveContent posts the text to
 * v2/save with the id and a title encoded by EncryptHelper.b64Encode, and reports through
 * ArchiveSaveResponseListener. uploadArchiveFile sends a local file to the same endpoint together
 * with its MD5, and reports through UploadListener. Both attach the headers from RequestHeaders.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.encrypt.Md5Utils;
import com.m3839.sdk.common.file.FileUploadProcessor;
import com.m3839.sdk.common.http.loader.HttpLoader;

import java.io.File;
import java.util.HashMap;

/**
 * 档案数据上传保存处理逻辑
 */
public final class ArchiveUploader implements ArchiveSaver {
    public HttpLoader loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDKArchiveHost());
    public FileUploadProcessor uploader = new FileUploadProcessor();

    public final void saveArchiveContent(int archivesId, String archivesTitle, String contentStr,
                                         ArchiveSaveListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("index", archivesId);
        params.put("title", EncryptHelper.b64Encode(archivesTitle));
        params.put("", contentStr);

        loader.requestPost("v2/save", params,
                RequestHeaders.getHeaders(), new ArchiveSaveResponseListener(archivesId, archivesTitle, listener));
    }

    public final void uploadArchiveFile(int archivesId, String archivesTitle, String path,
                                        ArchiveUploadListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("index", archivesId);
        params.put("title", EncryptHelper.b64Encode(archivesTitle));
        // The digest is taken from the file at path here, before uploader.start, so the hash sent
        // matches the file as it is at this moment.
        params.put("", Md5Utils.getFileMD5(new File(path)));

        // The upload URL is built from the host's currentHost plus the endpoint, instead of going
        // through HttpLoader like the text save.
        String url = GlobalManager.getInstance().getApiConfig().apiSDKArchiveHost().currentHost +
                "v2/save";

        uploader.setFileUrl(url);
        uploader.setFilePath(path);
        uploader.setParamMap(params);
        uploader.setReadTimeout(60000);
        uploader.setHeaderMap(RequestHeaders.getHeaders());
        uploader.setListener(new UploadListener(listener));
        uploader.start();
    }
}
