package com.alipay.iot.middleware.apm.biz.log;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MonitorLogReceiverTest {

    /** A log-upload request from outside uploads the logs and answers with the result broadcast. */
    @Test
    public void uploadRequestIsAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final LinkedBlockingQueue<Intent> replies = new LinkedBlockingQueue<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                replies.add(intent);
            }
        }, new IntentFilter(MonitorLogReceiver.RECEIVER_UPLOAD_SUCCESS));

        app.sendBroadcast(new Intent(MonitorLogReceiver.ACTION_UPLOAD_LOG));
        for (int i = 0; i < 100 && replies.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Intent reply = replies.peek();
        assertNotNull(reply);
        assertTrue(reply.getBooleanExtra("result", false));
    }
}
