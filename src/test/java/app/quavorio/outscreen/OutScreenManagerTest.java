/*
 * Covers OutScreenManager in two ways. The first test opens one UI-flow page in a CompActivity and
 * binds an in-process Smile2PayService. It then installs a client and calls preCapture, and checks
 * that the host activity finishes and the manager's state becomes 1. Its finally block tears down
 * the process-wide singletons and services and idles the looper. The second test uses a fresh
 * manager already in the dismissing state 3. It sends two show requests and checks that the latest
 * StartupData ends up in the pending finish callback.
 */
package app.quavorio.outscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.precapture.PreCaptureManager3;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.uiflow.biz.comp.UIFlowServiceImplTest;
import com.alipay.iot.middleware.uiflow.biz.ui.CompActivity;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.zoloz.smile2pay.Smile2PayService;
import com.alipay.zoloz.smile2pay.internal.ZolozImpl;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;
import com.alipay.zoloz.zface.orange.PermissionActivity;
import com.alipay.zoloz.zface.orange.StartupData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OutScreenManagerTest {

    /**
     * A merchant app's pre-capture (after its install) prepares the capture off screen: the pages of
     * the UI flow still open are told to close (action_force_finish), and their host activity finishes.
     */
    @Test
    public void preCaptureClosesTheOpenFlowPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionActivity.PERMISSIONS_REQUEST);
        ShadowSettings.setCanDrawOverlays(true);
        List<UIFlowServiceImplTest.Page> pages = new ArrayList<>();
        // startFlow records the opened pages in the list, and the host activity is built from the
        // next intent the flow started.
        UIFlowServiceImplTest.startFlow(app, new UIFlowServiceImplTest.PageData(), pages, new ArrayList<>());
        ActivityController<CompActivity> host = Robolectric.buildActivity(CompActivity.class,
                UIFlowServiceImplTest.nextStartedActivity()).setup();
        // The idle lets the flow create its page inside the host, so exactly one page is open
        // before the pre-capture.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.size());
        assertFalse(host.get().isFinishing());

        Intent intent = new Intent("com.alipay.zoloz.smile2pay.Smile2PayService").setPackage("com.alipay.zoloz.smile");
        ServiceController<Smile2PayService> controller = Robolectric.buildService(Smile2PayService.class, intent).create();
        // As in the verify test, binds for this intent go to the controller's in-process service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, Smile2PayService.class), controller.get().onBind(intent));
        QuavoRioProviderService provider = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        try {
            ZolozImpl client = new ZolozImpl(app);
            Map<String, Object> merchant = new HashMap<>();
            merchant.put("merchantId", "2088000000000001");
            client.install(merchant);
            client.preCapture("zim-1", new HashMap<>(), new VerifyCallback() {
                @Override
                public void onResponse(Smile2PayResponse response) {
                }
            });
            // Turns the main looper for up to 10000 ms until the host activity is finishing.
            IoTServiceHost.runMainLooperUntil(10000, () -> host.get().isFinishing());

            assertTrue(host.get().isFinishing());
            assertEquals(1, OutScreenManager.INSTANCE.state);
        } finally {
            // OutScreenManager.INSTANCE and PreCaptureManager3 live for the whole process, so both
            // are destroyed before the verify ends and the services close. The last idle runs
            // whatever the teardown posted.
            OutScreenManager.INSTANCE.destroy();
            PreCaptureManager3.getInstance().destroy();
            SmileToPayUtil.verifyEnd();
            provider.release();
            controller.destroy();
            host.destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A show request that comes while an earlier one waits for the last screen's dismissal is
     * retried in its place, with its own startup data, until the retries run out.
     */
    @Test
    public void showRequestDuringADismissRetryIsRetried() {
        // A new manager is used instead of INSTANCE, so the state set here does not touch the
        // shared one.
        OutScreenManager manager = new OutScreenManager();
        manager.state = 3; // the last out-screen presentation is being dismissed
        OutScreenManager.showOutScreen(manager, false, new StartupData(), null);
        StartupData latest = new StartupData();
        // The second request, with its own StartupData, should take the place of the first in the
        // pending retry.
        OutScreenManager.showOutScreen(manager, false, latest, null);
        // The idle runs the retries posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(latest, manager.finishCallback.startupData);
        // After the looper is idle, the retry count is expected to be 4.
        assertEquals(4, manager.dismissRetryCount);
    }
}
