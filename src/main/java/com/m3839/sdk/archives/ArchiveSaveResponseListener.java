/*
 * Parses the v2/save HTTP response for ArchiveSaveListener. On code 1000 it builds an ArchiveInfo
 * from the request's id and title plus the content string in data, so the sent and returned
 * content can be compared. Any other code goes to onResponseError.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONObject;

public final class ArchiveSaveResponseListener implements OnHttpRequestListener {
    public final int archivesId;
    public final String title;
    public final OnRequestListener listener;

    public ArchiveSaveResponseListener(int archiveId, String title, ArchiveSaveListener listener) {
        archivesId = archiveId;
        this.title = title;
        this.listener = listener;
    }

    @Override
    public final void onResponseSuccess(String responseStr) throws Exception {
        JSONObject object = new JSONObject(responseStr);
        int code = object.getInt("code");
        String msg = object.getString("msg");

        // Id and title are taken from the request; only the content is read from the response's
        // data object.
        if (code == 1000) {
            JSONObject dataObj = object.getJSONObject("data");
            String content = dataObj.getString("");

            ArchiveInfo data = new ArchiveInfo(archivesId, title, content);

            if (listener != null) {
                listener.loadSuccess(data);
            }
        } else {
            onResponseError(code, msg);
        }
    }

    @Override
    public final void onResponseError(int code, String msg) {
        if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }
}
