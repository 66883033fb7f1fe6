/*
 * Adapts the file processor's callbacks to an OnRequestListener. onSuccess becomes loadSuccess
 * with the same object, and onFailure becomes loadFailure with the same code and message. Both are
 * dropped when the listener is null.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.file.OnFileProcessListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

public final class FileDownloadListener implements OnFileProcessListener {
    public final OnRequestListener listener;

    public FileDownloadListener(ArchiveFileListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object obj) {
        if (listener != null) {
            listener.loadSuccess(obj);
        }
    }

    @Override
    public final void onFailure(int code, String msg) {
        if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }
}
