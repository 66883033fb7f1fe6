/*
 * Fetches the list of all cloud archives and reports it to the query listener on the archives
 * object. ArchiveQuery sends the request, and ArchiveListListener forwards its result to the
 * anonymous listener here. That listener turns each ArchiveInfo into a new HykbV2GameArchives
 * carrying only id, title and update time. The list is built only when a query listener is set,
 * and failures pass on their code and message.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.archives.v2.listener.HykbV2AllArchivesListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import java.util.ArrayList;
import java.util.List;

public final class QueryAllArchivesTask extends ArchiveTaskBase {

    public QueryAllArchivesTask(HykbV2GameArchives archives) {
        super(archives);
    }

    /**
     * 查询所有存档.
     */
    public final void queryAllArchives() {
        // Only makes sure the shared ArchiveCache exists; the instance is not used, and the list
        // request takes no lock.
        ArchiveCache.getInstance();
        OnRequestListener listener = new OnRequestListener() {
            @Override
            public final void loadFailure(int code, String msg) {
                HykbV2AllArchivesListener queryAllArchivesListener = archives.getQueryListener();
                if (queryAllArchivesListener != null) {
                    queryAllArchivesListener.onFailed(code, msg);
                }
            }

            @Override
            public final void loadSuccess(Object obj) {
                List archiveDataList = (List) obj;
                HykbV2AllArchivesListener queryAllArchivesListener = archives.getQueryListener();

                if (queryAllArchivesListener != null) {
                    ArrayList<HykbV2GameArchives> data = new ArrayList<>();
                    // A null or empty result still calls onSuccess, with an empty list.
                    if (archiveDataList != null && archiveDataList.size() > 0) {
                        for (int i = 0; i < archiveDataList.size(); i++) {
                            ArchiveInfo info = (ArchiveInfo) archiveDataList.get(i);
                            HykbV2GameArchives item = new HykbV2GameArchives();
                            item.setArchivesId(info.id);
                            item.setArchivesTitle(info.title);
                            item.setUpdateTime(info.updateTime);
                            data.add(item);
                        }
                    }
                    queryAllArchivesListener.onSuccess(data);
                }
            }
        };
        new ArchiveQuery().queryList(new ArchiveListListener(listener));
    }
}
