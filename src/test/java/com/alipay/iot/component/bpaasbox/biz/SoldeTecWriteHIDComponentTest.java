/*
 * Robolectric test of the write-HID component. A fake HidHub service is registered in the shadow
 * package manager under the "com.alipay.iot.iohub" package with the
 * "com.alipay.iot.iohub.HID_PROXY" action, and binds to that component return the hub. send()
 * passes a "code" string under "sub-3" and waits for the answer. The checks show that a barcode is
 * typed into the hub, and that a 128-character code is refused with E69035 while nothing more is
 * typed.
 */
package com.alipay.iot.component.bpaasbox.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.peripheral.ConnectAppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import iohubapp.HidHub;

@RunWith(RobolectricTestRunner.class)
public class SoldeTecWriteHIDComponentTest {
    /**
     * The whole answer bundle is returned, not just its "result", because "success" and "subCode"
     * sit at its top level. Counting results beforehand picks out this call's answer.
     */
    private static Bundle send(SoldeTecComponent component, SoldeTecSerialPortComponentTest.Partner partner, String code) throws Exception {
        Bundle params = new Bundle();
        params.putString("code", code);
        Bundle deploy = new Bundle();
        deploy.putString("appId", "2021000000000003");
        int before = partner.results.size();
        component.localService(partner, SoldeTecWriteHIDComponent.COMPONENT_NAME, params, "sub-3", deploy, null);
        assertTrue(ConnectAppHost.await(() -> partner.results.size() > before));
        return partner.results.get(before);
    }

    /** A barcode sent through the component is typed into the POS by the hub app; one too long is refused. */
    @Test
    public void barcodeIsTypedIntoThePosAndAnOverlongOneRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HidHub hub = new HidHub();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.alipay.iot.iohub";
        // The package has to be installed before a service inside it can be resolved.
        pm.installPackage(info);
        ComponentName service = new ComponentName(info.packageName, HidHub.class.getName());
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter("com.alipay.iot.iohub.HID_PROXY"));
        // Binding to this component returns the hub instance as the service, so the codes the
        // component forwards land in hub.typed.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(service), service, hub);
        SoldeTecComponent hid = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecWriteHIDComponent.COMPONENT_NAME);
        SoldeTecSerialPortComponentTest.Partner partner = new SoldeTecSerialPortComponentTest.Partner();

        Bundle sent = send(hid, partner, "6901234567892");
        assertTrue(sent.getBoolean("success"));
        assertEquals(1000, sent.getBundle("result").getInt("code"));
        // hub.typed holds one entry per code typed. The list printing as "[6901234567892]" shows
        // exactly one code arrived.
        assertEquals("[6901234567892]", hub.typed.toString());

        // new char[128] is filled with '\0', so replacing it with '7' gives a string of 128
        // sevens.
        Bundle refused = send(hid, partner, new String(new char[128]).replace('\0', '7'));
        assertFalse(refused.getBoolean("success"));
        assertEquals("E69035", refused.getString("subCode"));
        // The hub still holds one entry, so the refused code never reached it.
        assertEquals(1, hub.typed.size());
    }
}
