/*
 * Base for Robolectric tests of the paid check. Before each test it starts SdkServer, points both
 * the paid and archive hosts at it, and builds a plain game Activity; after each test it stops the
 * server. The test itself is the PaidSdk.Callback, so every callback becomes a string in calls, in
 * order, for assertions. The helpers open the check screen the way a game would and pump the main
 * Looper until asynchronous answers have arrived.
 */
package com.m3839.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.paid.PaidSdk;
import com.m3839.sdk.paid.ui.HykbCheckActivity;
import com.m3839.sdk.stubs.HykbApp;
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
    /**
     * Entries are "allow" or "reject <code> <msg>", appended in the order the SDK calls back.
     */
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
        // Ten seconds in nanoseconds: 10 × 1_000_000_000 = 10_000_000_000.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            // Runs the queued main-Looper messages, where HTTP answers and posted callbacks land,
            // then sleeps briefly so background threads can post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    public static String now() {
        return System.currentTimeMillis() / 1000 + "";
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The check screen with the Hykb app at 400, once it has asked the app for the user (1001). */
    public HykbCheckActivity openToVerify() throws Exception {
        HykbApp.install(400);
        final HykbCheckActivity activity = openCheck(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return activity;
    }

    /** PaidSdk.init from the game, then the check screen it starts. */
    public HykbCheckActivity openCheck(int orientation) {
        PaidSdk.init(game, "app-1", orientation, this);
        // The Intent that PaidSdk.init passed to startActivity, reused below to build the screen.
        Intent started = shadowOf(game).getNextStartedActivity();
        // Robolectric keeps one list of started activities: drop the ones before this screen
        while (shadowOf(game).getNextStartedActivityForResult() != null) {
            shadowOf(game).getNextStartedActivity();
        }
        // setup drives create, start and resume, so the screen has finished its start-up before
        // the test sees it.
        return Robolectric.buildActivity(HykbCheckActivity.class, started).setup().get();
    }
}
