/*
 * Immutable record of one user; for each purchase check, PurchaseMonitor takes the id, type and
 * token of the user stored in PaidSdk.
 */
package com.m3839.sdk.paid.bean;

public class HykbPaidUser {
    public final String userId;
    public final String avatar;
    public final String nick;
    public final String type;
    public final String token;

    public HykbPaidUser(String userId, String avatar, String nick, String type, String token) {
        this.userId = userId;
        this.avatar = avatar;
        this.nick = nick;
        this.type = type;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }
}
