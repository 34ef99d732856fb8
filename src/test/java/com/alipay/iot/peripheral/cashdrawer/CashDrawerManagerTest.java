/*
 * Checks that the cash drawer manager passes open and close on to the fake drawer service only
 * after its asynchronous bind has finished; the fake records the drawer's state in its open field.
 */
package com.alipay.iot.peripheral.cashdrawer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.peripheral.ConnectAppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import connectapp.CashDrawerService;

@RunWith(RobolectricTestRunner.class)
public class CashDrawerManagerTest {
    /** Before the peripheral app is bound an open does nothing; once bound the drawer opens and closes. */
    @Test
    public void drawerOpensOnlyOnceBound() throws Exception {
        CashDrawerService service = new CashDrawerService();
        ConnectAppHost.serve(RuntimeEnvironment.getApplication(), "com.alipay.iot.cashdrawer.CashDrawerService", service);
        CashDrawerManager manager = CashDrawerManager.getInstance(RuntimeEnvironment.getApplication());
        // Called straight after getInstance, before the bind has completed, this open leaves the
        // drawer shut.
        manager.open();
        assertFalse(service.open);
        // open is repeated inside the poll until one call lands after the bind and the fake
        // reports the drawer open.
        assertTrue(ConnectAppHost.await(() -> {
            manager.open();
            return service.open;
        }));
        manager.close();
        assertFalse(service.open);
    }
}
