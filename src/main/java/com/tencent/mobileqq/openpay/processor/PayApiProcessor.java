/*
 * Sends a payment request to the QQ app and turns its reply back into a response object.
 * processApi writes the request into a Bundle, tags it with the caller's package name and launches
 * QQ through a mqqwallet view intent. handleIntent later checks that an incoming intent carries
 * the open-pay marker, then passes the parsed PayResponse to the listener.
 */
package com.tencent.mobileqq.openpay.processor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

@Deprecated
final class PayApiProcessor implements IApiProcessor {

    private static final String SUPPORT_QQ_VERSION = "5.3.0";

    @Override
    public String getSupportQQVersion() {
        return SUPPORT_QQ_VERSION;
    }

    @Override
    public void processApi(Context context, BaseApi api) throws Exception {
        // Bundle
        Bundle bundle = new Bundle();
        api.toBundle(bundle);
        // PackageName
        String packageName = context.getPackageName();
        // The package name tells QQ who is calling, so an empty one aborts before any intent is
        // sent.
        if (TextUtils.isEmpty(packageName)) {
            throw new Exception("context.getPackageName fail");
        }
        bundle.putString("_mqqpay_payapi_packageName", packageName);
        // Intent
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse("mqqwallet://open_pay/");
        intent.setData(uri);
        intent.setPackage("com.tencent.mobileqq");
        intent.putExtras(bundle);
        // NEW_TASK is needed because context may not be an Activity; MULTIPLE_TASK is skipped only
        // when the caller is QQ itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (packageName == null || !packageName.equals("com.tencent.mobileqq")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean handleIntent(Intent intent, IOpenApiListener listener) {
        // This returns false unless the marker extra equals the open-pay action and the extras are
        // present; only then is the listener called.
        String action = intent.getStringExtra("com_tencent_mobileqq_open_pay");
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        if (action.compareTo("com.tencent.mobileqq.open.pay") != 0) {
            return false;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return false;
        }
        BaseResponse response = new PayResponse();
        response.fromBundle(bundle);
        listener.onOpenResponse(response);
        return true;
    }
}
