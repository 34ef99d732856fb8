package com.alipay.deviceid.apdid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.alipay.deviceid.apdid.apdid.ApdidTokenClient;
import com.alipay.deviceid.apdid.storage.StorageManager;
import com.alipay.iot.service.shell.IoTServiceHost;

import mobilegw.MobileGatewayServer;
import securitygw.DeviceDataReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IoTClientTest {

    private MobileGatewayServer gateway;
    private final DeviceDataReport tokenServer = new DeviceDataReport();

    @Before
    public void startGateway() throws IOException {
        // a device whose token client holds no token, as a new process's on this fresh data folder: the start's own
        // token init ends first (no gateway up), and the process's client (made with an earlier test's Application)
        // drops what an earlier start's init stored while that test's gateway answered
        IoTServiceHost.letTaskLaneFinish("deviceid_apdid");
        ApdidTokenClient tokens = ApdidTokenClient.getInstance(RuntimeEnvironment.getApplication());
        Context store = ReflectionHelpers.getField(tokens, "mContext");
        StorageManager.saveApdidToken(store, "smile_key", "");
        StorageManager.saveApdidToken(store, "public", "");
        gateway = new MobileGatewayServer(18700);
        gateway.serve(DeviceDataReport.OPERATION, tokenServer);
        gateway.start();
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    /** initToken reports the device data to the security server and hands its token to the listener. */
    @Test
    public void initTokenGivesTheServersToken() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        final BlockingQueue<IoTClient.SecToken> tokens = new ArrayBlockingQueue<>(1);
        IoTClient client = IoTClient.getInstance(app);

        assertEquals(0, client.initToken("smile_key", "smile_type", new IoTClient.TokenListener() {
            @Override
            public void onResult(IoTClient.SecToken token) {
                tokens.offer(token);
            }
        }));

        IoTClient.SecToken token = tokens.poll(60, TimeUnit.SECONDS);
        assertEquals(0, token.code);
        assertFalse(token.apdidToken.isEmpty());
        assertEquals(1, tokenServer.reports.size());
        assertTrue(gateway.operations.contains(DeviceDataReport.OPERATION));
        assertEquals(token.apdidToken, client.getToken().apdidToken);
    }
}
