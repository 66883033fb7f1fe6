/*
 * Fields shared by every response; a missing retcode reads as 0 and missing strings as null, as
 * Bundle's getters return.
 */
package com.tencent.mobileqq.openpay.data.base;

import android.os.Bundle;

/**
 * The QQ app's answer, read from the Intent's extras.
 */
public abstract class BaseResponse {
    public int retCode;
    public String retMsg;
    public String serialNumber;

    public void fromBundle(Bundle bundle) {
        retCode = bundle.getInt("_mqqpay_baseresp_retcode");
        retMsg = bundle.getString("_mqqpay_baseresp_retmsg");
        serialNumber = bundle.getString("_mqqpay_baseresp_serialnumber");
    }
}
