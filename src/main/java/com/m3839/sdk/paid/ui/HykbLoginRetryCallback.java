/*
 * Login step after a passing general version check: it sets state 2 and calls
 * requestUserInfo(false), the same as HykbLoginCallback.
 */
package com.m3839.sdk.paid.ui;

public final class HykbLoginRetryCallback implements CheckViewHelper.Callback {
    public final HykbCheckActivity activity;

    public HykbLoginRetryCallback(HykbCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        this.activity.checkState = 2;
        this.activity.requestUserInfo(false);
    }
}
