package com.alipay.zoloz.scancode.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.soldetec.api.service.LocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoldeTecScanCodeComponentTest {
    /** Takes the last result the component gives. */
    static class Answers extends LocalService {
        Bundle last;

        @Override
        public int onResult(String componentId, Bundle result, String subscribeId) {
            last = result;
            return 0;
        }

        @Override
        public void localService(String componentId, Bundle param, String subscribeId, Bundle params) {
        }

        @Override
        public void onDismiss(String componentId, Bundle param, String subscribeId) {
        }
    }

    private static Bundle register(String extInfo) {
        SoldeTecComponent component = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecScanCodeComponent.COMPONENT_ID);
        Answers answers = new Answers();
        Bundle params = new Bundle();
        params.putString("operateType", "register");
        params.putString("extInfo", extInfo);
        component.localService(answers, SoldeTecScanCodeComponent.COMPONENT_ID, params, "sub-1", new Bundle(), "trace-1");
        component.onDismiss(SoldeTecScanCodeComponent.COMPONENT_ID, params, "sub-1");
        return answers.last;
    }

    /** The bus component of the manifest's scan-code MetaInfo refuses a register without scanHdType (E60003),
     * and one that the remote switch SCAN_CODE_V2_CONFIG/enableScanCode does not allow (E60001). */
    @Test
    public void registerIsRefusedWithoutHardwareTypeOrRemoteSwitch() {
        Bundle missing = register("{\"scan_type\":\"0\"}");
        assertFalse(missing.getBoolean("success"));
        assertEquals("E60003", missing.getString("subCode"));

        Bundle notAllowed = register("{\"scanHdType\":1}");
        assertFalse(notAllowed.getBoolean("success"));
        assertEquals("E60001", notAllowed.getString("subCode"));
    }
}
