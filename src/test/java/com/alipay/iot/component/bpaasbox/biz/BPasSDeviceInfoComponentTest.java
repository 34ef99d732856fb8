/*
 * Robolectric tests of the device-info component, taken from the process's ServiceManager by its
 * registered name. Each test goes through ask(), which borrows the cache test's Answers collector
 * and returns the last bundle the component handed to onResult. The checks read "success",
 * "subCode" and "subMsg" at the top level of an answer, and "code", "sn" and "smileVersion" in its
 * nested "result" bundle.
 */
package com.alipay.iot.component.bpaasbox.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class BPasSDeviceInfoComponentTest {
    /**
     * Sends an empty param bundle under subscription "sub-1" and reads answers.last at once,
     * without waiting. This relies on the component calling onResult before localService returns;
     * otherwise the result is null.
     */
    private static Bundle ask(String component) {
        SoldeTecComponent info = ServiceManager.getInstance().getSoldeTecComponent(BPasSDeviceInfoComponent.COMPONENT_NAME);
        SoldeTecCacheComponentTest.Answers answers = new SoldeTecCacheComponentTest.Answers();
        info.localService(answers, component, new Bundle(), "sub-1", new Bundle(), null);
        return answers.last;
    }

    /** The manifest's box MetaInfo registers the device-info component: it answers the device's serial and the app's version. */
    @Test
    public void answersSerialAndVersion() {
        // The serial set below can only reach the component if the app holds READ_PHONE_STATE,
        // which Android's serial lookup needs on newer API levels. The grant therefore has to come
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowBuild.setSerial("SN-0042");
        Bundle answer = ask("bpassdeviceinfo");
        assertTrue(answer.getBoolean("success"));
        Bundle result = answer.getBundle("result");
        assertEquals(1000, result.getInt("code"));
        assertEquals("SN-0042", result.getString("sn"));
        assertEquals(AppInfoUtil.getProductVersion(), result.getString("smileVersion"));
    }

    /** Without a serial, or for another component, nothing partial is answered: E60017. */
    @Test
    public void noSerialOrOtherComponentIsRefused() {
        // Robolectric builds a fresh environment for each test, so neither the permission grant
        // nor the serial from the first test is present here.
        Bundle noSerial = ask("BPasSDeviceInfo");
        assertFalse(noSerial.getBoolean("success"));
        assertEquals("E60017", noSerial.getString("subCode"));
        // The refusal message names the component that was asked for.
        assertEquals("component not match SoldeTecCache", ask("SoldeTecCache").getString("subMsg"));
    }
}
