/*
 * Calls the face-pay service's binder in-process and registers an AIDL callback that queues each
 * result map. It switches on the soft-security refusal in the SoftSecurityManager singleton, then
 * sends two verifies and checks the subCode of each result. The singleton's fields are restored in
 * finally, so later tests see no risk.
 */
package com.alipay.zoloz.smile2pay.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import app.control.SoftSecurityManager;

import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Smile2PayServiceTest {

    /**
     * A client of the old face-pay AIDL registers its callback and verifies a zimId: the verifier's
     * answer comes back to it as a result map (here the soft-security refusal, Z1090); a verify
     * without a zimId is refused as Z1052.
     */
    @Test
    public void verifyResultReachesTheRegisteredCallback() throws Exception {
        Intent intent = new Intent();
        ServiceController<Smile2PayService> controller = Robolectric.buildService(Smile2PayService.class, intent).create();
        ISmile2PayService service = ISmile2PayService.Stub.asInterface(controller.get().onBind(intent));
        // Raw Map because the AIDL callback receives a raw Map.
        final BlockingQueue<Map> results = new ArrayBlockingQueue<>(10);
        service.zolozAddCallback(new ISmile2PayServiceCallback.Stub() {
            @Override
            public void smile2PayResponse(Map res) {
                results.offer(res);
            }
        });
        SoftSecurityManager security = SoftSecurityManager.getInstance();
        // Refusal is switched on after the callback is registered and before either verify.
        security.enableSs = true;
        security.securityRisk = "CLOSE_FACE";
        try {
            // The empty zimId goes first, so its refusal is expected to be the first result
            // queued.
            service.zolozVerify("", new HashMap());
            service.zolozVerify("zim-1", new HashMap());

            // Results are taken in call order, waiting up to 5 s each: first the empty-zimId
            // refusal, then the soft-security answer.
            Map refused = results.poll(5, TimeUnit.SECONDS);
            Map answered = results.poll(5, TimeUnit.SECONDS);
            assertNotNull(answered);
            assertEquals(ZcodeConstants.ZCODE_ZIMID_NULL, refused.get("subCode"));
            assertEquals(ZcodeConstants.ZCODE_SMILE_FORBIDDEN_SMILE_Soft_SECURITY, answered.get("subCode"));
        } finally {
            // Restored even if an assertion failed.
            security.enableSs = false;
            security.securityRisk = "NO_RISK";
            controller.destroy();
        }
    }
}
