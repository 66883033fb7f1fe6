/*
 * Adds the order's fields to the base request's extras. timeStamp is the only long and goes in
 * through putLong, so a reader must use getLong for that key.
 */
package com.tencent.mobileqq.openpay.data.pay;

import android.os.Bundle;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

/**
 * The pay order.
 */
public class PayApi extends BaseApi {
    public String tokenId;
    public String bargainorId;
    public String nonce;
    public long timeStamp;
    public String sig;
    public String sigType;

    @Override
    public void toBundle(Bundle bundle) {
        // super first, so the app id, serial number and callback scheme go in alongside the order.
        super.toBundle(bundle);
        bundle.putString("_mqqpay_payapi_tokenid", tokenId);
        bundle.putString("_mqqpay_payapi_bargainorid", bargainorId);
        bundle.putString("_mqqpay_payapi_nonce", nonce);
        bundle.putLong("_mqqpay_payapi_timestamp", timeStamp);
        bundle.putString("_mqqpay_payapi_sig", sig);
        bundle.putString("_mqqpay_payapi_sigtype", sigType);
    }
}
