package app.quavorio.component;

import static org.junit.Assert.assertTrue;

import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.smile.launch.PayChannelChecker;
import device.sensor.AbstractSensorService;

@RunWith(RobolectricTestRunner.class)
public class QuavoRioLocalServiceTest {

    /** The start registers the bundle's local service, which gives the face flow its sensor service. */
    @Test
    public void startSetsTheFaceFlowsBioServices() {
        assertTrue(BioServiceManager.getInstance().getBioService(AbstractSensorService.class) instanceof PayChannelChecker);
    }
}
