/*
 * Reports one collected event and one transaction through the collection API, and waits until the
 * general service's report log holds both in their pipe-joined form. It then checks that the
 * utility API's NTP time is within 60000 ms of the local clock.
 */
package com.alipay.iot.sdk.coll;

import static org.junit.Assert.assertTrue;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.service.shell.GeneralService;
import com.alipay.iot.service.shell.IoTServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionAPIImplTest {
    /** Collected data and transactions reach the service, and its utility answers over IPC. */
    @Test
    public void collectedDataReachesTheService() throws Exception {
        IoTServiceHost.activateDevice("2088000000000009");
        CollectionAPI collection = APIManager.getInstance().getCollectionAPI();
        collection.report("scan", "e-1", "k=v");
        collection.reportTransactionData("trade-1", "qr-1");
        // Both lines must be present in the same check; the transaction line ends in two empty
        // fields.
        IoTServiceHost.await(5000, () -> GeneralService.reports().contains("collect|7|scan|e-1|k=v")
                && GeneralService.reports().contains("trade|trade-1|qr-1||"));
        long now = System.currentTimeMillis();
        assertTrue(Math.abs(APIManager.getInstance().getUtilityAPI().GetNtpTime() - now) < 60000);
    }
}
