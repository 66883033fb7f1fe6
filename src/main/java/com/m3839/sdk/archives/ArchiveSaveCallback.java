/*
 * Routes the outcome of a save to the save listener of the HykbV2GameArchives it was built with.
 * Success passes that archives object back, and failure passes the code and message. A null
 * listener makes both calls do nothing.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * Tells the save listener of the archives how the save ended.
 */
public final class ArchiveSaveCallback implements OnRequestListener {
    public final HykbV2GameArchives archives;

    public ArchiveSaveCallback(HykbV2GameArchives archives) {
        this.archives = archives;
    }

    @Override
    public final void loadSuccess(Object obj) {
        HykbV2ArchivesListener listener = archives.getSaveListener();
        if (listener != null) {
            listener.onSuccess(archives);
        }
    }

    @Override
    public final void loadFailure(int code, String msg) {
        HykbV2ArchivesListener listener = archives.getSaveListener();
        if (listener != null) {
            listener.onFailed(code, msg);
        }
    }
}
