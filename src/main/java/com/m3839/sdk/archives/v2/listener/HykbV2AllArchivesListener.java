/*
 * Callback for a query of all archives: it gets either the list of archives or an error code and
 * message.
 */
package com.m3839.sdk.archives.v2.listener;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;

import java.util.List;

public interface HykbV2AllArchivesListener {
    void onSuccess(List<HykbV2GameArchives> archives);

    void onFailed(int code, String msg);
}
