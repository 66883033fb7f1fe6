/*
 * Lets user 42 in through the check screen with a chosen purchase status, then advances the main
 * looper's clock to drive PurchaseMonitor's timed re-checks. With status 1 the monitor keeps
 * running, so withdrawing the purchase makes the next round reject with 103 and stop. With status
 * 0 the monitor never starts, so no later reject appears.
 */
package com.m3839.sdk.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.m3839.sdk.TestHelper;
import com.m3839.sdk.paid.ui.HykbCheckActivity;
import com.m3839.sdk.stubs.HykbApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * After the game is let in, the purchase is checked again at a fixed interval.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseMonitorTest extends TestHelper {

    @Test
    public void takenBackPurchaseRejectsTheGame() throws Exception {
        letIn("1");
        assertTrue(PurchaseMonitor.getInstance().running);
        server.unmarkPaid("42");
        // Advancing by exactly CHECK_INTERVAL fires one round. Its server answer arrives later,
        // hence the wait for a second call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PurchaseMonitor.CHECK_INTERVAL));
        idleUntil(() -> calls.size() == 2);
        assertEquals("[allow, reject 103 purchase check failed, code = 103]", calls.toString());
        assertFalse(PurchaseMonitor.getInstance().running);
    }

    @Test
    public void statusZeroRunsNoRound() throws Exception {
        letIn("0");
        server.unmarkPaid("42");
        assertFalse(PurchaseMonitor.getInstance().running);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PurchaseMonitor.CHECK_INTERVAL * 2));
        // Two intervals pass, and the sleep gives any background request time to answer before the
        // final idle. An absent reject then means no round ran, not a late one.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[allow]", calls.toString());
    }

    private void letIn(String status) throws Exception {
        server.markPaid("42", status);
        HykbCheckActivity activity = openToVerify();
        HykbApp.answer(activity, 100, HykbApp.user("42", "Nick", now()));
        idleUntil(() -> !calls.isEmpty());
    }
}
