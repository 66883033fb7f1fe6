/*
 * Click handler that starts the SDK's authentication flow through its shared instance.
 */
package com.m3839.sdk.single.ui;

import android.view.View;

import com.m3839.sdk.single.SingleSdk;

public final class KnowClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        SingleSdk.Holder.INSTANCE.startAuthentication();
    }
}
