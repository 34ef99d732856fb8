/*
 * Checks under Robolectric that launching the floating service through SmileLauncher produces a
 * start intent marked for the foreground, and that the service started from that intent shows a
 * FloatPresentation holding the same StartupData object. The test first initializes the face
 * provider taken from ServiceManager, then launches. It then scans the shadow application's queue
 * of started services for the FloatScreenService intent. Finally it drives the service's lifecycle
 * with a ServiceController built from that intent.
 */
package com.alipay.zoloz.zface.orange.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.smile.launch.SmileLauncher;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;

import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.StartupData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class FloatScreenServiceTest {

    /**
     * The verify flow's launcher hands the startup data to the face provider and starts the
     * floating service in the foreground; the service shows the floating presentation with that
     * startup data.
     */
    @Test
    public void launchedServiceShowsTheFloatingPresentationInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        StartupData startupData = new StartupData();
        startupData.sceneText = "付款";
        // The verify flow readies the face provider before it launches the page (ParamsManager).
        QuavoRioProviderService provider = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        provider.init(provider.getCurrentBioAppDescription());
        new SmileLauncher(app).startQuavoRio(FloatScreenService.class, startupData, null, false);
        // The launcher may start other services first, so the queue is drained until an intent
        // naming FloatScreenService appears; once the queue is empty getNextStartedService yields
        // null, and the loop then fails with a NullPointerException.
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started.getComponent() == null
                || !FloatScreenService.class.getName().equals(started.getComponent().getClassName()));
        // The defaults false and -1 make a missing extra fail these checks, so both extras must
        // really be present, with true and 0.
        assertTrue(started.getBooleanExtra("key_foreground_service", false));
        assertEquals(0, started.getIntExtra("keyType", -1));

        // Building from the captured intent replays exactly what the launcher sent;
        // startCommand(0, 1) means no flags and start id 1.
        ServiceController<FloatScreenService> controller = Robolectric.buildService(FloatScreenService.class, started)
                .create().startCommand(0, 1);
        FloatScreenService service = controller.get();

        assertTrue(service.presentation instanceof FloatPresentation);
        assertTrue(service.presentation.isShowing());
        // assertSame checks identity, so the presentation must hold the very StartupData instance
        // handed to the launcher.
        assertSame(startupData, ((BasePresentation) service.presentation).getStartupData());
        // A recorded foreground notification shows the service called startForeground.
        assertTrue(shadowOf(service).getLastForegroundNotification() != null);
        // Runs onDestroy so the service's lifecycle ends inside this test.
        controller.destroy();
    }
}
