/*
 * Runs an app's published route service end to end through startSoldeTecService. The DSL's start
 * node routes on input.target. Calls with target partner go to a component named after a partner
 * app's service, which the test binds to PartnerLocalService. Other calls go to the built-in
 * param_convert node. Init for the app must finish before the calls, and each test gets fresh
 * config servers in a temporary folder.
 */
package com.alipay.iot.framework.soldetec.biz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.soldetec.SoldeTecTestHost;
import com.alipay.iot.framework.soldetec.api.ServiceResult;
import com.alipay.iot.framework.soldetec.api.SoldeTecFrameworkService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import partnerapp.PartnerLocalService;

@RunWith(RobolectricTestRunner.class)
public class ServiceCenterTest {
    private static final String PARTNER = "com.example.partner/partnerapp.PartnerLocalService";
    /**
     * The first condition matches when input.target equals partner. The second lists no checks,
     * and in this test it takes the call the first does not match, the one carrying only an
     * amount.
     */
    private static final String DSL = "{\"serviceCode\":\"pay.route\",\"version\":\"1\",\"dslVersion\":1,\"start\":\"route\","
            + "\"nodes\":["
            + "{\"id\":\"route\",\"type\":\"ROUTE\",\"conditions\":["
            + "{\"next\":\"partner\",\"value\":[{\"ref\":\"input.target\",\"value\":\"partner\"}]},"
            + "{\"next\":\"local\",\"value\":[]}]},"
            + "{\"id\":\"local\",\"type\":\"GENERAL\",\"scope\":\"local\",\"function\":{\"method\":\"general.param_convert\"}},"
            + "{\"id\":\"partner\",\"type\":\"GENERAL\",\"scope\":\"local\",\"function\":{\"method\":\"" + PARTNER + "\"}}]}";

    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    @Before
    public void startServers() throws Exception {
        SoldeTecTestHost.startServers(files.getRoot());
    }

    @After
    public void stopServers() {
        SoldeTecTestHost.stopServers();
    }

    /** The app's service DSL routes each call to a partner app's component or to this app's own. */
    @Test
    public void routesToPartnerOrLocalComponent() throws Exception {
        SoldeTecTestHost.publish("2021003", "2.0.0", "pay.route", DSL);
        SoldeTecTestHost.serveLocalService();
        ComponentName partner = ComponentName.unflattenFromString(PARTNER);
        // Binding the flattened component name to the partner service's binder lets the bus reach
        // PartnerLocalService when the partner node's method names that component.
        SoldeTecTestHost.serve(new Intent().setComponent(partner), partner,
                Robolectric.setupService(PartnerLocalService.class).onBind(null));
        // init returns null when it succeeds; a failing init returns an error code instead, such
        // as the E60010 that ServiceDaoTest expects.
        assertNull(SoldeTecTestHost.init(SoldeTecTestHost.bus(), "2021003"));
        SoldeTecFrameworkService bus = ServiceManager.getInstance().getService(SoldeTecFrameworkService.class);

        Bundle toPartner = new Bundle();
        toPartner.putString("target", "partner");
        ServiceResult partnerResult = SoldeTecTestHost.call(cb -> bus.startSoldeTecService("2021003", "pay.route",
                toPartner, monitored(bus), cb));
        assertEquals(1000, partnerResult.code);
        // The partner component marks its result with handledBy, set to its own component name,
        // which tells the two routes apart.
        assertEquals(PARTNER, partnerResult.result.getBundle("result").getString("handledBy"));

        Bundle toLocal = new Bundle();
        toLocal.putString("amount", "3.00");
        ServiceResult localResult = SoldeTecTestHost.call(cb -> bus.startSoldeTecService("2021003", "pay.route",
                toLocal, monitored(bus), cb));
        assertEquals("3.00", localResult.result.getBundle("result").getString("amount"));
        assertFalse(localResult.result.getBundle("result").containsKey("handledBy"));
    }

    private static Bundle monitored(SoldeTecFrameworkService bus) {
        Bundle extInfo = new Bundle();
        extInfo.putString("soldeTecMonitorId", bus.newSoldeTecMonitorLogId());
        return extInfo;
    }
}
