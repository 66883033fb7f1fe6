/*
 * Feeds Hykb app answers into the check screen with HykbApp.answer and checks what follows. An
 * allowed user is stored and the purchase monitor starts running. An unpaid user sees the purchase
 * screen with one or two accounts. Other answers end in the error state with a message. Result
 * code 100 with complete user extras goes to the server. Codes 2002 and 0, a missing or stale time
 * stamp, no network and an unreachable host each take their own branch.
 */
package com.m3839.sdk.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.m3839.sdk.TestHelper;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.paid.ui.HykbCheckActivity;
import com.m3839.sdk.stubs.HykbApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Hykb app's answer is verified on the server; the game is let in or turned away.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidCheckVerifyTest extends TestHelper {

    @Test
    public void paidUserIsLetIn() throws Exception {
        // With 42 marked paid, the server's purchase check passes, and the screen allows and
        // finishes.
        server.markPaid("42", "1");
        HykbCheckActivity activity = openToVerify();
        HykbApp.answer(activity, 100, HykbApp.user("42", "Nick", now()));
        idleUntil(() -> !calls.isEmpty());

        assertEquals("[allow]", calls.toString());
        assertEquals("42", PaidSdk.getUser().getUserId());
        assertTrue(activity.isFinishing());
        // 9001 is the game id the server returns with a passing check.
        assertEquals("9001", CommonMananger.getInstance().getHykbGameId());
        assertTrue(PurchaseMonitor.getInstance().running);
        // The last verified state is stored as id|type|token, built from the answer's extras: id
        // 42, type 1, token token-42.
        assertEquals("42|1|token-42", PreferencesUtils.getUserStateLast(game));
        PurchaseMonitor.getInstance().stop();
    }

    @Test
    public void unpaidUserIsOfferedThePurchase() throws Exception {
        HykbCheckActivity activity = answerAndWait("42");
        // Nobody is marked paid, so the check fails and the button gets tag 3. No reject is sent
        // yet.
        assertEquals(3, activity.findViewById(R.id.btn_check_action).getTag());
        assertTrue(shown(activity, R.id.ll_current_user) && shown(activity, R.id.tv_switch_account));
        assertFalse(shown(activity, R.id.ll_last_user));
        // "Nick42" shows that the nick on screen comes from this answer, not from storage.
        assertEquals("Nick42", text(activity.findViewById(R.id.ll_current_user), R.id.tv_user_nick));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void answerBranches() throws Exception {
        // A last verified account of another id: both accounts are compared
        PreferencesUtils.saveUserStateLast(game, EncryptHelper.b64Encode("7|1|t7"));
        PreferencesUtils.saveUserNickLast(game, "Nick7");
        HykbCheckActivity activity = answerAndWait("42");
        assertTrue(shown(activity, R.id.ll_last_user));
        assertEquals("7", text(activity.findViewById(R.id.ll_last_user), R.id.tv_user_id));
        // The same id: one account
        activity = answerAndWait("7");
        assertFalse(shown(activity, R.id.ll_last_user));
        assertTrue(shown(activity, R.id.tv_goto_purchase));

        // Missing field, 2002 and 0 end in state 2
        activity = openToVerify();
        HykbApp.answer(activity, 100, HykbApp.user("42", "Nick", null));
        // A null time_stamp counts as a missing field. The test checks the button without waiting,
        // so no server round trip is expected.
        assertTrue(shown(activity, R.id.btn_check_action));
        activity = openToVerify();
        HykbApp.answer(activity, 2002, new Intent().putExtra("user_info_sdk_failmsg", "账号异常"));
        assertEquals("账号异常", text(activity, R.id.tv_message));
        activity = openToVerify();
        HykbApp.answer(activity, 0, null);
        // Code 0 with no data falls back to the default failure message.
        assertEquals("登录失败", text(activity, R.id.tv_message));

        // A stale timestamp is rejected
        activity = openToVerify();
        // A time stamp of 1000 seconds is far outside the server's 300-second window. The check
        // answers 1001, and the screen rejects with that code.
        HykbApp.answer(activity, 100, HykbApp.user("42", "Nick", "1000"));
        idleUntil(() -> !calls.isEmpty());
        assertEquals("[reject 1001 时间戳过期]", calls.toString());

        // No network at submit, then a connectivity broadcast retries
        final HykbCheckActivity offline = openToVerify();
        ConnectivityManager manager = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be restored after the offline submit.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        HykbApp.answer(offline, 100, HykbApp.user("42", "Nick", now()));
        idleUntil(() -> "请检测网络".equals(text(offline, R.id.tv_message)));
        shadowOf(manager).setActiveNetworkInfo(network);
        // The connectivity broadcast makes the screen submit again. This time the submit reaches
        // the server and ends on the unpaid screen.
        offline.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> shown(offline, R.id.tv_switch_account));

        // Server unreachable
        final HykbCheckActivity unreachable = openToVerify();
        // Loopback port 1 serves as a host that refuses connections. The failure is expected to
        // show the permission hint in the error state.
        GlobalManager.getInstance().getApiConfig().apiSDKPaidHost().currentHost = "http://127.0.0.1:1/";
        HykbApp.answer(unreachable, 100, HykbApp.user("42", "Nick", now()));
        idleUntil(() -> shown(unreachable, R.id.btn_check_action));
        assertEquals("网络异常，请检查网络权限是否开启", text(unreachable, R.id.tv_message));
    }

    /**
     * Answers as user id with nick "Nick"+id, then waits for the switch link, which appears on the
     * unpaid screen.
     */
    private HykbCheckActivity answerAndWait(String userId) throws Exception {
        final HykbCheckActivity activity = openToVerify();
        HykbApp.answer(activity, 100, HykbApp.user(userId, "Nick" + userId, now()));
        idleUntil(() -> shown(activity, R.id.tv_switch_account));
        return activity;
    }
}
