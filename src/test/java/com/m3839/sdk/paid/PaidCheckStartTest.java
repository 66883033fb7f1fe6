/*
 * Checks how the check screen opened by openCheck starts. With a recent enough Hykb app, it is
 * expected to start the app's verify screen for a result. Otherwise it stops, showing the action
 * button with a tag and a message. The tests vary the installed version, the server's paidType and
 * the network. They read the outcome from the started intent, the button tag, the message text and
 * the layout orientation.
 */
package com.m3839.sdk.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;

import com.m3839.sdk.TestHelper;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.paid.ui.HykbCheckActivity;
import com.m3839.sdk.stubs.HykbApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * PaidSdk.init opens the check screen, which fetches the config and asks the Hykb app.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidCheckStartTest extends TestHelper {

    @Test
    public void initReachesTheHykbVerifyScreen() throws Exception {
        HykbApp.install(400);
        final HykbCheckActivity activity = openCheck(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The verify request is started asynchronously, so the test waits for it instead of
        // peeking once.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        assertEquals("Stand-in Game", CommonMananger.getInstance().getGameName());
        // In landscape, the parent of the current-user box lays out horizontally; the portrait
        // case below expects vertical.
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) activity.findViewById(R.id.ll_current_user).getParent()).getOrientation());
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Landscape selects the horizontal verify screen, one of the activities HykbApp.install
        // registers. The orientation itself is also passed on as app_orientation.
        assertEquals("com.xmcy.hykb.app.ui.mine.PaySdkVerifyHorActivity", intent.getComponent().getClassName());
        assertEquals("app-1", intent.getStringExtra("app_id"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, intent.getIntExtra("app_orientation", -1));
        assertEquals("login_from_paysdk", intent.getStringExtra("user_info_sdk_quest"));
        // The read defaults to true, so getting false proves the extra was set to false and not
        // left out.
        assertFalse(intent.getBooleanExtra("need_auto_intent_login", true));
    }

    @Test
    public void versionAndNetworkBranchesStopInState2() throws Exception {
        // Not installed: the action button offers the download
        HykbCheckActivity activity = waitForAction(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Tag 1 marks the download case, and the message stays empty.
        assertEquals(1, activity.findViewById(R.id.btn_check_action).getTag());
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) activity.findViewById(R.id.ll_current_user).getParent()).getOrientation());
        assertEquals("", text(activity, R.id.tv_message));

        // Installed below the general minimum
        HykbApp.install((int) AppUtils.HYKB_MIN_VERSION_CODE - 1);
        activity = waitForAction(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals("当前快爆版本过低，请安装最新版", text(activity, R.id.tv_message));

        // Paid type 1: the general minimum is not enough, the popcorn one applies
        server.paidType = 1;
        HykbApp.install((int) AppUtils.HYKB_MIN_VERSION_CODE);
        activity = waitForAction(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // With paidType 1, exactly the general minimum is still too old.
        assertEquals("当前快爆版本过低，请安装最新版", text(activity, R.id.tv_message));
        // No verify request is started in that case.
        assertEquals(null, shadowOf(activity).peekNextStartedActivityForResult());

        // No network at startCheck
        server.paidType = 0;
        HykbApp.install(400);
        // A null active network makes startCheck take the no-network branch, which sets tag 2 on
        // the button.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = waitForAction(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(2, activity.findViewById(R.id.btn_check_action).getTag());
    }

    private HykbCheckActivity waitForAction(int orientation) throws Exception {
        final HykbCheckActivity activity = openCheck(orientation);
        idleUntil(() -> shown(activity, R.id.btn_check_action));
        return activity;
    }
}
