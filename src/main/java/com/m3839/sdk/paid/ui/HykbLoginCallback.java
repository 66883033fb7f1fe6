/*
 * Login step after a passing popcorn-type version check: it sets state 2 and opens Hykb's verify
 * screen without auto login.
 */
package com.m3839.sdk.paid.ui;

public final class HykbLoginCallback implements CheckViewHelper.Callback {
    public final HykbCheckActivity activity;

    public HykbLoginCallback(HykbCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        this.activity.checkState = 2;
        this.activity.requestUserInfo(false);
    }
}
