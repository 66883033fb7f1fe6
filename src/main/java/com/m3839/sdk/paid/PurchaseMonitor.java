/*
 * Acts both as the Runnable posted on the main Looper and as the view of each PaidCheckPresenter
 * it creates, so only an answer schedules the next round. The running flag guards the answer path:
 * stop clears it and removes any pending post, so an answer arriving after stop schedules nothing
 * and rejects nothing. It reads the app id, user and callback from PaidSdk.
 */
package com.m3839.sdk.paid;

import android.app.Activity;

import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.paid.bean.HykbPaidUser;

/**
 * While the game runs, checks the verified user's purchase again every CHECK_INTERVAL ms. A code
 * other than "100" stops it and rejects the game; a network failure waits for the next round.
 */
public final class PurchaseMonitor implements PaidCheckView, Runnable {
    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
     */
    public static final long CHECK_INTERVAL = 5 * 60 * 1000L;

    public Activity activity;
    public boolean running;

    public static final class Holder {
        public static final PurchaseMonitor INSTANCE = new PurchaseMonitor();
    }

    public static PurchaseMonitor getInstance() {
        return Holder.INSTANCE;
    }

    public void start(Activity activity, String gameId) {
        // stop first removes a round already posted, so calling start again never leaves two
        // chains running.
        stop();
        this.activity = activity;
        running = true;
        HandlerUtils.runPostDelayed(this, CHECK_INTERVAL);
    }

    public void stop() {
        running = false;
        HandlerUtils.mainHandler.removeCallbacks(this);
    }

    /**
     * One round
     */
    @Override
    public void run() {
        HykbPaidUser user = PaidSdk.getUser();
        // A new presenter each round, initialised before the request because checkPurchase uses
        // the loader that init creates.
        PaidCheckPresenter presenter = new PaidCheckPresenter(this);
        presenter.init();
        // The timestamp is whole seconds as a string; 1700000000123 ms becomes "1700000000".
        presenter.checkPurchase(PaidSdk.getAppId(), user.getUserId(), user.getType(), user.getToken(),
                AppUtils.getSignInfo(activity), System.currentTimeMillis() / 1000 + "");
    }

    @Override
    public void onCheckResult(CheckResult result) {
        if (!running) {
            return;
        }
        if ("100".equals(result.code)) {
            HandlerUtils.runPostDelayed(this, CHECK_INTERVAL);
        } else {
            stop();
            PaidSdk.getCallback().onReject(Integer.parseInt(result.code), "purchase check failed, code = " + result.code);
        }
    }

    @Override
    public void onCheckPurchaseFailure(int code, String msg) {
        LogUtils.i("PurchaseMonitor", "onCheckPurchaseFailure code = " + code + ",msg = " + msg);
        if (running) {
            HandlerUtils.runPostDelayed(this, CHECK_INTERVAL);
        }
    }

    @Override
    public void showNetworkBadDialog(ErrorBean errorBean) {
        onCheckPurchaseFailure(errorBean.code, errorBean.msg);
    }
}
