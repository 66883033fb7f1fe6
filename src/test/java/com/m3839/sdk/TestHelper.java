package com.m3839.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.paid.PaidSdk;
import com.m3839.sdk.paid.ui.HykbCheckActivity;
import com.m3839.sdk.stubs.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared setup: the stand-in server on both hosts, a game activity, and a callback that records
 * what the SDK tells the game.
 */
public abstract class TestHelper implements PaidSdk.Callback {
    public SdkServer server;
    public Activity game;
    public final List<String> calls = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new SdkServer();
        GlobalManager.getInstance().getApiConfig().apiSDKPaidHost().currentHost = server.url();
        GlobalManager.getInstance().getApiConfig().apiSDKArchiveHost().currentHost = server.url();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Override
    public void onAllowEnter() {
        calls.add("allow");
    }

    @Override
    public void onReject(int code, String msg) {
        calls.add("reject " + code + " " + msg);
    }

    /** Runs the main Looper until the condition holds (background answers arrive there). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** PaidSdk.init from the game, then the check screen it starts. */
    public HykbCheckActivity openCheck(int orientation) {
        PaidSdk.init(game, "app-1", orientation, this);
        Intent started = shadowOf(game).getNextStartedActivity();
        shadowOf(game).getNextStartedActivityForResult();
        return Robolectric.buildActivity(HykbCheckActivity.class, started).setup().get();
    }
}
