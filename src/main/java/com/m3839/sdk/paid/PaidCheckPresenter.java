/*
 * Sends a purchase check as a POST to paid/check on the paid host and reports the outcome to a
 * PaidCheckView. init must run before checkPurchase, because it creates the HttpLoader that
 * checkPurchase uses. A success becomes a CheckResult, and an HTTP failure goes on as its code and
 * message.
 */
package com.m3839.sdk.paid;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Asks the paid host whether the user has bought the game.
 */
public class PaidCheckPresenter {
    public final PaidCheckView view;
    public HttpLoader loader;

    public PaidCheckPresenter(PaidCheckView view) {
        this.view = view;
    }

    public void init() {
        loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDKPaidHost());
    }

    public void checkPurchase(String appId, String userId, String userType, String userToken, String sign,
                              String timeStamp) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("user_id", userId);
        params.put("user_type", userType);
        params.put("user_token", userToken);
        params.put("sign", sign);
        // time_stamp is sent as given; PurchaseMonitor passes Unix seconds as a string.
        params.put("time_stamp", timeStamp);
        loader.requestPost("paid/check", params, null, new OnHttpRequestListener() {
            @Override
            public void onResponseSuccess(String responseStr) throws Exception {
                JSONObject object = new JSONObject(responseStr);
                JSONObject data = object.optJSONObject("data");
                // A response without a data object still yields a result: the empty object makes
                // each field "", so the view always gets the code.
                if (data == null) {
                    data = new JSONObject();
                }
                view.onCheckResult(new CheckResult(object.getString("code"), data.optString("user_id"),
                        data.optString("game_id"), data.optString("status")));
            }

            @Override
            public void onResponseError(int code, String msg) {
                view.onCheckPurchaseFailure(code, msg);
            }
        });
    }
}
