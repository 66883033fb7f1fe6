/*
 * Exercises HykbCheckActivity's buttons and its refusal to be closed. Outcomes are read from
 * started intents, the latest toast, the calls list and Robolectric's record of killed processes.
 * The first test switches the signed-in account through the Hykb app. The second walks the action
 * button's tags 1 to 3 and the 2002 answer to a switch. It then checks that the back key and the
 * close-system-dialogs broadcast each reject with 20001 and kill the game's own process.
 */
package com.m3839.sdk.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Process;
import android.view.KeyEvent;

import com.m3839.sdk.TestHelper;
import com.m3839.sdk.paid.ui.HykbCheckActivity;
import com.m3839.sdk.stubs.HykbApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The check screen's buttons, and the ways it may not be closed.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckScreenActionsTest extends TestHelper {

    @Test
    public void switchAccountVerifiesTheOtherUser() throws Exception {
        // Only user 43 is marked paid. The first answer, for 42, therefore ends on the screen with
        // the switch link, and only the switched account can be let in.
        server.markPaid("43", "1");
        HykbCheckActivity activity = openToVerify();
        HykbApp.answer(activity, 100, HykbApp.user("42", "Nick", now()));
        idleUntil(() -> shown(activity, R.id.tv_switch_account));

        activity.findViewById(R.id.tv_switch_account).performClick();
        // The switch starts the authorize screen, and the answer for 43 carries a null time stamp.
        // The test still expects allow, unlike the verify path, which stops when the time stamp is
        // missing.
        Intent request = HykbApp.answer(activity, 100, HykbApp.user("43", "Other", null));
        assertEquals("com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity", request.getComponent().getClassName());
        assertEquals("Stand-in Game", request.getStringExtra("app_name"));
        assertEquals("login_from_purchasesdk", request.getStringExtra("user_info_sdk_quest"));
        idleUntil(() -> !calls.isEmpty());
        assertEquals("[allow]", calls.toString());
        assertEquals("43", PaidSdk.getUser().getUserId());
        // PurchaseMonitor is a shared instance started on allow. Stopping it keeps its timed
        // re-check from running after this test.
        PurchaseMonitor.getInstance().stop();
    }

    @Test
    public void actionsAndClosingRules() throws Exception {
        // Tag 1, no Hykb app: the market page, 20002
        HykbCheckActivity activity = openCheck(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        idleUntil(() -> shown(activity, R.id.btn_check_action));
        // With no Hykb app installed, the button carries tag 1. Clicking it opens the market page,
        // finishes the screen and rejects with 20002.
        activity.findViewById(R.id.btn_check_action).performClick();
        assertEquals("market://details?id=com.xmcy.hykb", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
        assertEquals("[reject 20002 not install hykb app]", calls.toString());
        // Switch account without the app
        activity.findViewById(R.id.btn_switch_login).performClick();
        assertEquals("请安装最新版好游快爆APP", ShadowToast.getTextOfLatestToast());

        // Tag 2 asks the app again, with auto login
        HykbCheckActivity again = openToVerify();
        // A result code of 0 with no data leaves the error state. There, the same button asks the
        // app again with need_auto_intent_login set.
        HykbApp.answer(again, 0, null);
        again.findViewById(R.id.btn_check_action).performClick();
        assertTrue(shadowOf(again).getNextStartedActivityForResult().intent.getBooleanExtra("need_auto_intent_login", false));

        // Tag 3 and the goto-purchase text open the purchase screen, 20003
        HykbCheckActivity unpaid = openToVerify();
        HykbApp.answer(unpaid, 100, HykbApp.user("42", "Nick", now()));
        idleUntil(() -> shown(unpaid, R.id.tv_goto_purchase));
        unpaid.findViewById(R.id.btn_check_action).performClick();
        unpaid.findViewById(R.id.tv_goto_purchase).performClick();
        // Both the tag-3 button and the goto-purchase link start the purchase screen with request
        // code 1002. The two requests are queued and read in click order.
        for (int i = 0; i < 2; i++) {
            assertEquals(1002, shadowOf(unpaid).getNextStartedActivityForResult().requestCode);
        }
        // calls keeps every reject since the test began, so its indexes count on from the 20002
        // above.
        assertEquals("reject 20003 not purchase this game", calls.get(2));
        // A 2002 answer to the switch shows its message
        unpaid.findViewById(R.id.btn_switch_login).performClick();
        // A 2002 answer copies the user_info_sdk_failmsg extra into the message view.
        HykbApp.answer(unpaid, 2002, new Intent().putExtra("user_info_sdk_failmsg", "授权失败"));
        assertEquals("授权失败", text(unpaid, R.id.tv_message));

        // Back key and the close-system-dialogs broadcast kill the game
        openCheck(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("reject 20001 illegal close check", calls.get(3));
        // Resets the kill record and the calls, so the broadcast case is judged on its own.
        ShadowProcess.clearKilledProcesses();
        calls.clear();
        openCheck(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // The broadcast is delivered through the main looper, not during sendBroadcast itself. The
        // test therefore waits for the reject before checking the kill.
        idleUntil(() -> !calls.isEmpty());
        assertEquals("reject 20001 illegal close check", calls.get(0));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
