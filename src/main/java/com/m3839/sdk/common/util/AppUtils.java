/*
 * Package checks and app-wide actions. The version checks look up HYKB_PACKAGE with PackageManager
 * and compare its versionCode to the two minimums. getSignInfo hashes this app's own signing
 * certificate. killAllProcess first finishes every activity that ActivityStackManager holds, then
 * kills each running process that shares this app's uid.
 */
package com.m3839.sdk.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Process;

import com.m3839.sdk.common.activity.ActivityStackManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * The Hykb app (package com.xmcy.hykb) and this app's own package.
 */
public final class AppUtils {
    public static final String HYKB_PACKAGE = "com.xmcy.hykb";
    // Lowest Hykb version that answers the SDK's requests
    public static final long HYKB_MIN_VERSION_CODE = 300L;
    // Lowest Hykb version for paid type 1 (popcorn) games
    public static final long HYKB_POPCORN_MIN_VERSION_CODE = 350L;

    public static PackageInfo getHykbPackageInfo(Context context) {
        try {
            // Flags 0 ask for the basic package data only; NameNotFoundException means the package
            // is not installed and becomes null, which every caller below checks.
            return context.getPackageManager().getPackageInfo(HYKB_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Null when the Hykb app is not installed.
     */
    public static String getHykbVersionName(Context context) {
        PackageInfo info = getHykbPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static boolean checkHykbVersionCode(Context context) {
        return checkHykbVersionCode(context, HYKB_MIN_VERSION_CODE);
    }

    /**
     * True when the Hykb app is installed at versionCode min or above.
     */
    public static boolean checkHykbVersionCode(Context context, long min) {
        PackageInfo info = getHykbPackageInfo(context);
        // Example: an installed versionCode of 320 passes the default check against 300 but fails
        // the popcorn check against 350.
        return info != null && info.versionCode >= min;
    }

    public static boolean checkHykbPopcornVersionCode(Context context) {
        return checkHykbVersionCode(context, HYKB_POPCORN_MIN_VERSION_CODE);
    }

    /**
     * Lower-case hex SHA-1 of this app's first signing certificate; "" when there is none.
     */
    public static String getSignInfo(Context context) {
        try {
            // GET_SIGNATURES asks PackageManager to include the package's signing certificates.
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first certificate is hashed, so when there are several, the result depends
            // on their order.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            // %040x zero-pads to the full 40 hex digits of a 20-byte SHA-1.
            return String.format("%040x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Any failure is logged and returns "", the same as having no signature, so callers
            // cannot tell the two cases apart.
            LogUtils.e("AppUtils", "getSignInfo e = " + e.getMessage());
            return "";
        }
    }

    public static boolean isValidIntent(Context context, Intent intent) {
        // Checks that some activity resolves the intent, so a caller can test before starting it.
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    public static void openDownloadHykbApp(Activity activity) {
        try {
            // An ACTION_VIEW intent for the package's market details page; when no app can handle
            // it, the failure is only logged.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + HYKB_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            LogUtils.e("AppUtils", "openDownloadHykbApp e = " + e.getMessage());
        }
    }

    /**
     * Finishes the stacked activities, then kills every process of this app's uid.
     */
    public static void killAllProcess(Context context) {
        // Iterates a copy because finishActivity removes from the live list, and walking that list
        // directly would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(ActivityStackManager.getInstance().activities)) {
            ActivityStackManager.getInstance().finishActivity(activity);
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null list is skipped, so only the activities get finished.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.uid == Process.myUid()) {
                    // This app's own process is among those killed, so code after this call may
                    // not run.
                    Process.killProcess(info.pid);
                }
            }
        }
    }
}
