/*
 * Checks that the meta-info helper builds its JSON from the merchant info installed first in the
 * process. It also checks that the JSON carries the caller's ext entries such as serviceInfo,
 * includes a machine info object and records the remote log id it used. The helper's static state
 * is reset first because static fields persist across tests in one JVM.
 */
package com.alipay.iot.scanfaceservice.api.zface.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MerchantInfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmileMetaInfoHelperTest {

    /** The merchant info installed first goes into the meta-info string, with the remote log id, the machine and the caller's service info. */
    @Test
    public void metaInfoCarriesTheInstalledMerchant() {
        // a fresh process: nothing installed yet
        SmileMetaInfoHelper.isInstall = false;
        // Clearing both static fields lets the first install below take effect.
        SmileMetaInfoHelper.sMerchantInfo = null;
        Context context = RuntimeEnvironment.getApplication();
        MerchantInfo first = new MerchantInfo();
        first.setMerchantId("2088016");
        SmileMetaInfoHelper.install(context, first);
        MerchantInfo second = new MerchantInfo();
        second.setMerchantId("2088099");
        // A second install with another merchant id does not replace the first, as the merchantId
        // assertion shows.
        SmileMetaInfoHelper.install(context, second);

        Map<String, Object> ext = new HashMap<>();
        ext.put("serviceInfo", "{\"service\":\"pay\"}");
        JSONObject metaInfo = JSON.parseObject(SmileMetaInfoHelper.getMetaInfo(context, ext));

        assertEquals("2088016", metaInfo.getJSONObject("merchantInfo").getString("merchantId"));
        assertEquals("{\"service\":\"pay\"}", metaInfo.getString("serviceInfo"));
        // The helper keeps the remote log id of its last meta info in a static field, so the two
        // must match.
        assertEquals(SmileMetaInfoHelper.sLastMetaInfoRemoteLogId, metaInfo.getString("remoteLogID"));
        assertNotNull(metaInfo.getJSONObject("machineInfo"));
    }
}
