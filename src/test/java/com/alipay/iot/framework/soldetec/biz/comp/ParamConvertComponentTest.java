/*
 * Drives two of the bus's built-in components through SoldeTecFrameworkService.invoke. The test
 * serves this app's LocalService and sends an amount of 12.00. It expects the convert component to
 * hand the amount back unchanged and the merge component to fold it into a JSON string under
 * mergeResult.
 */
package com.alipay.iot.framework.soldetec.biz.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.soldetec.SoldeTecTestHost;
import com.alipay.iot.framework.soldetec.api.ServiceResult;
import com.alipay.iot.framework.soldetec.api.SoldeTecFrameworkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParamConvertComponentTest {

    /** The bus runs the two registered param components through this app's LocalService. */
    @Test
    public void invokeConvertsAndMergesParams() {
        SoldeTecTestHost.serveLocalService();
        SoldeTecFrameworkService bus = ServiceManager.getInstance().getService(SoldeTecFrameworkService.class);
        Bundle params = new Bundle();
        params.putString("amount", "12.00");

        // SoldeTecTestHost.call turns the callback-style invoke into a returned ServiceResult; the
        // test expects code 1000 with a true success flag.
        ServiceResult converted = SoldeTecTestHost.call(cb -> bus.invoke("2021001", ParamConvertComponent.COMPONENT_ID,
                params, monitored(bus), cb));
        assertEquals(1000, converted.code);
        assertTrue(converted.result.getBoolean("success"));
        assertEquals("12.00", converted.result.getBundle("result").getString("amount"));

        ServiceResult merged = SoldeTecTestHost.call(cb -> bus.invoke("2021001", ParamMergeComponent.COMPONENT_ID,
                params, monitored(bus), cb));
        String mergeResult = merged.result.getBundle("result").getString("mergeResult");
        // mergeResult holds JSON text, so it is parsed before its amount is read.
        assertEquals("12.00", JSONObject.parseObject(mergeResult).getString("amount"));
    }

    /**
     * Each call gets its own extInfo carrying a fresh monitor id from the bus, so no two
     * invocations share one.
     */
    private static Bundle monitored(SoldeTecFrameworkService bus) {
        Bundle extInfo = new Bundle();
        extInfo.putString("soldeTecMonitorId", bus.newSoldeTecMonitorLogId());
        return extInfo;
    }
}
