/*
 * Stores the SDK's account and game data in one private SharedPreferences file, fetched again on
 * every call. Every write goes through apply, so it lands in memory at once and reaches disk
 * later. String reads give "" for an absent key, and getPaidType gives 0. Last-account keys are
 * the current keys with KEY_LAST_SUFFIX appended, so the two sets never collide, and clearCache
 * removes only the current set.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.m3839.sdk.common.EncryptHelper;

/**
 * The current account (flag, nick, avatar, state), the last verified account (the "Last"
 * entries) and the game's paid type, in one preferences file. States are stored Base64 encoded,
 * as given.
 */
public final class PreferencesUtils {
    public static final String FILE_NAME = "m3839_sdk_prefs";
    public static final String KEY_FLAG = "login_flag";
    public static final String KEY_USER_NICK = "user_nick";
    public static final String KEY_USER_AVATAR = "user_avatar";
    public static final String KEY_USER_STATE = "user_state";
    /**
     * Appended to a current key to form its last-account twin, e.g. KEY_USER_STATE +
     * KEY_LAST_SUFFIX is "user_state_last".
     */
    public static final String KEY_LAST_SUFFIX = "_last";
    public static final String KEY_PAID_TYPE = "paid_type";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // The "" default lets callers such as SharedDataUtil test the result with
        // StringUtils.isEmpty.
        return getPreferences(context).getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void saveFlag(Context context) {
        // Only true is ever written; clearCache removes the key rather than writing false.
        getPreferences(context).edit().putBoolean(KEY_FLAG, true).apply();
    }

    public static void saveUserNick(Context context, String nick) {
        saveString(context, KEY_USER_NICK, nick);
    }

    public static void saveUserAvatar(Context context, String avatar) {
        saveString(context, KEY_USER_AVATAR, avatar);
    }

    public static void saveUserState(Context context, String state) {
        saveString(context, KEY_USER_STATE, state);
    }

    public static String getUserNick(Context context) {
        return getString(context, KEY_USER_NICK);
    }

    public static String getUserAvatar(Context context) {
        return getString(context, KEY_USER_AVATAR);
    }

    public static void saveUserNickLast(Context context, String nick) {
        saveString(context, KEY_USER_NICK + KEY_LAST_SUFFIX, nick);
    }

    public static void saveUserAvatarLast(Context context, String avatar) {
        saveString(context, KEY_USER_AVATAR + KEY_LAST_SUFFIX, avatar);
    }

    public static void saveUserStateLast(Context context, String state) {
        saveString(context, KEY_USER_STATE + KEY_LAST_SUFFIX, state);
    }

    public static String getUserNickLast(Context context) {
        return getString(context, KEY_USER_NICK + KEY_LAST_SUFFIX);
    }

    public static String getUserAvatarLast(Context context) {
        return getString(context, KEY_USER_AVATAR + KEY_LAST_SUFFIX);
    }

    /**
     * The last verified account's state decoded, id|type|token; "" when none.
     */
    public static String getUserStateLast(Context context) {
        // Only the last state is decoded here; the current state is read raw, and SharedDataUtil
        // decodes it itself.
        return EncryptHelper.b64Decode(getString(context, KEY_USER_STATE + KEY_LAST_SUFFIX));
    }

    public static int getPaidType(Context context) {
        // 0 until a type has been saved, which PaidConfigRequest does on a successful config
        // fetch.
        return getPreferences(context).getInt(KEY_PAID_TYPE, 0);
    }

    public static void savePaidType(Context context, int paidType) {
        getPreferences(context).edit().putInt(KEY_PAID_TYPE, paidType).apply();
    }

    /**
     * Clears the current account only; the last verified account and the paid type stay.
     */
    public static void clearCache(Context context) {
        // All four removals go into one editor and one apply, so they take effect together.
        getPreferences(context).edit().remove(KEY_FLAG).remove(KEY_USER_NICK)
                .remove(KEY_USER_AVATAR).remove(KEY_USER_STATE).apply();
    }
}
