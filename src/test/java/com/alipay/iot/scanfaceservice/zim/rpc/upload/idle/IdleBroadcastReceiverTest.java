/*
 * Checks the daily idle alarm path. Setting the business idle time schedules an RTC alarm, and
 * firing that alarm's pending intent delivers a broadcast to the receiver declared in the
 * manifest. The receiver opens the idle window, so registered callbacks get onTimeUp, and the next
 * alarm is armed about 24 hours later. The idle evaluation singleton is reset first because it
 * keeps the context of its first caller.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.upload.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IdleBroadcastReceiverTest {

    /** The daily idle alarm reaches the manifest's receiver, which opens the idle window and arms the next day. */
    @Test
    public void theIdleAlarmOpensTheWindowAndArmsTheNextDay() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // a fresh process: the idle evaluation keeps the first caller's context (and its alarm service)
        IdleEvaluation.sharedInstance = null;
        IdleEvaluation idle = IdleEvaluation.getInstance(app);
        final CountDownLatch timeUp = new CountDownLatch(1);
        IdleCallback callback = new IdleCallback() {
            @Override
            public void onIdle(boolean idle) {
            }

            @Override
            public void onTimeUp() {
                timeUp.countDown();
            }
        };
        idle.registerIdleCallback(callback);
        try {
            // The arguments are 22 hours plus 1 ms, 0, and 30 minutes; the test checks only the
            // alarm this call schedules.
            idle.setBizIdleTime(TimeUnit.HOURS.toMillis(22) + 1, 0, TimeUnit.MINUTES.toMillis(30));
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            // Only the alarm due next is examined, and it must use the wall-clock RTC type.
            ShadowAlarmManager.ScheduledAlarm daily = alarms.peekNextScheduledAlarm();
            assertEquals(AlarmManager.RTC, daily.type);

            daily.operation.send();
            // Running the main looper delivers the broadcast that the pending intent sent.
            shadowOf(Looper.getMainLooper()).idle();

            // onTimeUp may arrive later, so the latch waits up to ten seconds.
            assertTrue("the idle window runs the callbacks", timeUp.await(10, TimeUnit.SECONDS));
            long next = alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
            // The re-armed alarm must fall within one minute of 24 hours from now.
            assertTrue("re-armed 24 h ahead: " + next, Math.abs(next - TimeUnit.HOURS.toMillis(24)) < TimeUnit.MINUTES.toMillis(1));
        } finally {
            // Unregistering leaves the shared evaluation with no callback from this test.
            idle.unregisterIdleCallback(callback);
        }
    }
}
