/*
 * Thin wrappers over android.util.Log at info and error level.
 */
package com.m3839.sdk.common.util;

import android.util.Log;

public final class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
