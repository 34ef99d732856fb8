package com.alipay.iot.component.bizoperation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.alipay.bizoperation.framework.auth.api.AuthTokenCallback;
import com.alipay.bizoperation.framework.auth.api.AuthTokenManager;
import com.alipay.iot.framework.api.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import authcentergw.IotAuthApply;
import fi.iki.elonen.NanoHTTPD;
import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class AuthTokenServiceImplTest {
    /** The registry's AuthTokenManager exchanges a face token, with the device id its caller gives, for an IoT auth token at the auth center. */
    @Test
    public void faceTokenOfThisDeviceGetsAnAuthToken() throws Exception {
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.serve(IotAuthApply.OPERATION, new IotAuthApply());
        gateway.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            final BlockingQueue<Bundle> answers = new ArrayBlockingQueue<>(1);
            ServiceManager.getInstance().getService(AuthTokenManager.class).auth("face-7", "pk-7",
                    Collections.singletonMap("iotDeviceId", "2088000000000124"), new AuthTokenCallback() {
                @Override
                public void onResult(Bundle result) {
                    answers.add(result);
                }

                @Override
                public void onError(Bundle reason) {
                    answers.add(reason);
                }
            });
            Bundle granted = answers.poll(20, TimeUnit.SECONDS);
            assertNotNull(granted);
            assertEquals(IotAuthApply.authToken("face-7", "FACE", "2088000000000124"), granted.getString("authToken"));
        } finally {
            gateway.stop();
        }
    }
}
