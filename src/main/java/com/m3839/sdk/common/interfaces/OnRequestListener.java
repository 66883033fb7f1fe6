/*
 * Request callback: success passes a result object, failure passes a code and message.
 */
package com.m3839.sdk.common.interfaces;

public interface OnRequestListener {
    void loadSuccess(Object obj);

    void loadFailure(int code, String msg);
}
