package com.m3839.sdk.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.m3839.sdk.TestHelper;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.paid.ui.HykbCheckActivity;
import com.m3839.sdk.stubs.HykbApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaidCheckStartTest extends TestHelper {

    @Test
    public void initReachesTheHykbVerifyScreen() throws Exception {
        HykbApp.install(400);
        final HykbCheckActivity activity = openCheck(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        assertEquals("Stand-in Game", CommonMananger.getInstance().getGameName());
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.xmcy.hykb.app.ui.mine.PaySdkVerifyHorActivity", intent.getComponent().getClassName());
        assertEquals("app-1", intent.getStringExtra("app_id"));
        assertEquals("login_from_paysdk", intent.getStringExtra("user_info_sdk_quest"));
        assertFalse(intent.getBooleanExtra("need_auto_intent_login", true));
    }
}
