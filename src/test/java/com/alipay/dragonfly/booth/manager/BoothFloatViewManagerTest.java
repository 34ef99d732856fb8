package com.alipay.dragonfly.booth.manager;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoothFloatViewManagerTest {

    /**
     * A partner's booth start with unsigned content is refused even when the partner gives no callback: no booth view
     * is made, so the partner's keep-alive service is not bound.
     */
    @Test
    public void unsignedContentIsNotShownWithoutACallback() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle start = new Bundle();
        start.putInt("commandCode", 0);
        start.putString("boothToken", "bt-unsigned");
        start.putString("packageName", "com.partner.booth");
        start.putString("contentData", "{\"engine_type\":\"cube\",\"content_list\":[{\"data\":\"e30\"}]}");
        BoothFloatViewManager manager = BoothFloatViewManager.getInstance(app);
        manager.boothInvoke(start, null);
        assertFalse(shadowOf(app).getBoundServiceConnections().contains(manager));
    }
}
