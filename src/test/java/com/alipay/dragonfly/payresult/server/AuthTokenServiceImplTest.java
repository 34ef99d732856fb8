package com.alipay.dragonfly.payresult.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.alipay.dragonfly.payresult.AuthTokenCallback;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import authcentergw.IotAuthApply;
import fi.iki.elonen.NanoHTTPD;
import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class AuthTokenServiceImplTest {

    /** A face token of this device is exchanged at the IoT auth center for an auth token; one without the device id is refused. */
    @Test
    public void exchangesTheFaceTokenForAnAuthToken() throws Exception {
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.serve(IotAuthApply.OPERATION, new IotAuthApply());
        gateway.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            Bundle granted = apply("dev-1");
            assertEquals(IotAuthApply.authToken("face-1", "face", "dev-1"), granted.getString("authToken"));
            assertEquals("face-1", granted.getString("ftoken"));

            Bundle refused = apply("");
            assertEquals("INVALID_PARAM", refused.getString("code"));
        } finally {
            gateway.stop();
        }
    }

    private static Bundle apply(String deviceId) throws Exception {
        AuthTokenInfo info = new AuthTokenInfo();
        info.put("faceToken", "face-1");
        info.put("recType", "face");
        info.put("iotDeviceId", deviceId);
        for (String key : new String[]{"productKey", "sourceId", "wifiMac", "bluetoothMac", "sn", "apdidToken", "extInfo"}) {
            info.put(key, "");
        }
        final BlockingQueue<Bundle> answers = new ArrayBlockingQueue<>(1);
        new AuthTokenServiceImpl().getAuthToken(info, new AuthTokenCallback() {
            @Override
            public void onResult(Bundle result) {
                answers.add(result);
            }

            @Override
            public void onError(Bundle error) {
                answers.add(error);
            }
        });
        Bundle answer = answers.poll(20, TimeUnit.SECONDS);
        assertNotNull(answer);
        return answer;
    }
}
