/*
 * Plain holder for an error code and its message, both public and unset by default.
 */
package com.m3839.sdk.common.bean;

public class ErrorBean {
    public int code;
    public String msg;
}
