/*
 * A Robolectric test of the toast component looked up by SoldeTecShowToastComponent.COMPONENT_ID.
 * show() calls the component through localService with an Answers callback, idles the main looper,
 * and returns the callback's last answer. The test then checks the answer's success flag and
 * subCode against the toast that ShadowToast saw.
 */
package com.alipay.iot.component.bizoperation.impl.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.soldetec.api.service.LocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SoldeTecShowToastComponentTest {
    /** Takes the last result the component gives. */
    static class Answers extends LocalService {
        /**
         * Holds only the most recent answer, and stays null if the component never calls onResult.
         */
        Bundle last;

        @Override
        public int onResult(String componentId, Bundle result, String subscribeId) {
            // Each answer overwrites the one before.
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

    private static Bundle show(Bundle params) {
        SoldeTecComponent component = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecShowToastComponent.COMPONENT_ID);
        Answers answers = new Answers();
        component.localService(answers, SoldeTecShowToastComponent.COMPONENT_ID, params, "sub-1", new Bundle(), "trace-1");
        // Running the main looper's queued tasks lets any work the component posts to the main
        // thread finish before last is read.
        shadowOf(Looper.getMainLooper()).idle();
        return answers.last;
    }

    /** The bus component SoldeTecShowToast of the booth bundle shows the message as a toast and answers E00000; without a message it shows nothing and fails. */
    @Test
    public void showsTheMessageAsAToast() {
        Bundle params = new Bundle();
        params.putString("message", "coupon received");
        Bundle shown = show(params);
        assertTrue(shown.getBoolean("success"));
        assertEquals("E00000", shown.getString("subCode"));
        assertEquals("coupon received", ShadowToast.getTextOfLatestToast());

        // An empty Bundle carries no "message" key.
        Bundle refused = show(new Bundle());
        assertFalse(refused.getBoolean("success"));
        // The count stays at 1, the first call's toast, so the refused call showed none.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
