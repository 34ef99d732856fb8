/*
 * Calls face-scan components through the in-process bus. Each test calls serveLocalService first
 * so the bus answers locally, then gets the bus from the registry. It then invokes a component by
 * app id and name with a params Bundle and a monitoring Bundle. SoldeTecTestHost.call takes the
 * callback-style invoke and returns its ServiceResult, so the assertions read the result directly.
 */
package app.quavorio.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.soldetec.SoldeTecTestHost;
import com.alipay.iot.framework.soldetec.api.ServiceResult;
import com.alipay.iot.framework.soldetec.api.SoldeTecFrameworkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceSmileInstallComponentTest {

    /** The bus reaches the install component that the bundle's MetaInfo registers; it hands the params to the face-pay client. */
    @Test
    public void installIsAnsweredThroughTheBus() {
        SoldeTecTestHost.serveLocalService();
        SoldeTecFrameworkService bus = ServiceManager.getInstance().getService(SoldeTecFrameworkService.class);
        Bundle params = new Bundle();
        params.putString("merchantId", "2088000000000001");

        ServiceResult installed = SoldeTecTestHost.call(cb -> bus.invoke("2021001", "SoldeTecFaceSmileInstall",
                params, monitored(bus), cb));

        // The outer code and the result Bundle's subCode string are both expected to be 1000.
        assertEquals(1000, installed.code);
        assertEquals("1000", installed.result.getString("subCode"));
    }

    /** Detection with no face-pay service to bind ends in a failed result. */
    @Test
    public void detectWithoutFacePayServiceFails() {
        SoldeTecTestHost.serveLocalService();
        SoldeTecFrameworkService bus = ServiceManager.getInstance().getService(SoldeTecFrameworkService.class);
        Bundle params = new Bundle();
        params.putInt("mode", 1);

        ServiceResult detected = SoldeTecTestHost.call(cb -> bus.invoke("2021001", "SoldeTecFaceSmileEntryDetector",
                params, monitored(bus), cb));

        // The default of true means a result without a success key fails this assertion.
        assertFalse(detected.result.getBoolean("success", true));
    }

    /**
     * Each call gets a fresh monitor log id from the bus under the soldeTecMonitorId key.
     */
    private static Bundle monitored(SoldeTecFrameworkService bus) {
        Bundle extInfo = new Bundle();
        extInfo.putString("soldeTecMonitorId", bus.newSoldeTecMonitorLogId());
        return extInfo;
    }
}
