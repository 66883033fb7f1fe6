package com.m3839.sdk.paid.ui;

import com.m3839.sdk.paid.PaidConfigRequest;

/**
 * Holds the activity for the config fetch posted from onCreate; once the fetch has ended, it
 * starts the check.
 */
public final class CheckCallback implements PaidConfigRequest.Callback {
    public final HykbCheckActivity activity;

    public CheckCallback(HykbCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfigFetched() {
        HykbCheckActivity.startCheck(activity);
    }
}
