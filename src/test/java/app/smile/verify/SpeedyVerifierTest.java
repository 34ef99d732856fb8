/*
 * Creates Smile2PayService under Robolectric and registers its binder for the service intent. It
 * installs a merchant that has only a merchantId, then runs speedyVerify with serviceId "facepay".
 * The test waits for the callback's answer and checks the not-authorized sub code. It also checks
 * that the sub message is that code's message with "(appId)" appended.
 */
package app.smile.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.zoloz.smile2pay.Smile2PayService;
import com.alipay.zoloz.smile2pay.internal.ZolozImpl;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SpeedyVerifierTest {

    /**
     * A merchant app's speedy verify (the lite flow) reaches the face-pay service's lite verifier,
     * whose parameter check refuses a merchant installed without an app id.
     */
    @Test
    public void speedyVerifyRunsTheLiteVerifiersChecks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.alipay.zoloz.smile2pay.Smile2PayService").setPackage("com.alipay.zoloz.smile");
        ServiceController<Smile2PayService> controller = Robolectric.buildService(Smile2PayService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, Smile2PayService.class), controller.get().onBind(intent));
        final BlockingQueue<Smile2PayResponse> answers = new ArrayBlockingQueue<>(10);
        try {
            ZolozImpl client = new ZolozImpl(app);
            Map<String, Object> merchant = new HashMap<>();
            // The merchant map has a merchantId and no app id, which is the gap the check must
            // report.
            merchant.put("merchantId", "2088000000000001");
            // Installing comes before speedyVerify, so the lite verifier's parameter check sees
            // this merchant.
            client.install(merchant);
            Map<String, Object> params = new HashMap<>();
            params.put("serviceId", "facepay");
            client.speedyVerify(params, new VerifyCallback() {
                @Override
                public void onResponse(Smile2PayResponse response) {
                    answers.offer(response);
                }
            });
            Smile2PayResponse answer = null;
            // Up to 200 rounds of idling the main looper and waiting 50 ms for the answer.
            for (int i = 0; i < 200 && answer == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                answer = answers.poll(50, TimeUnit.MILLISECONDS);
            }

            assertNotNull(answer);
            assertEquals(ZcodeConstants.ZCODE_SMILE_NOAUTHORIZED, answer.getSubCode());
            // The expected sub message is ZcodeConstants' text for the code with "(appId)"
            // appended, e.g. message + "(appId)".
            assertEquals(ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SMILE_NOAUTHORIZED) + "(appId)", answer.getSubMsg());
        } finally {
            // The service is destroyed even when an assertion fails.
            controller.destroy();
        }
    }
}
