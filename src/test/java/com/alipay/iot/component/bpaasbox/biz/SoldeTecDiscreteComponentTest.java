/*
 * Robolectric test of the discrete component, which answers after the "fixedTime" of a request.
 * The answer is scheduled on ThreadUtils' background handler, so the test moves that looper's
 * clock with idleFor instead of sleeping. Calling onDismiss with a subscription id drops the
 * scheduled answer for that subscription.
 */
package com.alipay.iot.component.bpaasbox.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.zoloz.common.utils.ThreadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SoldeTecDiscreteComponentTest {

    /**
     * Builds a request whose only parameter is fixedTime, in milliseconds.
     */
    private static Bundle fixed(int ms) {
        Bundle param = new Bundle();
        param.putInt("fixedTime", ms);
        return param;
    }

    /** A fixed delay is answered once it has passed; a dismissed request is never answered. */
    @Test
    public void answersAfterTheDelayUnlessDismissed() {
        SoldeTecComponent discrete = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecDiscreteComponent.COMPONENT_NAME);
        SoldeTecCacheComponentTest.Answers answers = new SoldeTecCacheComponentTest.Answers();
        discrete.localService(answers, "SoldeTecDiscrete", fixed(300), "sub-1", new Bundle(), null);
        // Nothing is answered yet because the background looper's clock has not moved.
        assertNull(answers.last);
        shadowOf(ThreadUtils.getBackgroundHandler().getLooper()).idleFor(Duration.ofMillis(300));
        // The answer echoes the delay that was waited, 300.
        assertEquals(300, answers.last.getBundle("result").getInt("delayTime"));

        SoldeTecCacheComponentTest.Answers dismissed = new SoldeTecCacheComponentTest.Answers();
        discrete.localService(dismissed, "SoldeTecDiscrete", fixed(500), "sub-2", new Bundle(), null);
        // The dismissal names "sub-2", the subscription of the pending request. Idling 600 ms,
        // more than its 500 ms, would have delivered the answer had it not been dropped.
        discrete.onDismiss("SoldeTecDiscrete", new Bundle(), "sub-2");
        shadowOf(ThreadUtils.getBackgroundHandler().getLooper()).idleFor(Duration.ofMillis(600));
        assertNull(dismissed.last);
    }
}
