/*
 * Reads the transaction id, pay time and total fee after the base code, message and serial number;
 * all three are read as strings, and an absent key gives null.
 */
package com.tencent.mobileqq.openpay.data.pay;

import android.os.Bundle;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/**
 * The pay result.
 */
public class PayResponse extends BaseResponse {
    public String transactionId;
    public String payTime;
    public String totalFee;

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        transactionId = bundle.getString("_mqqpay_payresp_transactionid");
        payTime = bundle.getString("_mqqpay_payresp_paytime");
        totalFee = bundle.getString("_mqqpay_payresp_totalfee");
    }
}
