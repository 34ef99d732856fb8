/*
 * Tests the registry's ResultManager on three paths: an error page for a session it accepts, a
 * refusal for a bar token with no stored session, and a pushed success result. The two error tests
 * share showError, which calls showErrorResult with code Q30403 and waits until the callback has
 * given one result. Because PayResultPresentationManager is a process-wide singleton, each test
 * clears it first. Tests that leave a page up clear it again at the end, so the showing state
 * checked by one test is never a leftover from another.
 */
package com.alipay.dragonfly.framework.inside.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.inside.model.InsideResult;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.dragonfly.payresult.module.PayResultPresentationManager;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.iot.framework.api.ServiceManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultManagerTest {

    /**
     * Returns the whole list so callers read get(0), and asserts there is exactly one result
     * first.
     */
    private static List<InsideResult> showError(InsideParams params) throws Exception {
        final List<InsideResult> results = new CopyOnWriteArrayList<>();
        ResultManager manager = ServiceManager.getInstance().getService(ResultManager.class);
        assertNotNull(manager);
        // The second argument is passed as null, and only the first and third arguments vary
        // between the tests, which differ only in their params.
        manager.showErrorResult("Q30403", null, params, new InsideCallBack() {
            @Override
            public void onEvent(Map map) {
            }

            @Override
            public void onResult(InsideResult insideResult) {
                results.add(insideResult);
            }
        });
        // Idles the main looper and sleeps 20 ms for up to 100 rounds, about 2 s, and stops as
        // soon as a result arrives.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails if no result came within the wait, and also if more than one arrived by then.
        assertEquals(1, results.size());
        return results;
    }

    /** The registry's ResultManager shows the error page on the customer display and answers success. */
    @Test
    public void showsTheErrorPage() throws Exception {
        PayResultPresentationManager.getInstance().clearAllPresentation();
        InsideParams params = new InsideParams();
        // No session is stored for bar-1, while refusesAnUnknownSession, which leaves this flag
        // unset, gets Q1501. This test turns the flag off and expects success.
        params.validateBarCode = false;
        params.barToken = "bar-1";
        InsideResult result = showError(params).get(0);
        // The subCode is the failure message, so a refusal shows its code.
        assertTrue(result.subCode, result.isSuccess);
        assertTrue(PayResultPresentationManager.getInstance().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog());
        PayResultPresentationManager.getInstance().clearAllPresentation();
    }

    /** A bar code with no stored session is refused with Q1501 and no page is shown. */
    @Test
    public void refusesAnUnknownSession() throws Exception {
        PayResultPresentationManager.getInstance().clearAllPresentation();
        InsideParams params = new InsideParams();
        // Neither token was given to addSessions, so no session exists for them.
        params.barToken = "unknown-bar";
        params.ftoken = "unknown-ftoken";
        InsideResult result = showError(params).get(0);
        assertFalse(result.isSuccess);
        assertEquals("Q1501", result.subCode);
        // The manager was cleared at the start, so false here means the refusal showed no page.
        assertFalse(PayResultPresentationManager.getInstance().isShowing());
    }

    /** A pushed success whose payment names the payee but has no payer block is shown as the success page. */
    @Test
    public void showsAPushedSuccessWithoutPayer() throws Exception {
        PayResultPresentationManager.getInstance().clearAllPresentation();
        InsideParams payment = new InsideParams();
        payment.barToken = "bar-p";
        payment.ftoken = "ftoken-p";
        payment.dynamicIdType = "security_code";
        // Stores the session under both tokens, because the push below names the payment only by
        // its ftoken and dynamicIdType.
        PayResultConfig.getInstance().addSessions(payment.barToken, payment.ftoken, payment);
        JSONObject module = new JSONObject();
        module.put("type", "Payment");
        // The data value is a JSON string, not an object, and it holds a Payee block with no Payer
        // block.
        module.put("data", "{\"Payee\":{\"name\":\"Shop\",\"amount\":\"1.00\"}}");
        JSONObject payResult = new JSONObject();
        payResult.put("success", true);
        payResult.put("retCode", "SUCCESS");
        payResult.put("retMessage", "paid");
        payResult.put("modules", new JSONArray().fluentAdd(module));
        ResultManager manager = ServiceManager.getInstance().getService(ResultManager.class);
        // The callback ignores results, and the test checks the showing state instead.
        manager.showPushResult(payResult.toJSONString(), payment.ftoken, payment.dynamicIdType, new InsideCallBack() {
            @Override
            public void onEvent(Map map) {
            }

            @Override
            public void onResult(InsideResult insideResult) {
            }
        });
        // There is no result to wait for, so the looper is idled a fixed 20 rounds, about 400 ms,
        // before the showing state is checked.
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(PayResultPresentationManager.getInstance().isShowing());
        PayResultPresentationManager.getInstance().clearAllPresentation();
    }
}
