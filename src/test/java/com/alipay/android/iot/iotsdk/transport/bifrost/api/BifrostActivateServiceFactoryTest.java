package com.alipay.android.iot.iotsdk.transport.bifrost.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.bifrost.BifrostEnvUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BifrostActivateServiceFactoryTest {

    /** The device activates on the long link, gets its name and signs app info with its own key. */
    @Test
    public void activatedDeviceIsNamedAndSigns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BifrostLoadLibraryFactory.getInstance().loadLibrary();
        BifrostEnvUtils.setContext(app);

        BifrostActivateInfo info = new BifrostActivateInfo();
        info.setBifrostHostInfo(new BifrostHostInfo("127.0.0.1:8443"));
        info.setAppsDirPath(new File(app.getFilesDir(), "bifrost").getPath());
        info.setBifrostAppInfoCallback(new BifrostAppInfoCallback() {
            public String getAppId() { return "iot-face"; }
            public String getAppKey() { return "iot_rpc_def_key"; }
            public String getDeviceId() { return "dev-123"; }
            public String getClientVersion() { return "6.1.0"; }
        });
        assertTrue(BifrostActivateServiceFactory.getInstance().activate(info));

        final BlockingQueue<Integer> results = new ArrayBlockingQueue<Integer>(1);
        BifrostDeviceService device = BifrostDeviceServiceFactory.getInstance();
        assertTrue(device.initDeviceName(new BifrostDeviceCallback() {
            public String getProductKey() { return "pk01"; }
            public String getPhysicalId() { return "aa:bb:cc"; }
            public void notifyInitResult(int code) { results.add(code); }
            public String getSn() { return "SN0001"; }
            public String getVendorName() { return "vendor"; }
            public String[] getDeviceInfo() { return new String[] {"model=F4"}; }
            public String getSaveDir() { return null; }
        }));
        assertEquals(Integer.valueOf(BifrostDeviceCallback.ANT_IOT_DEVICE_NAME_SUCC), results.poll(5, TimeUnit.SECONDS));
        assertEquals("pk01_SN0001", device.getDeviceName());

        String signature = device.sign("appId=iot-face&ts=1");
        assertEquals(64, signature.length());
        assertEquals(signature, device.sign("appId=iot-face&ts=1"));
        assertNotEquals(signature, device.sign("appId=iot-face&ts=2"));
    }
}
