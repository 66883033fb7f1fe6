/*
 * Fields shared by every request, written under fixed extra keys; subclasses call super.toBundle
 * and then add their own keys.
 */
package com.tencent.mobileqq.openpay.data.base;

import android.os.Bundle;

/**
 * A request to the QQ app, written into the Intent's extras.
 */
public abstract class BaseApi {
    public String appId;
    public String serialNumber;
    public String callbackScheme;

    public void toBundle(Bundle bundle) {
        bundle.putString("_mqqpay_baseapi_appid", appId);
        bundle.putString("_mqqpay_baseapi_serialnumber", serialNumber);
        bundle.putString("_mqqpay_baseapi_callbackscheme", callbackScheme);
    }
}
