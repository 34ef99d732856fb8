/*
 * Gets the result-page component from the service registry and asks it to show the default page
 * with an order JSON, an ftoken and a reason string. The test then checks that the callback got
 * exactly one response, that the presentation manager reports a page showing, and that the latest
 * dialog contains the countdown widget. Responses arrive asynchronously, so the test alternates
 * idling the main looper with short sleeps until one comes.
 */
package com.alipay.soldetec.payresult.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;

import com.alipay.dragonfly.payresult.module.PayResultPresentationManager;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayResultComponentTest {

    /**
     * The registry's result-page component shows the default page on the customer display, laid out
     * from the result bundle's own resource package (ids 0x3f…), and answers the caller.
     */
    @Test
    public void showsTheDefaultPage() throws Exception {
        // A copy-on-write list, because onResponse may be called on a thread other than the
        // test's.
        final List<GeneralResponse> responses = new CopyOnWriteArrayList<>();
        PayResultComponent component = ServiceManager.getInstance().getComponent(PayResultComponent.class);
        assertNotNull(component);
        component.showDefault(new IGeneralCallback.Stub() {
            @Override
            public void onResponse(GeneralResponse response) {
                responses.add(response);
            }

            @Override
            public void onEvent(Map map) {
            }
        }, "{\"uuid\":\"u1\"}", "ftoken-1", "network down");
        // Up to 100 rounds of idle plus a 20 ms sleep, about two seconds in all; the loop stops at
        // the first response.
        for (int i = 0; i < 100 && responses.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one response is expected; a second would mean the caller was answered twice.
        assertEquals(1, responses.size());
        assertTrue(PayResultPresentationManager.getInstance().isShowing());
        Dialog page = ShadowDialog.getLatestDialog();
        // Finding the countdown widget in the dialog shows the page was inflated from the result
        // bundle's layout.
        assertNotNull(page.findViewById(R.id.result_widget_countdown));
    }
}
