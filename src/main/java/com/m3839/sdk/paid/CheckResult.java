/*
 * Holds the parsed fields of one purchase check; code, gameId and status stay public and mutable
 * while userId is fixed at construction. The presenter fills absent fields with "" through
 * optString.
 */
package com.m3839.sdk.paid;

/**
 * The purchase check's answer: code "100" is bought, "103" not bought.
 */
public class CheckResult {
    public String code;
    public String gameId;
    public String status;
    private final String userId;

    public CheckResult(String code, String userId, String gameId, String status) {
        this.code = code;
        this.userId = userId;
        this.gameId = gameId;
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }
}
