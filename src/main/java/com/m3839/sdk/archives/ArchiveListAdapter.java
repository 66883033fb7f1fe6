/*
 * Turns the raw v2/read HTTP response into an ArchiveInfo: code 1000 means success and its data
 * object is parsed and passed on, any other code goes through onResponseError with the server's
 * code and message.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONObject;

public final class ArchiveListAdapter implements OnHttpRequestListener {
    public final OnRequestListener listener;

    public ArchiveListAdapter(ArchiveReadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponseSuccess(String responseStr) throws Exception {
        JSONObject object = new JSONObject(responseStr);
        int code = object.getInt("code");
        // getInt and getString throw JSONException when code or msg is absent, so a malformed body
        // surfaces as an exception from this method, which declares throws Exception.
        String msg = object.getString("msg");

        if (code == 1000) {
            JSONObject dataObj = object.getJSONObject("data");
            ArchiveInfo data = ArchiveInfo.fromJson(dataObj);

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
