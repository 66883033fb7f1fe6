/*
 * STAND-IN, not part of the library: the Hykb app (package com.xmcy.hykb) under Robolectric.
 * It installs the package at a chosen version with the screens the SDK starts, and answers a
 * started request (1001 verify, 1003 switch account) the way the SDK reads the result.
 */
package com.m3839.sdk.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public final class HykbApp {
    public static final String PACKAGE = "com.xmcy.hykb";
    public static final String[] SCREENS = {"mine.PaySdkVerifyActivity", "mine.PaySdkVerifyHorActivity",
            "mine.AuthorizeUserActivity", "mine.AuthorizeUserHorActivity", "splash.SplashActivity"};

    public static void install(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionName = "1." + versionCode;
        info.versionCode = versionCode;
        info.activities = new ActivityInfo[SCREENS.length];
        for (int i = 0; i < SCREENS.length; i++) {
            info.activities[i] = new ActivityInfo();
            info.activities[i].packageName = PACKAGE;
            info.activities[i].name = PACKAGE + ".app.ui." + SCREENS[i];
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A signed-in user's extras, as the verify and authorize screens return them. */
    public static Intent user(String id, String nick, String timeStamp) {
        return new Intent().putExtra("user_info_sdk_id", id).putExtra("user_info_sdk_token", "token-" + id)
                .putExtra("user_info_sdk_type", "1").putExtra("time_stamp", timeStamp)
                .putExtra("user_info_sdk_nick", nick).putExtra("user_info_sdk_avatar", "");
    }

    /** Answers the request the activity started last; returns that request. */
    public static Intent answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(request.intent, resultCode, data);
        return request.intent;
    }
}
