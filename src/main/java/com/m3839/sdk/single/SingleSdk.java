/*
 * Keeps the game's activity and app id from init and uses them to build an explicit Intent to an
 * activity in the Hykb package, with the app id as the "app_id" extra. init must come first, since
 * startAuthentication reads both fields; init also sets the shared Context that ToastUtil uses.
 * When the Intent cannot be started, a toast is shown instead.
 */
package com.m3839.sdk.single;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ToastUtil;

/**
 * Entry of the anti-addiction notice: authentication goes through the Hykb app.
 */
public final class SingleSdk {
    public Activity activity;
    public String appId;

    public static final class Holder {
        public static final SingleSdk INSTANCE = new SingleSdk();
    }

    public void init(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
        GlobalManager.getInstance().setContext(activity);
    }

    /**
     * Opens the Hykb app's authorize screen, the landscape one when the game is not in portrait
     * and the app is at least 383.
     */
    public void startAuthentication() {
        Intent intent = new Intent();
        String screen = "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity";
        if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT
                && AppUtils.checkHykbVersionCode(activity, 383L)) {
            screen = "com.xmcy.hykb.app.ui.mine.AuthorizeUserHorActivity";
        }
        intent.setComponent(new ComponentName(AppUtils.HYKB_PACKAGE, screen));
        intent.putExtra("app_id", appId);
        // Guards startActivity, which throws ActivityNotFoundException for an Intent that no
        // installed activity handles.
        if (AppUtils.isValidIntent(activity, intent)) {
            activity.startActivity(intent);
        } else {
            ToastUtil.showToast("请安装最新版好游快爆APP");
        }
    }
}
