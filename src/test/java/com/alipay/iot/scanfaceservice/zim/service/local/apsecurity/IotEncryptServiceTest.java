package com.alipay.iot.scanfaceservice.zim.service.local.apsecurity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.util.Base64;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.security.SecurityAPI;
import com.alipay.iot.service.shell.IoTServiceHost;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IotEncryptServiceTest {

    /** The registry's face encryption service seals and signs face data with the device's keys, named by the device's key id. */
    @Test
    public void faceDataIsSealedAndSignedByTheDevice() throws Exception {
        IoTServiceHost.activateDevice("2088000000000010");
        SecurityAPI security = APIManager.getInstance().getSecurityApi();
        ExtEncryptService service = ServiceManager.getInstance().getService(ExtEncryptService.class);
        assertNotNull(service);
        // the key id is fetched again in the background (as on the registry's reset)
        service.reset();
        IoTServiceHost.await(10000, () -> {
            service.init();
            return service.getKid() != null;
        });
        assertArrayEquals(security.getFaceKID().getBytes(), service.getKid());

        byte[] face = "face-feature".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(security.faceSign(face).getBytes(), service.sign(face));
        byte[] sealed = service.encrypt(face);
        assertEquals(12 + face.length + 16, Base64.decode(sealed, Base64.NO_WRAP).length);
    }
}
