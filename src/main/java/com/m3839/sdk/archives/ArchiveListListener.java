package com.m3839.sdk.archives;

import com.m3839.sdk.common.interfaces.OnRequestListener;

import java.util.List;

public final class ArchiveListListener implements OnRequestListener {
    public final OnRequestListener listener;

    public ArchiveListListener(OnRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public final void loadSuccess(Object obj) {
        List resultData = (List) obj;
        if (listener != null) {
            listener.loadSuccess(resultData);
        }
    }

    @Override
    public final void loadFailure(int code, String msg) {
        if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }
}
