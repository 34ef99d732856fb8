/*
 * Fetches the result-page component from the service registry, asks it for the outer-pay default
 * page, and checks the page's title text. The main looper is idled by hand until the callback
 * answers, because Robolectric runs posted UI work only when idled. The presentation singleton is
 * cleared before and after, so the dialog read here is this call's and later tests start with
 * none.
 */
package com.alipay.dragonfly.framework.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import com.alipay.dragonfly.payresult.module.PayResultPresentationManager;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.soldetec.payresult.api.PayResultComponent;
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
public class LocalServiceManagerTest {

    /**
     * The result-page component starts the bundle's asset locator (metainfos.json); the outer-pay
     * default page reads its title through the locator's context.
     */
    @Test
    public void outerPayPageReadsItsTitleThroughTheLocator() throws Exception {
        // A thread-safe list, so the callback can add to it from whatever thread it runs on while
        // the test thread polls it.
        final List<GeneralResponse> responses = new CopyOnWriteArrayList<>();
        PayResultComponent component = ServiceManager.getInstance().getComponent(PayResultComponent.class);
        // These checks come only after the component lookup above, which is what is expected to
        // start the locator and set its context.
        assertTrue(LocalServiceManager.getInstance().isInit());
        assertNotNull(LocalServiceManager.getInstance().getApplicationContext());
        // Drops any page an earlier test left showing, so the latest dialog read below belongs to
        // this call.
        PayResultPresentationManager.getInstance().clearAllPresentation();
        // The second argument is JSON whose data field is itself a JSON string carrying version
        // 2.0, followed by the ftoken and the failure message.
        component.showDefault(new IGeneralCallback.Stub() {
            @Override
            public void onResponse(GeneralResponse response) {
                responses.add(response);
            }

            @Override
            public void onEvent(Map map) {
            }
        }, "{\"data\":\"{\\\"version\\\":\\\"2.0\\\"}\"}", "ftoken-8", "network down");
        // At most 100 rounds of idling plus 20 ms, about 2 s, ending as soon as a response
        // arrives.
        for (int i = 0; i < 100 && responses.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, responses.size());
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.result_title);
        assertNotNull(title);
        assertEquals("Payment submitted", title.getText().toString());
        PayResultPresentationManager.getInstance().clearAllPresentation();
    }
}
