/*
 * Interprets the HTTP body returned by a file upload: code 1000 becomes loadSuccess(Boolean.TRUE),
 * any other code goes to loadFailure with the server's code and message.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.file.OnFileProcessListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONObject;

public final class UploadListener implements OnFileProcessListener {
    public final OnRequestListener listener;

    public UploadListener(ArchiveUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object obj) {
        try {
            String res = (String) obj;
            JSONObject jsonObject = new JSONObject(res);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");

            if (code == 1000) {
                if (listener != null) {
                    listener.loadSuccess(Boolean.TRUE);
                }
            } else {
                onFailure(code, msg);
            }
        } catch (Exception e) {
            // A body that is not a String, or not JSON with code and msg, is logged and reported
            // as loadSuccess(Boolean.FALSE) rather than as a failure, so the receiver must check
            // the Boolean.
            LogUtils.i("SaveCloudApiImpl", "uploadData e = " + e.getMessage());

            if (listener != null) {
                listener.loadSuccess(Boolean.FALSE);
            }
        }
    }

    @Override
    public final void onFailure(int code, String msg) {
        if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }
}
