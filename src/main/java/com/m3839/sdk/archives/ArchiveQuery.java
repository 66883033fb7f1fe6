/*
 * Fetches the list of saved archives with a GET to v2/list, sending no parameters, and parses each
 * array entry into an ArchiveInfo.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.loader.HttpLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 档案数据查询处理逻辑
 */
public final class ArchiveQuery {
    public HttpLoader loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDKArchiveHost());

    /**
     * Keeps array order; a null array yields an empty list, and a non-object entry hands null to
     * ArchiveInfo.fromJson because optJSONObject returns null for it.
     */
    public static ArrayList<ArchiveInfo> parseList(ArchiveQuery query, JSONArray array) {
        ArrayList<ArchiveInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                list.add(ArchiveInfo.fromJson(jsonObject));
            }
        }
        return list;
    }

    /**
     * 拉取读档数据列表
     */
    public final void queryList(ArchiveListListener listener) {
        loader.requestGet("v2/list", null, RequestHeaders.getHeaders(), new ArchiveQueryListener(this, listener));
    }
}
