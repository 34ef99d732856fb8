/*
 * Both tests create Smile2PayService under Robolectric and register its binder for the service
 * intent, so a bindService with that intent gets the service's binder in the same process. The
 * first test turns on soft security with CLOSE_FACE and waits for the verify callback's sub code.
 * The second watches QuavoRioProviderService.isLocalVerify become true for a verify without a
 * zimId, then false for one with a zimId. Each finally block restores the shared state it changed
 * and destroys the service.
 */
package app.smile.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.control.SoftSecurityManager;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.zoloz.smile2pay.Smile2PayService;
import com.alipay.zoloz.smile2pay.internal.ZolozImpl;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;
import com.alipay.zoloz.zface.orange.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NormalVerifierTest {

    /**
     * A merchant app's verify with a zimId reaches the face-pay service's verifier, whose gates answer
     * through its listener: while the server's soft-security rule closes the face flow, the client is
     * told Z1090.
     */
    @Test
    public void boundClientsVerifyIsAnsweredByTheVerifier() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent names its package, and this same intent is used both to build the service and
        // to register the bind target.
        Intent intent = new Intent("com.alipay.zoloz.smile2pay.Smile2PayService").setPackage("com.alipay.zoloz.smile");
        ServiceController<Smile2PayService> controller = Robolectric.buildService(Smile2PayService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, Smile2PayService.class), controller.get().onBind(intent));
        SoftSecurityManager security = SoftSecurityManager.getInstance();
        security.enableSs = true;
        security.securityRisk = "CLOSE_FACE";
        // offer does not block, and the queue has room for ten answers.
        final BlockingQueue<Smile2PayResponse> answers = new ArrayBlockingQueue<>(10);
        try {
            // A zimId with empty params is enough to reach the verifier's gates.
            new ZolozImpl(app).verify("zim-1", new HashMap<String, Object>(), new VerifyCallback() {
                @Override
                public void onResponse(Smile2PayResponse response) {
                    answers.offer(response);
                }
            });
            Smile2PayResponse answer = null;
            // Up to 200 rounds. Each idles the main looper, then waits up to 50 ms for an answer,
            // about ten seconds in all.
            for (int i = 0; i < 200 && answer == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                answer = answers.poll(50, TimeUnit.MILLISECONDS);
            }

            assertNotNull(answer);
            assertEquals(ZcodeConstants.ZCODE_SMILE_FORBIDDEN_SMILE_Soft_SECURITY, answer.getSubCode());
        } finally {
            // The flags are reset to disabled and "NO_RISK", so later tests that use the same
            // manager are not refused.
            security.enableSs = false;
            security.securityRisk = "NO_RISK";
            controller.destroy();
        }
    }

    /**
     * A merchant app's local verify (the client SDK's verifyMode 1, an Integer in its map) reaches the
     * face SDK's detect config: the face provider runs as a local (1:1) verify; a verify with a zimId
     * (verifyMode 0) does not.
     */
    @Test
    public void localVerifyConfiguresTheFaceSdkForLocalVerify() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the permissions PermissionActivity asks for.
        shadowOf(app).grantPermissions(PermissionActivity.PERMISSIONS_REQUEST);
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = new Intent("com.alipay.zoloz.smile2pay.Smile2PayService").setPackage("com.alipay.zoloz.smile");
        ServiceController<Smile2PayService> controller = Robolectric.buildService(Smile2PayService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, Smile2PayService.class), controller.get().onBind(intent));
        // The provider is the object whose isLocalVerify flag the test watches.
        QuavoRioProviderService provider = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        VerifyCallback ignored = new VerifyCallback() {
            @Override
            public void onResponse(Smile2PayResponse response) {
            }
        };
        try {
            ZolozImpl client = new ZolozImpl(app);
            // This verify passes no zimId.
            client.verify(new HashMap<String, Object>(), ignored);
            // Polls until the provider reports a local verify, giving up after 200 rounds of 50
            // ms.
            for (int i = 0; i < 200 && !provider.isLocalVerify(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue(provider.isLocalVerify());

            // Ends the first verify, as its answer would, before the second one starts.
            SmileToPayUtil.verifyEnd();
            client.verify("zim-1", new HashMap<String, Object>(), ignored);
            // Now waits for the flag to turn false after the verify that has a zimId.
            for (int i = 0; i < 200 && provider.isLocalVerify(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertFalse(provider.isLocalVerify());
        } finally {
            // the verifies' screens are never built here: end the running verify as its answer would
            SmileToPayUtil.verifyEnd();
            // Releasing the provider clears its state for later tests.
            provider.release();
            controller.destroy();
        }
    }
}
