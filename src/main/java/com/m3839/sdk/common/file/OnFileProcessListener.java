/*
 * Result callback for HttpLoader.execute; it gets the task's result, or a nonzero error code and
 * message, on the main Looper.
 */
package com.m3839.sdk.common.file;

public interface OnFileProcessListener {
    void onSuccess(Object obj);

    void onFailure(int code, String msg);
}
