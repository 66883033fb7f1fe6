/*
 * Turns the server's JSON answer to an archive list query into a callback. Code 1000 parses the
 * data array through ArchiveQuery.parseList and calls loadSuccess; any other code goes through
 * onResponseError to loadFailure with the server's msg.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;

import org.json.JSONObject;

public final class ArchiveQueryListener implements OnHttpRequestListener {
    public final ArchiveQuery query;
    public final ArchiveListListener listener;

    public ArchiveQueryListener(ArchiveQuery query, ArchiveListListener listener) {
        this.query = query;
        this.listener = listener;
    }

    @Override
    public final void onResponseSuccess(String responseStr) throws Exception {
        // A body that is not JSON, or that lacks code or msg, throws here, and HttpLoader turns
        // that into onResponseError with -4001.
        JSONObject object = new JSONObject(responseStr);
        int code = object.getInt("code");
        if (code == 1000) {
            listener.loadSuccess(ArchiveQuery.parseList(query, object.optJSONArray("data")));
        } else {
            onResponseError(code, object.getString("msg"));
        }
    }

    @Override
    public final void onResponseError(int code, String msg) {
        listener.loadFailure(code, msg);
    }
}
