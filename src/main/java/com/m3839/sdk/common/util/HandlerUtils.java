/*
 * Posts work to the main thread through one shared Handler bound to the main Looper; callers
 * cancel by passing the same Runnable to mainHandler.removeCallbacks.
 */
package com.m3839.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

public final class HandlerUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs on the main Looper after the delay (ms).
     */
    public static void runPostDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }
}
