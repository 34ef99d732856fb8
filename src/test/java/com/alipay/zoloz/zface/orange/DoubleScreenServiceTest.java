package com.alipay.zoloz.zface.orange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.Display;

import app.smile.launch.SmileLauncher;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDisplayManager;

@RunWith(RobolectricTestRunner.class)
public class DoubleScreenServiceTest {

    /**
     * Second screen: on a terminal with a customer display, the verify flow's launcher starts
     * the second-screen service in the foreground, which shows the presentation for the startup data
     * on the customer display, not on the cashier's.
     */
    @Test
    public void presentationShowsOnTheCustomerDisplay() {
        Application app = RuntimeEnvironment.getApplication();
        int customerDisplay = ShadowDisplayManager.addDisplay("w320dp-h470dp");
        StartupData startupData = new StartupData();
        startupData.doubleDisplays = true;
        // The verify flow readies the face provider before it launches the page (ParamsManager).
        QuavoRioProviderService provider = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        provider.init(provider.getCurrentBioAppDescription());
        new SmileLauncher(app).startQuavoRio(DoubleScreenService.class, startupData, null, false);
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started.getComponent() == null
                || !DoubleScreenService.class.getName().equals(started.getComponent().getClassName()));

        ServiceController<DoubleScreenService> controller = Robolectric.buildService(DoubleScreenService.class, started)
                .create().startCommand(0, 1);
        DoubleScreenService service = controller.get();
        try {
            assertTrue(service.mPresentation.isShowing());
            assertEquals(customerDisplay, service.mPresentation.getDisplay().getDisplayId());
            assertNotEquals(Display.DEFAULT_DISPLAY, customerDisplay);
        } finally {
            // the flow's end: the page is dismissed, then the service stops
            service.mPresentation.dismiss();
            controller.destroy();
            provider.release();
            ShadowDisplayManager.removeDisplay(customerDisplay);
        }
    }
}
