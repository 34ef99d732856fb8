package com.alipay.dragonfly.booth.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.alipay.zoloz.smile2pay.booth.IBoothCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

    /**
     * A partner's booth start whose content carries a content_sign that is not the booth key's signature of its data
     * is refused as unsigned content is: the partner's callback hears code 2.
     */
    @Test
    public void contentWithAWrongSignatureIsRefused() {
        Bundle start = new Bundle();
        start.putInt("commandCode", 0);
        start.putString("boothToken", "bt-wrong-sign");
        start.putString("contentData", "{\"engine_type\":\"cube\",\"content_list\":[{\"data\":\"e30\",\"content_sign\":\"c2lnbg==\"}]}");
        final List<Integer> errors = new CopyOnWriteArrayList<>();
        BoothFloatViewManager.getInstance(RuntimeEnvironment.getApplication()).boothInvoke(start, new IBoothCallback.Stub() {
            @Override
            public void onError(int code, String message, Bundle extraParams) {
                errors.add(code);
            }

            @Override
            public void onEvent(int code, Bundle extraParams) {
            }
        });
        assertEquals("[2]", errors.toString());
    }
}
