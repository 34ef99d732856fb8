/*
 * Activates a device, then serves from a local gateway a remote config that names a mini-app as
 * PayResult.rocketAppId. It forces marketing config syncs until PayResultConfig holds that id. The
 * test then initialises the tiny service and calls RocketResultService. It waits for the rocket
 * presentation's container to get a child CubeView, gives that view's rocket a surface, and checks
 * that the mini-app engine started the configured app. The looper is paused, so every wait idles
 * the main looper by hand between short sleeps.
 */
package com.alipay.soldetec.payresult.rocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;
import android.view.ViewGroup;

import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.dragonfly.payresult.module.rocket.RocketPresentationManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.TinyServiceImplTest;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.framework.tiny.api.ui.CubeView;
import com.alipay.iot.iotiny.engine.MiniAppEngine;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.service.shell.SdkService;
import com.alipay.zoloz.marketing.MarketingConfigManager;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.Map;

import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RocketResultServiceTest {

    /** The success page runs the result-page mini-app whose id the remote config gives (PayResult.rocketAppId). */
    @Test
    public void successPageRunsTheConfiguredMiniApp() throws Exception {
        String appId = TinyServiceImplTest.BUILT_IN_APP;
        SdkService.setFact("sn", "SN-RR-01");
        SdkService.setFact("apdidtoken", "apdid-rr");
        // The device facts are set before activation, and the test requires the activation to
        // succeed.
        assertTrue(IoTServiceHost.activateDevice("2088000000000017"));
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        // The config value is a JSON object whose PayResult entry carries rocketAppId.
        gateway.configs.put("smileMiscConfig", "{\"PayResult\":{\"rocketAppId\":\"" + appId + "\"}}");
        gateway.start();
        try {
            // a sync within 5 s of the last one is dropped: ask again until one runs
            for (int i = 0; i < 20 && !appId.equals(PayResultConfig.getInstance().getRocketAppId()); i++) {
                // Up to 20 forced syncs, half a second apart, stopping as soon as the config holds
                // the app id.
                MarketingConfigManager.getInstance(RuntimeEnvironment.getApplication()).forceUpdate("test");
                Thread.sleep(500);
            }
        } finally {
            // The gateway is stopped in a finally block, so it shuts down even if a sync throws;
            // the app id is asserted after it stops.
            gateway.stop();
        }
        assertEquals(appId, PayResultConfig.getInstance().getRocketAppId());
        // TinyService is initialised after the config holds the app id and before
        // RocketResultService is called.
        ServiceManager.getInstance().getService(TinyService.class).init(false);

        // Both callbacks ignore what they receive; the test reads the outcome from the
        // presentation instead.
        RocketResultService.getInstance().call(2000, new InsideParams(), new IGeneralCallback.Stub() {
            @Override
            public void onResponse(GeneralResponse response) {
            }

            @Override
            public void onEvent(Map map) {
            }
        });
        ViewGroup container = null;
        // Up to 300 rounds of idle plus a 10 ms sleep. Each round re-reads the container, which
        // stays null while no rocket presentation shows, until the container has a child.
        for (int i = 0; i < 300 && (container == null || container.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            container = RocketPresentationManager.getInstance().isShowing() ? (ViewGroup) RocketPresentationManager.getInstance()
                    .getRocketResultPresentation(RuntimeEnvironment.getApplication(), null).findViewById(R.id.rocket_container) : null;
        }
        assertNotNull(container);
        // The container's first child is cast to the CubeView that hosts the mini-app.
        CubeView cubeView = (CubeView) container.getChildAt(0);
        // The rocket is given an 800 by 480 RGBA surface before the engine's app id is awaited.
        cubeView.getRocket().onSurfaceChanged(new Surface(new SurfaceTexture(false)), PixelFormat.RGBA_8888, 800, 480);
        MiniAppEngine.App app = MiniAppEngine.appOf(cubeView.getRocket());
        // The engine sets appId asynchronously; the loop waits up to 300 rounds of idle plus a 10
        // ms sleep for it.
        for (int i = 0; i < 300 && app.appId == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(appId, app.appId);
    }
}
