/*
 * Writes the settings provider's env and sofa_router values, then checks that a biz item id query
 * made through the device API reaches a local mobile gateway stub carrying them as HTTP headers.
 * The gateway subclass copies each request's headers into a map before handing the request to the
 * normal handler. The queryApp operation is answered with a protobuf response whose base info
 * holds the item id. The try/finally stops the gateway even when an assertion fails.
 */
package com.alipay.iot.sdk.biorost;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.net.Uri;

import com.alipay.android.iot.iotsdk.transport.schema.DistributionAppQuery;
import com.alipay.android.phone.inside.unisetting.UniContentProvider;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.service.shell.SdkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoHTTPD;
import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class BioRpcConfigTest {

    /**
     * With the settings app's server environment "dev", the SDK's RPC over the long link
     * (the biz item id query) carries the settings' sofa router to the gateway, and the item id
     * comes back from the answer.
     */
    @Test
    public void devEnvironmentRoutesSdkRpcBySofaGroup() throws Exception {
        // The provider is registered before any setting is written, since the inserts go to its
        // authority.
        Robolectric.setupContentProvider(UniContentProvider.class, UniContentProvider.AUTHORITY);
        setting("env", "dev");
        setting("sofa_router", "group-13");
        // Set before activation; this product key is expected in the auth-product-key header.
        SdkService.setFact("apid", "pk-013");
        IoTServiceHost.activateDevice("2088000000000013");

        final Map<String, String> headers = new ConcurrentHashMap<>();
        // Headers are copied before delegating to super.serve, so a later request overwrites
        // same-named keys with its own values.
        MobileGatewayServer gateway = new MobileGatewayServer(18700) {
            @Override
            public Response serve(NanoHTTPD.IHTTPSession session) {
                headers.putAll(session.getHeaders());
                return super.serve(session);
            }
        };
        // Answers code 0 with a single base info, key itemId, whose value the device API is
        // expected to return unchanged.
        gateway.serve("com.alipay.sdaappdist.distribution.queryApp", body -> DistributionAppQuery.DistributionAppQueryResponse.newBuilder()
                .setCode(0)
                .addBaseInfos(DistributionAppQuery.BaseInfo.newBuilder().setKey("itemId").setValue("A6088-item-13"))
                .build().toByteArray());
        gateway.start();
        try {
            assertEquals("A6088-item-13", APIManager.getInstance().getDeviceAPI().getBizItemId());
            assertEquals("group-13", headers.get("sofa-group-name"));
            assertEquals("pk-013", headers.get("auth-product-key"));
        } finally {
            gateway.stop();
        }
    }

    private static void setting(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        RuntimeEnvironment.getApplication().getContentResolver().insert(
                Uri.parse("content://" + UniContentProvider.AUTHORITY + "/config/" + key), values);
    }
}
