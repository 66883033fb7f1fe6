/*
 * processApi sends a request to the pay app from a Context, and handleIntent turns an incoming
 * Intent into a response for the listener.
 */
package com.tencent.mobileqq.openpay.processor;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.data.base.BaseApi;

public interface IApiProcessor {
    String getSupportQQVersion();

    void processApi(Context context, BaseApi api) throws Exception;

    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
