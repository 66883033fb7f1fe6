/*
 * Holds the game's setup in static fields that the check screen and PurchaseMonitor read back
 * through the getters. init also hands the activity to GlobalManager as the shared Context and the
 * orientation to CommonMananger. The user is set separately through setUser.
 */
package com.m3839.sdk.paid;

import android.app.Activity;
import android.content.Intent;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.paid.bean.HykbPaidUser;
import com.m3839.sdk.paid.ui.HykbCheckActivity;

/**
 * Entry of the paid game check: init opens the check screen, which lets the game in through
 * the callback or turns it away.
 */
public final class PaidSdk {
    public static Callback callback;
    public static Activity activity;
    public static String appId;
    public static int orientation;
    public static HykbPaidUser user;

    public interface Callback {
        void onAllowEnter();

        /**
         * code is the reason for turning the game away; PurchaseMonitor passes the purchase
         * check's code, parsed as an int.
         */
        void onReject(int code, String msg);
    }

    /**
     * @param orientation an ActivityInfo.SCREEN_ORIENTATION_* value for the check screen
     */
    public static void init(Activity activity, String appId, int orientation, Callback callback) {
        PaidSdk.activity = activity;
        PaidSdk.appId = appId;
        PaidSdk.orientation = orientation;
        PaidSdk.callback = callback;
        GlobalManager.getInstance().setContext(activity);
        CommonMananger.getInstance().setOrientation(orientation);
        // Started last, so every static field is already set when the check screen starts.
        activity.startActivity(new Intent(activity, HykbCheckActivity.class));
    }

    public static Callback getCallback() {
        return callback;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static String getAppId() {
        return appId;
    }

    public static int getOrientation() {
        return orientation;
    }

    public static void setUser(HykbPaidUser user) {
        PaidSdk.user = user;
    }

    /**
     * The verified user, null until the check has let the game in.
     */
    public static HykbPaidUser getUser() {
        return user;
    }
}
