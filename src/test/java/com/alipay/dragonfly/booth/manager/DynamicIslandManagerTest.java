package com.alipay.dragonfly.booth.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.iot.component.bizoperation.impl.BizOperationValve;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import boothgw.BoothServer;
import fi.iki.elonen.NanoHTTPD;
import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class DynamicIslandManagerTest {
    /**
     * The island and its mode manager are process-wide singletons: the island listens on the app it starts on, and the
     * mode manager stays busy while a stop an earlier test's device-ready valve asked for is pending. Each test starts both
     * on its own application.
     */
    @Before
    public void freshIsland() throws Exception {
        Field instance = DynamicIslandManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field mode = DynamicModeManager.class.getDeclaredField("sInstance");
        mode.setAccessible(true);
        mode.set(null, null);
    }

    /**
     * The device-ready valve's booth pre-fetch (the booth service offers no island booth) sets the island to
     * its stopped state, which starts it listening; the face flow's pay-loading broadcast then reaches the UI as a
     * pay-result loading event.
     */
    @Test
    public void payLoadingEventReachesTheUi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final BlockingQueue<String> uiEvents = new ArrayBlockingQueue<>(16);
        BroadcastReceiver ui = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                uiEvents.add(intent.getStringExtra("bizType") + "/" + intent.getStringExtra("status"));
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(ui, new IntentFilter("com.alipay.zoloz.smile.ACTION_UI_EVENT"));
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        new BoothServer().serveOn(gateway);
        gateway.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            new BizOperationValve().run();
            // the flow's broadcast, sent until the island listens; the clock runs on (the island is stopped 200 ms after its stop is asked)
            for (int i = 0; i < 200 && !uiEvents.contains("PAY_RESULT/SHOW_RESULT_LOADING"); i++) {
                app.sendBroadcast(new Intent("com.alipay.zoloz.smile.pay.loading.Event"));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertTrue(uiEvents.toString(), uiEvents.contains("PAY_RESULT/SHOW_RESULT_LOADING"));
        } finally {
            gateway.stop();
            // the broadcast manager lives as long as the process: later tests' UI events are not this test's
            LocalBroadcastManager.getInstance(app).unregisterReceiver(ui);
        }
    }
}
