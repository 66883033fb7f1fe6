/*
 * Receives the outcome of a purchase check: a parsed result, a request failure, or a network error
 * as an ErrorBean.
 */
package com.m3839.sdk.paid;

import com.m3839.sdk.common.bean.ErrorBean;

public interface PaidCheckView {
    void onCheckResult(CheckResult result);

    void onCheckPurchaseFailure(int code, String msg);

    void showNetworkBadDialog(ErrorBean errorBean);
}
