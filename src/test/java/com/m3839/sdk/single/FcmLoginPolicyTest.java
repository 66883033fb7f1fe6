/*
 * Shows FcmLoginPolicyDialogFragment on a plain Robolectric activity after SingleSdk's init with
 * app id app-1, then checks its texts and the know button. Without the Hykb app, the button shows
 * the install toast. After HykbApp.install, it starts the app's AuthorizeUserActivity carrying the
 * app id, and the dialog stays added.
 */
package com.m3839.sdk.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.m3839.sdk.TestHelper;
import com.m3839.sdk.single.ui.FcmLoginPolicyDialogFragment;
import com.m3839.sdk.stubs.HykbApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The anti-addiction notice shows its text and starts authentication in the Hykb app.
 */
@RunWith(RobolectricTestRunner.class)
public class FcmLoginPolicyTest {

    @Test
    public void knowButtonStartsAuthentication() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SingleSdk.Holder.INSTANCE.init(game, "app-1");
        FcmLoginPolicyDialogFragment dialog = FcmLoginPolicyDialogFragment.newInstance("未成年人游戏时间受限");
        dialog.show(game.getFragmentManager(), "fcm");
        // Runs the show transaction immediately, so getView is not null in the checks below.
        game.getFragmentManager().executePendingTransactions();

        assertEquals("未成年人游戏时间受限", TestHelper.text(dialog.getView(), R.id.tv_content));
        assertEquals("去认证", TestHelper.text(dialog.getView(), R.id.tv_know));
        // Without the Hykb app
        dialog.getView().findViewById(R.id.tv_know).performClick();
        assertEquals("请安装最新版好游快爆APP", ShadowToast.getTextOfLatestToast());

        // Installing the app between clicks sends the same dialog down the other branch.
        HykbApp.install(400);
        dialog.getView().findViewById(R.id.tv_know).performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity", intent.getComponent().getClassName());
        assertEquals("app-1", intent.getStringExtra("app_id"));
        assertTrue(dialog.isAdded());
    }
}
