/*
 * Version-check step queued by startCheck when online; it moves into checkHykbVersion, which sets
 * state 1.
 */
package com.m3839.sdk.paid.ui;

public final class VersionCheckCallback implements CheckViewHelper.Callback {
    public final HykbCheckActivity activity;

    public VersionCheckCallback(HykbCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        HykbCheckActivity.checkHykbVersion(this.activity);
    }
}
