/*
 * Builds a fresh header map on each call, with Game-Id from CommonMananger and User-Id from
 * SharedDataUtil. Values are read at call time, so a changed game or user id shows in the next
 * request, and the caller may change the returned map freely.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.SharedDataUtil;

import java.util.HashMap;

/**
 * The game id and the current user id; the server keeps each game's and user's archives apart
 * by them.
 */
public final class RequestHeaders {

    public static HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Game-Id", CommonMananger.getInstance().getHykbGameId());
        headers.put("User-Id", SharedDataUtil.getUserId());
        return headers;
    }
}
