/*
 * Runs the entry check of a paid game against the Hykb app and reports the outcome through
 * PaidSdk's callback. After onCreate, a posted config fetch starts a chain of steps handed to
 * CheckViewHelper as callbacks: startCheck, checkHykbVersion, requestUserInfo, then the Hykb
 * result in onActivityResult. That result caches the user and calls submitVerification, which
 * passes the user to PaidCheckPresenter.checkPurchase. onCheckResult turns a CheckResult code into
 * entry through onPaySuccess, into account and purchase options, or into a rejection. The shared
 * checkState field records the stage so the network receiver can retry verification in state 3,
 * while Back, Home, Menu or a close-system-dialogs broadcast end the check with rejection 20001.
 */
package com.m3839.sdk.paid.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.paid.CheckResult;
import com.m3839.sdk.paid.PaidCheckPresenter;
import com.m3839.sdk.paid.PaidCheckView;
import com.m3839.sdk.paid.PaidConfigRequest;
import com.m3839.sdk.paid.PaidSdk;
import com.m3839.sdk.paid.PurchaseMonitor;
import com.m3839.sdk.paid.R;
import com.m3839.sdk.paid.bean.HykbPaidUser;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;

/**
 * Checks through the Hykb app that the current user may enter the game.
 */
public class HykbCheckActivity extends BaseActivity implements View.OnClickListener, PaidCheckView {
    /**
     * Value of checkState until checkHykbVersion moves past it; while checkState equals it, the
     * network receiver ignores connectivity changes.
     */
    public static final int INITIAL_STATE = 0; // Initial state
    /**
     * The user fields are null until onActivityResult fills them from Hykb's result extras;
     * submitVerification, onCheckResult, onPaySuccess and the network receiver all read them back.
     */
    public String userId;
    public String userToken;
    public String userType;
    public String timeStamp;
    public String userNick;
    public String userAvatar;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it must not be unregistered
     * anywhere else.
     */
    public NetworkAndHomeChangedReceiver networkReceiver;
    public PaidCheckPresenter presenter;
    public CheckViewHelper viewHelper;
    // 0: idle, 1: checking Hykb version, 2: requesting user info, 3: verifying the user
    public int checkState = INITIAL_STATE;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("HykbCheckActivity", "onActivityResult requestCode = " + requestCode + ",resultCode = " + resultCode);
        // Each request code matches one launch: 1001 comes from requestUserInfo, 1002 from the
        // purchase launches in onClick, and 1003 from the account-switch launch in onClick.
        if (requestCode == 1001) {
            // Result code 100 with data is the branch that reads the user extras and moves on to
            // verification; any code not handled below leaves the screen unchanged.
            if (resultCode == 100 && data != null) {
                userId = data.getStringExtra("user_info_sdk_id");
                userToken = data.getStringExtra("user_info_sdk_token");
                userType = data.getStringExtra("user_info_sdk_type");
                timeStamp = data.getStringExtra("time_stamp");
                userNick = data.getStringExtra("user_info_sdk_nick");
                userAvatar = data.getStringExtra("user_info_sdk_avatar");

                LogUtils.i("HykbCheckActivity", "onActivityResult uid = " + userId + ",type = " + userType + ",timeStamp = " + timeStamp + ",nick = " + userNick + ",avatar = " + userAvatar);
                // Nick and avatar may be empty, but verification needs the id, type, token and
                // timestamp; if any one of them is empty the screen goes to state 2 and nothing is
                // cached.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userType) || TextUtils.isEmpty(userToken) || TextUtils.isEmpty(timeStamp)) {
                    viewHelper.showState(2, null);
                    return;
                }

                // Cache user info (login flag, nick, avatar, and state)
                PreferencesUtils.clearCache(getApplicationContext());
                PreferencesUtils.saveFlag(getApplicationContext());
                PreferencesUtils.saveUserNick(getApplicationContext(), userNick);
                PreferencesUtils.saveUserAvatar(getApplicationContext(), userAvatar);
                // The state string joins id, type and token with '|', for example "42|1|abc", and
                // is stored Base64 encoded.
                String userState = userId + "|" + userType + "|" + userToken;
                userState = EncryptHelper.b64Encode(userState);
                PreferencesUtils.saveUserState(getApplicationContext(), userState);
                Log.i("devlog", "nick = " + userNick);
                // Then submit the user to the server for verification
                viewHelper.showState(1, new CheckViewHelper.Callback() {
                    @Override
                    public void onAction() {
                        submitVerification(userId, userType, userToken, timeStamp);
                    }
                });
            } else if (resultCode == 2002 && data != null) {
                String errorMsg = data.getStringExtra("user_info_sdk_failmsg");
                viewHelper.showState(2, null);
                viewHelper.showMessage(errorMsg);
            } else if (resultCode == 0) {
                viewHelper.showState(2, null);
                viewHelper.showMessage("登录失败");
            }
        } else if (requestCode == 1002) {
            // Return from Hykb on error
            if (resultCode == 2002 && data != null) {
                String errorMsg = data.getStringExtra("user_info_sdk_failmsg");
                viewHelper.showState(2, null);
                viewHelper.showMessage(errorMsg);
            }
        } else if (requestCode == 1003) {
            // The account-switch result has no timestamp, so the current Unix time in seconds is
            // used; 1234567890123 ms becomes "1234567890".
            if (resultCode == 100 && data != null) {
                userId = data.getStringExtra("user_info_sdk_id");
                userToken = data.getStringExtra("user_info_sdk_token");
                userType = data.getStringExtra("user_info_sdk_type");
                userNick = data.getStringExtra("user_info_sdk_nick");
                userAvatar = data.getStringExtra("user_info_sdk_avatar");
                timeStamp = System.currentTimeMillis() / 1000 + "";
                LogUtils.i("HykbCheckActivity", "onActivityResult switch uid = " + userId + ",type = " + userType + ",timeStamp = " + timeStamp + ",nick = " + userNick + ",avatar = " + userAvatar);
                // Unlike the 1001 branch, a missing field returns without changing the screen, and
                // the fields assigned above keep the incomplete values.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userType) || TextUtils.isEmpty(userToken)) {
                    return;
                }
                // Cache new user info
                PreferencesUtils.clearCache(getApplicationContext());
                PreferencesUtils.saveFlag(getApplicationContext());
                PreferencesUtils.saveUserNick(getApplicationContext(), userNick);
                PreferencesUtils.saveUserAvatar(getApplicationContext(), userAvatar);
                String userState = userId + "|" + userType + "|" + userToken;
                userState = EncryptHelper.b64Encode(userState);
                PreferencesUtils.saveUserState(getApplicationContext(), userState);
                Log.i("devlog", "nick = " + userNick);
                // Submit the switched user to the server
                submitVerification(userId, userType, userToken, timeStamp);
            } else if (resultCode == 2002 && data != null) {
                // A switch failure only shows Hykb's message; the state and the cached user stay
                // as they were.
                String errorMsg = data.getStringExtra("user_info_sdk_failmsg");
                viewHelper.showMessage(errorMsg);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already set the content view, so the helper is built on an inflated
        // layout.
        viewHelper = new CheckViewHelper(this);
        viewHelper.setClickListener(this);
        presenter = new PaidCheckPresenter(this);
        presenter.init();
        // Register broadcast receiver
        IntentFilter filter = new IntentFilter();
        // Connectivity changes drive the verification retry; ACTION_CLOSE_SYSTEM_DIALOGS, which
        // the system sends for example when Home or recent apps is pressed, ends the check as an
        // illegal close.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        networkReceiver = new NetworkAndHomeChangedReceiver();
        // On API 33 and later the receiver is registered as not exported; protected system
        // broadcasts such as these two still reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(networkReceiver, filter);
        }
        // The fetch is posted rather than called inline, with zero delay; once it ends,
        // CheckCallback calls startCheck, which begins the check chain.
        HandlerUtils.runPostDelayed(new Runnable() {
            @Override
            public void run() {
                PaidConfigRequest.fetch(new CheckCallback(HykbCheckActivity.this));
            }
        }, 0);
    }

    @Override
    public final void onDestroy() {
        // super.onDestroy removes this activity from the stack and clears its click listeners
        // before the receiver is unregistered.
        super.onDestroy();
        // Unregister broadcast
        unregisterReceiver(networkReceiver);
    }

    @Override
    public final Resources getResources() {
        // Pins the font scale to 1 so that the system text size setting does not resize these
        // layouts. When the scale differs, a configuration context with scale 1 supplies the
        // resources, and scaledDensity in the old display metrics is set equal to density. For
        // example, density 2.75 keeps scaledDensity at 2.75 instead of 2.75 × 1.3.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        if (config.fontScale != 1) {
            config.fontScale = 1;
            Context configurationContext = createConfigurationContext(config);
            res = configurationContext.getResources();
            dm.scaledDensity = dm.density * config.fontScale;
        }
        return res;
    }

    @Override
    public final int getPortraitLayout() {
        return R.layout.hykb_activity_check_port;
    }

    @Override
    public final int getLandscapeLayout() {
        return R.layout.hykb_activity_check_land;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs; the layout chosen in onCreate is kept after a configuration change.
        LogUtils.i("HykbCheckActivity", "onConfigurationChanged newConfig = " + newConfig.orientation);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_check_action) {
            // The tag is unboxed to int, so the button must carry an Integer tag; a missing tag
            // throws here.
            int type = (int) v.getTag();
            if (type == 1) {
                // Download Hykb
                AppUtils.openDownloadHykbApp(this);
                // The check is rejected with 20002 and the screen is closed right after the
                // download page opens, whatever the download outcome.
                PaidSdk.callback.onReject(20002, "not install hykb app");
                finish();
            } else if (type == 2) {
                // Reauthorize Hykb
                requestUserInfo(true);
            } else if (type == 3) {
                // Hykb is launched only when it passes the version check, but either way the
                // screen then finishes and the check is rejected with 20003.
                if(AppUtils.checkHykbVersionCode(this)) {
                    // Purchase game on Hykb
                    Intent intent = new Intent();
                    // Targets Hykb's splash activity directly, passing this app's package name and
                    // the gamedetail_from_paysdk marker.
                    intent.setComponent(new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.splash.SplashActivity"));
                    intent.putExtra("packagename_paysdk", getApplication().getPackageName());
                    intent.putExtra("gamedetail_sdk_quest", "gamedetail_from_paysdk");
                    startActivityForResult(intent, 1002);
                }
                finish();
                PaidSdk.callback.onReject(20003, "not purchase this game");

            }
        } else if (id == R.id.btn_goto_purchase || id == R.id.tv_goto_purchase) {
            // Purchase game on Hykb (directly)
            if(AppUtils.checkHykbVersionCode(this)) {
                // Purchase game on Hykb
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.splash.SplashActivity"));
                intent.putExtra("packagename_paysdk", getApplication().getPackageName());
                intent.putExtra("gamedetail_sdk_quest", "gamedetail_from_paysdk");
                startActivityForResult(intent, 1002);
            }
            finish();
            PaidSdk.callback.onReject(20003, "not purchase this game");

        } else if (id == R.id.btn_switch_login || id == R.id.tv_switch_account) {
            // Switch Hykb account
            Intent intent = new Intent();
            int orientation = CommonMananger.getInstance().getOrientation();
            LogUtils.i("HykbCheckActivity", "swithLogin orientation = " + orientation);
            // A non-portrait orientation gets Hykb's horizontal authorize screen only when Hykb
            // passes checkHykbVersionCode with 383; portrait or a failing version gets the
            // standard screen.
            if(orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && AppUtils.checkHykbVersionCode(this, 383L)) {
                intent.setComponent(new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.mine.AuthorizeUserHorActivity"));
            }else{
                intent.setComponent(new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity"));
            }

            intent.putExtra("app_id", PaidSdk.getAppId());
            // Name and icon are sent as empty strings when unset, so these extras are always
            // present.
            if(!TextUtils.isEmpty(CommonMananger.getInstance().getGameName())){
                intent.putExtra("app_name", CommonMananger.getInstance().getGameName());
            }else
                intent.putExtra("app_name", "");
            if(!TextUtils.isEmpty(CommonMananger.getInstance().getGameIcon())){
                intent.putExtra("app_icon", CommonMananger.getInstance().getGameIcon());
            }else
                intent.putExtra("app_icon", "");

            intent.putExtra("app_orientation", PaidSdk.getOrientation());
            String sign = AppUtils.getSignInfo(getApplicationContext());
            LogUtils.i("paidsdk", sign);
            // sign_info is the MD5 of a fixed Base64-decoded prefix followed by the app signature
            // string; requestUserInfo builds it the same way.
            intent.putExtra("sign_info", EncryptHelper.md5(EncryptHelper.b64Decode("anJLek1HRkpEMjdt") + sign));
            intent.putExtra("user_info_sdk_quest", "login_from_purchasesdk");
            // isValidIntent guards the launch; when it fails, a toast asks the user to install the
            // latest Hykb app instead.
            if(AppUtils.isValidIntent(getApplicationContext(),intent)) {
                startActivityForResult(intent, 1003);
            }else{
                ToastUtil.showToast("请安装最新版好游快爆APP");
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, Home and Menu all end the check. The screen finishes, AppUtils.killAllProcess is
        // called with the host activity, and rejection 20001 is reported, in that order. Any other
        // key returns false without being handled here.
        int keyCodeValue = event.getKeyCode();
        if (keyCodeValue == KeyEvent.KEYCODE_BACK || keyCodeValue == KeyEvent.KEYCODE_HOME || keyCodeValue == KeyEvent.KEYCODE_MENU) {
            finish();
            AppUtils.killAllProcess(PaidSdk.getActivity());
            // Abnormal close
            PaidSdk.callback.onReject(20001, "illegal close check");
            return true;
        }
        return false;
    }

    /**
     * Validate user
     */
    public static void startUserVerify(HykbCheckActivity checkActivity, String userId, String userType, String userToken, String timeStamp) {
        // Static wrapper that the network receiver uses to re-run verification with the stored
        // user fields.
        checkActivity.submitVerification(userId, userType, userToken, timeStamp);
    }

    /**
     * Start the check when the network is available
     */
    public static void startCheck(HykbCheckActivity activity) {
        // Resets the state so the receiver stays idle. When offline, only state 2 is shown, and no
        // connectivity change restarts the check, because the receiver ignores INITIAL_STATE.
        activity.checkState = INITIAL_STATE;
        if (NetworkUtils.isConnected(activity)) {
            activity.viewHelper.showState(1, new VersionCheckCallback(activity));
        } else {
            activity.viewHelper.showState(2, null);
        }
    }

    /**
     * Check Hykb version
     */
    public static void checkHykbVersion(HykbCheckActivity activity) {
        // From state 1 on, connectivity broadcasts are no longer ignored, although only state 3
        // triggers a retry.
        activity.checkState = 1;
        // Check Hykb version
        String versionName = AppUtils.getHykbVersionName(activity);
        // An empty version name is taken to mean that Hykb is not installed.
        if (TextUtils.isEmpty(versionName)) {
            // Hykb not installed
            activity.viewHelper.showState(2, null);
        } else {
            // Paid type 1 is checked against the popcorn version rule and other types against the
            // general rule; both passing branches queue a login step that sets state 2 and calls
            // requestUserInfo(false).
            if (PreferencesUtils.getPaidType(activity) == 1) {// Popcorn
                if(!AppUtils.checkHykbPopcornVersionCode(activity)){
                    activity.viewHelper.showState(2, null);
                    activity.viewHelper.showMessage("当前快爆版本过低，请安装最新版");
                }else{
                    activity.viewHelper.showState(1, new HykbLoginCallback(activity));
                }

            } else if (!AppUtils.checkHykbVersionCode(activity)) {
                activity.viewHelper.showState(2, null);
                activity.viewHelper.showMessage("当前快爆版本过低，请安装最新版");
            } else {
                activity.viewHelper.showState(1, new HykbLoginRetryCallback(activity));
            }
        }
    }

    /**
     * Returns silently when Hykb fails the version check. Otherwise it opens Hykb's verify screen,
     * choosing the horizontal variant under the same orientation and 383 rule as account
     * switching, and starts it for request code 1001. Any exception, such as no matching activity,
     * shows the install-latest message instead.
     */
    public final void requestUserInfo(boolean needAutoLogin) {
        if (!AppUtils.checkHykbVersionCode(this))
            return;
        try {
            Intent intent = new Intent();
            int orientation = CommonMananger.getInstance().getOrientation();
            LogUtils.i("HykbCheckActivity", "getUserInfoFromHykbApp orientation = " + orientation);
            if(orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && AppUtils.checkHykbVersionCode(this, 383L)) {
                intent.setComponent(new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.mine.PaySdkVerifyHorActivity"));
            }else{
                intent.setComponent(new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.mine.PaySdkVerifyActivity"));
            }

            intent.putExtra("app_id", PaidSdk.getAppId());
            LogUtils.i("paidsdk", "appid = " + PaidSdk.getAppId());
            intent.putExtra("app_orientation", PaidSdk.getOrientation());
            String sha1 = AppUtils.getSignInfo(this);
            LogUtils.i("paidsdk", "sha1 = " + sha1);
            intent.putExtra("sign_info", EncryptHelper.md5(EncryptHelper.b64Decode("anJLek1HRkpEMjdt") + sha1));
            intent.putExtra("user_info_sdk_quest", "login_from_paysdk");
            intent.putExtra("need_auto_intent_login", needAutoLogin);//auto popup login
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            LogUtils.e("HykbCheckActivity", "getUserInfoFromHykbApp e = " + e.getMessage());
            viewHelper.showMessage("请安装最新版好游快爆APP");
        }
    }

    public final void submitVerification(String userId, String userType, String userToken, String timeStamp) {
        // The state is set to 3 before the connectivity test, so when offline the receiver calls
        // this again with the stored fields on the next connectivity change; offline, the method
        // itself only shows a message.
        checkState = 3;
        if (!NetworkUtils.isConnected(this)) {
            viewHelper.showMessage("请检测网络");
            return;
        }
        // Clears any earlier message before the request is sent.
        viewHelper.showMessage("");
        try {
            String sign = AppUtils.getSignInfo(this);
            presenter.checkPurchase(PaidSdk.getAppId(), userId, userType, userToken, sign, timeStamp);
        } catch (Exception e) {
            // Crypto and JSON failures map to a generic exit-and-reenter message; other exceptions
            // show their own message text.
            if (e instanceof NoSuchAlgorithmException
                    || e instanceof InvalidKeySpecException
                    || e instanceof NoSuchPaddingException
                    || e instanceof InvalidKeyException
                    || e instanceof JSONException) {
                viewHelper.showMessage("未知异常，请退出重新进入");
            } else {
                viewHelper.showMessage(e.getMessage());
            }
        }
    }

    /**
     * Code "100" passes only when the returned user id equals the stored userId; then the view
     * helper gets a callback that runs onPaySuccess. Codes "1001" and "2002" go to
     * onCheckPurchaseFailure, which rejects with that code because neither is -4000 or -4001. Code
     * "5001" returns the screen to state 0 with a re-login message, and any other code changes
     * nothing.
     */
    public final void onCheckResult(CheckResult result) {
        if ("100".equals(result.code)) {
            // Validation successful
            viewHelper.hidePurchaseActions();
            if (TextUtils.isEmpty(userId) || !userId.equals(result.getUserId())) {
                // Server returned a different user
                viewHelper.showState(2, null);
            } else {
                viewHelper.showState(1, new CheckViewHelper.Callback() {
                    @Override
                    public void onAction() {
                        onPaySuccess(HykbCheckActivity.this, result.gameId);
                        if ("0".equals(result.status)) {
                            // stop runs after onPaySuccess has started the monitor, and only when
                            // the result status is "0".
                            PurchaseMonitor.Holder.INSTANCE.stop();
                        }
                    }
                });
            }
        } else {
            // Server returns an error
            String errorCode = result.code;
            // Code "103" keeps the user here with the purchase options. With a saved last-verified
            // state, its first '|' field is compared with SharedDataUtil's user id. A match shows
            // a single account with purchase actions, and any other value shows both accounts side
            // by side. With nothing saved, the current user alone is shown.
            if ("103".equals(errorCode)) {
                viewHelper.showState(2, null);
                viewHelper.showMessage("");
                // Compare with the last verified account
                String lastUserState = PreferencesUtils.getUserStateLast(getApplicationContext());
                if (!TextUtils.isEmpty(lastUserState)) {
                    String[] datas = lastUserState.split("\\|");
                    if (datas != null && datas.length > 0) {
                        String lastUserId = datas[0];
                        if (lastUserId.equals(SharedDataUtil.getUserId())) {
                            viewHelper.showSingleAccount();
                            viewHelper.showPurchaseActions();
                        } else {
                            viewHelper.setCurrentUser(userAvatar, userNick, userId);
                            viewHelper.setLastUser(PreferencesUtils.getUserAvatarLast(getApplicationContext()), PreferencesUtils.getUserNickLast(getApplicationContext()), lastUserId);
                            viewHelper.showAccountCompare();
                        }
                    }
                } else {
                    viewHelper.setCurrentUser(userAvatar, userNick, userId);
                    viewHelper.showSingleAccount();
                    viewHelper.showMessage("");
                    viewHelper.showPurchaseActions();
                }
            } else if ("1001".equals(errorCode)) {
                // Timestamp expired
                onCheckPurchaseFailure(1001, "时间戳过期");
            } else if ("2002".equals(errorCode)) {
                // Signature error
                onCheckPurchaseFailure(2002, "签名错误");
            } else if ("5001".equals(errorCode)) {
                // Login expired
                viewHelper.showState(0, null);
                viewHelper.showMessage("登录过期，请到快爆重新登录");
            }

        }
    }

    /**
     * onAllowEnter fires only after the user has been set on PaidSdk. The game id is then recorded
     * and PurchaseMonitor is started on the host activity. Finally the current id|type|token, nick
     * and avatar are copied to the "last" keys that code "103" compares against.
     */
    public static void onPaySuccess(HykbCheckActivity checkActivity, String gameId) {
        // Purchase verified, let the game continue
        PaidSdk.setUser(new HykbPaidUser(checkActivity.userId, checkActivity.userAvatar, checkActivity.userNick, checkActivity.userType, checkActivity.userToken));
        PaidSdk.getCallback().onAllowEnter();
        checkActivity.finish();
        CommonMananger.getInstance().setHykbGameId(gameId);
        PurchaseMonitor.getInstance().start(PaidSdk.getActivity(), gameId);
        // Remember the last verified account
        String userState = checkActivity.userId + "|" + checkActivity.userType + "|" + checkActivity.userToken;
        userState = EncryptHelper.b64Encode(userState);
        PreferencesUtils.saveUserStateLast(checkActivity.getApplicationContext(), userState);
        // Nick and avatar are read back from the preferences saved in onActivityResult, not from
        // the fields.
        PreferencesUtils.saveUserNickLast(checkActivity.getApplicationContext(), PreferencesUtils.getUserNick(checkActivity.getApplicationContext()));
        PreferencesUtils.saveUserAvatarLast(checkActivity.getApplicationContext(), PreferencesUtils.getUserAvatar(checkActivity.getApplicationContext()));

    }

    public final void onCheckPurchaseFailure(int code, String msg) {
        LogUtils.i("HykbCheckActivity", "onCheckPurchaseFailure code = " + code + ",msg = " + msg);
        // -4000 and -4001 are treated as network failures: the screen stays open in state 2 with a
        // network-permission message, and any other code is reported to the game as a rejection.
        if (code == -4001 || code == -4000) {
            viewHelper.showMessage("网络异常，请检查网络权限是否开启");
            viewHelper.showState(2, null);
        } else {
            PaidSdk.callback.onReject(code, msg);
        }
    }

    @Override
    public final void showNetworkBadDialog(ErrorBean errorBean) {

    }

    /**
     * As an inner class, the receiver reads the activity's state through the static getters. A
     * connectivity change retries verification only in state 3; a change to disconnected also
     * lands here, and submitVerification then just shows its network message. A
     * close-system-dialogs broadcast ends the check the same way as the keys in onKeyDown.
     */
    public class NetworkAndHomeChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (getCheckState(HykbCheckActivity.this) == INITIAL_STATE) {
                    // Nothing to resume before the check has started
                    return;
                }

                if (getCheckState(HykbCheckActivity.this) == 3) {
                    // Retry the user verification
                    startUserVerify(HykbCheckActivity.this, getUserId(HykbCheckActivity.this), getUserType(HykbCheckActivity.this), getUserToken(HykbCheckActivity.this), getTimeStamp(HykbCheckActivity.this));
                }
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                AppUtils.killAllProcess(PaidSdk.getActivity());
                finish();
                rejectIllegalClose(HykbCheckActivity.this);
            }

        }
    }

    /**
     * Reports the same 20001 rejection that onKeyDown sends for Back, Home and Menu.
     */
    public static void rejectIllegalClose(HykbCheckActivity checkActivity) {
        // Abnormal close
        PaidSdk.callback.onReject(20001, "illegal close check");
    }

    /**
     * These getters read the live fields, so a retry sends whatever onActivityResult stored last.
     */
    public static int getCheckState(HykbCheckActivity checkActivity) {
        return checkActivity.checkState;
    }

    public static String getUserId(HykbCheckActivity checkActivity) {
        return checkActivity.userId;
    }

    public static String getUserType(HykbCheckActivity checkActivity) {
        return checkActivity.userType;
    }

    public static String getUserToken(HykbCheckActivity checkActivity) {
        return checkActivity.userToken;
    }

    public static String getTimeStamp(HykbCheckActivity checkActivity) {
        return checkActivity.timeStamp;
    }

}
