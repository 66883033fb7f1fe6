/*
 * Eagerly created process-wide singleton whose game settings are plain fields, read and written
 * with no locking. RequestHeaders reads the game id from here for every archive request.
 */
package com.m3839.sdk.common;

import android.content.pm.ActivityInfo;

/**
 * Game settings shared by the SDK screens: the requested orientation, and the game's name, icon
 * and id as the servers report them.
 */
public final class CommonMananger {
    public static final CommonMananger instance = new CommonMananger();

    /**
     * Starts as SCREEN_ORIENTATION_UNSPECIFIED, which leaves the orientation to the system until a
     * value is set.
     */
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public String gameName;
    public String gameIcon;
    /**
     * Sent as the Game-Id header on archive requests; it is null until setHykbGameId is called.
     */
    public String hykbGameId;

    public static CommonMananger getInstance() {
        return instance;
    }

    public final int getOrientation() {
        return orientation;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final String getGameName() {
        return gameName;
    }

    public final void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public final String getGameIcon() {
        return gameIcon;
    }

    public final void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public final String getHykbGameId() {
        return hykbGameId;
    }

    public final void setHykbGameId(String hykbGameId) {
        this.hykbGameId = hykbGameId;
    }
}
