/*
 * Passes list results and failures unchanged to the wrapped listener, doing nothing when that
 * listener is null.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.interfaces.OnRequestListener;

public final class ArchiveListListener implements OnRequestListener {
    public final OnRequestListener listener;

    public ArchiveListListener(OnRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public final void loadSuccess(Object obj) {
        if (listener != null) {
            listener.loadSuccess(obj);
        }
    }

    @Override
    public final void loadFailure(int code, String msg) {
        if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }
}
