/*
 * Callback for a text request; HttpLoader turns an exception from onResponseSuccess into
 * onResponseError with -4001.
 */
package com.m3839.sdk.common.http.listener;

public interface OnHttpRequestListener {
    void onResponseSuccess(String responseStr) throws Exception;

    void onResponseError(int code, String msg);
}
