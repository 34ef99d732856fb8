package camera.ifaa.org.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.hardware.HardwareBuffer;

import org.ifaa.service.IFAAService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IFAAServiceProxyTest {
    @Test
    public void teeServiceAnswersOverItsBinder() {
        IFAAServiceProxy proxy = new IFAAServiceProxy(new IFAAService());
        assertEquals(42, proxy.ping(42));
        assertEquals(IFAAService.VERSION, proxy.getVersion());
        HardwareBuffer frame = HardwareBuffer.create(640, 480, HardwareBuffer.RGBA_8888, 1, HardwareBuffer.USAGE_CPU_READ_OFTEN);
        byte[] reply = proxy.sendBuffer(frame, new byte[]{1, 2}, new byte[]{3});
        assertNotNull(reply);
        assertEquals(32, reply.length);
    }
}
