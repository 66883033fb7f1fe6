/*
 * Sends a GET to paid/config on the paid host with the app id from PaidSdk, so PaidSdk.init must
 * have run first. On code "100" it stores the paid type in preferences and the game name and icon
 * in CommonMananger. onConfigFetched carries no data, so callers read what was stored.
 */
package com.m3839.sdk.paid;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.PreferencesUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Fetches the game's paid config (paid type, name, icon); the callback runs whether or not it
 * came, so the check goes on with what it has.
 */
public final class PaidConfigRequest {

    public interface Callback {
        void onConfigFetched();
    }

    public static void fetch(final Callback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", PaidSdk.getAppId());
        new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDKPaidHost())
                .requestGet("paid/config", params, null, new OnHttpRequestListener() {
                    @Override
                    public void onResponseSuccess(String responseStr) throws Exception {
                        JSONObject object = new JSONObject(responseStr);
                        // Any other code leaves the stored values as they were, so getPaidType
                        // keeps the last saved type, or 0.
                        if ("100".equals(object.getString("code"))) {
                            JSONObject data = object.getJSONObject("data");
                            // optInt gives 0 when paid_type is absent, the same as getPaidType's
                            // default.
                            PreferencesUtils.savePaidType(GlobalManager.getInstance().getContext(), data.optInt("paid_type"));
                            CommonMananger.getInstance().setGameName(data.optString("game_name"));
                            CommonMananger.getInstance().setGameIcon(data.optString("game_icon"));
                        }
                        callback.onConfigFetched();
                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        LogUtils.e("PaidConfigRequest", "fetch code = " + code + ",msg = " + msg);
                        callback.onConfigFetched();
                    }
                });
    }
}
