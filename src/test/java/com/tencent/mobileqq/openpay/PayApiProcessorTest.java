/*
 * Tests the pay processor from ApiProcessorFactory on both sides of a QQ wallet payment.
 * processApi turns a PayApi into a started activity intent. handleIntent turns a returned intent
 * into a PayResponse passed to the callback. The checks cover the intent's data, package, extras
 * and flags, and the supported QQ version string. They also check that an answer lacking the
 * expected marker extra is refused without calling back.
 */
package com.tencent.mobileqq.openpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;
import com.tencent.mobileqq.openpay.processor.ApiProcessorFactory;
import com.tencent.mobileqq.openpay.processor.IApiProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The QQ-wallet pay request goes out as an Intent, and the QQ app's answer comes back to the
 * listener.
 */
@RunWith(RobolectricTestRunner.class)
public class PayApiProcessorTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own processor.
     */
    private final IApiProcessor processor = ApiProcessorFactory.createPayApiProcessor();

    @Test
    public void processApiStartsTheWalletIntent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PayApi api = new PayApi();
        api.appId = "qq-app";
        api.tokenId = "token-1";
        // An application context is not an activity, so starting from it needs
        // FLAG_ACTIVITY_NEW_TASK. The flag check below expects that flag together with
        // MULTIPLE_TASK.
        processor.processApi(app, api);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("mqqwallet://open_pay/", intent.getDataString());
        assertEquals("com.tencent.mobileqq", intent.getPackage());
        // The calling app's own package name travels in the extras.
        assertEquals(app.getPackageName(), intent.getStringExtra("_mqqpay_payapi_packageName"));
        assertEquals("token-1", intent.getStringExtra("_mqqpay_payapi_tokenid"));
        // Compared with equals, so no flag other than these two may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK, intent.getFlags());
        assertEquals("5.3.0", processor.getSupportQQVersion());
    }

    @Test
    public void handleIntentReadsThePayAnswer() {
        final List<BaseResponse> responses = new ArrayList<>();
        Intent answer = new Intent().putExtra("_mqqpay_baseresp_retcode", -1)
                .putExtra("_mqqpay_payresp_transactionid", "tx-9");
        // Without the com_tencent_mobileqq_open_pay marker, the answer is refused and the callback
        // is never called.
        assertFalse(processor.handleIntent(answer, responses::add));
        assertFalse(processor.handleIntent(answer.putExtra("com_tencent_mobileqq_open_pay", "other"), responses::add));
        assertTrue(responses.isEmpty());

        // putExtra replaces the marker on the same intent, so only its value changes between the
        // last two calls.
        assertTrue(processor.handleIntent(answer.putExtra("com_tencent_mobileqq_open_pay", "com.tencent.mobileqq.open.pay"), responses::add));
        assertEquals(1, responses.size());
        // The response carries both the transaction id and the -1 return code from the answer's
        // extras.
        assertEquals("tx-9", ((PayResponse) responses.get(0)).transactionId);
        assertEquals(-1, responses.get(0).retCode);
    }
}
