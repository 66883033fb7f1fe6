/*
 * Shows a short toast with the Context GlobalManager holds, which PaidSdk.init and SingleSdk.init
 * set.
 */
package com.m3839.sdk.common.util;

import android.widget.Toast;

import com.m3839.sdk.common.GlobalManager;

public final class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(GlobalManager.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
