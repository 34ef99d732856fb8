package com.alipay.zoloz.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;

import app.notify.PacemakerNotifier;

import com.alipay.mobile.framework.service.ext.commpb.EntryStringString;
import com.alipay.mobile.framework.service.ext.commpb.MapStringString;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;
import com.alipay.zoloz.general.device.service.DeviceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PacemakerReplyServiceTest {
    private final LinkedBlockingQueue<Message> deviceService = new LinkedBlockingQueue<>();
    private HandlerThread thread;
    private PacemakerNotifier notifier;
    private Application app;

    /** The device service's messenger, as the heartbeat's connection gets it when bound. */
    @Before
    public void connectDeviceService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        thread = new HandlerThread("device-service");
        thread.start();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Message copy = Message.obtain(msg);
                deviceService.add(copy);
            }
        };
        notifier = PacemakerNotifier.getInstance(app);
        Messenger messenger = new Messenger(handler);
        notifier.onServiceConnected(new ComponentName(app, DeviceService.class), messenger.getBinder());
        // what earlier starts of the process left queued for the service is delivered first: drop it
        Message marker = Message.obtain(null, -1);
        messenger.send(marker);
        Message received;
        do {
            received = deviceService.poll(10, TimeUnit.SECONDS);
        } while (received != null && received.what != -1);
    }

    /** The next message of the given kind that the device service gets. */
    private Message reply(int what) throws InterruptedException {
        Message message;
        do {
            message = deviceService.poll(10, TimeUnit.SECONDS);
        } while (message != null && message.what != what);
        return message;
    }

    @After
    public void disconnect() {
        notifier.onServiceDisconnected(new ComponentName(app, DeviceService.class));
        thread.quit();
    }

    /** A biz-config reply: the scan mode is stored, the config centre takes the config, and the result goes to the device service (1028). */
    @Test
    public void bizConfigIsAppliedAndItsResultReported() throws Exception {
        Intent intent = new Intent(PacemakerReplyService.ACTION_BIZ_CONFIG_UPDATE);
        intent.putExtra("scanMode", "2");
        intent.putExtra("configData", config("{\"business\":{\"perfLevel\":3}}"));
        Robolectric.buildService(PacemakerReplyService.class, intent).create().startCommand(0, 1);

        Message reply = reply(1028);
        assertNotNull(reply);
        assertEquals(0, reply.getData().getInt("resultCode"));
        assertEquals("2", SharedPreferenceUtils.get(app, "sp_scan_file", "scan_type", ""));
    }

    /** A feature load without its file tells the device service the load failed (1026). */
    @Test
    public void featureLoadWithoutFileReportsFailure() throws Exception {
        Intent intent = new Intent(PacemakerReplyService.ACTION_LOAD_FEATURE);
        intent.putExtra("recordId", "r1");
        Robolectric.buildService(PacemakerReplyService.class, intent).create().startCommand(0, 1);

        Message reply = reply(1026);
        assertNotNull(reply);
        assertFalse(reply.getData().getBoolean("success", true));
    }

    /** Biz tags: the async-pay info is kept only when its break flag changes; each reply marks the last valid RPC time. */
    @Test
    public void asyncPayInfoIsKeptOnlyWhenItsBreakFlagChanges() throws Exception {
        SharedPreferenceUtils.put(app, "asyncPayInfo", "");
        tags("{\"isBreak\":true,\"timestamp\":1}");
        tags("{\"isBreak\":true,\"timestamp\":2}");
        assertEquals("{\"isBreak\":true,\"timestamp\":1}", SharedPreferenceUtils.get(app, "asyncPayInfo", ""));
        tags("{\"isBreak\":false,\"timestamp\":3}");
        assertEquals("{\"isBreak\":false,\"timestamp\":3}", SharedPreferenceUtils.get(app, "asyncPayInfo", ""));
    }

    /** Starts the service with a biz-tags reply and waits until it has marked the reply's time. */
    private void tags(String asyncPayInfo) throws Exception {
        Thread.sleep(2);
        long before = System.currentTimeMillis();
        Intent intent = new Intent(PacemakerReplyService.ACTION_BIZ_TAGS_UPDATE);
        intent.putExtra("asyncPayInfo", asyncPayInfo);
        Robolectric.buildService(PacemakerReplyService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 200 && SharedPreferenceUtils.get(app, "lastValidRpcTimestamp", 0L) < before; i++) {
            Thread.sleep(50);
        }
        assertTrue(SharedPreferenceUtils.get(app, "lastValidRpcTimestamp", 0L) >= before);
    }

    private static byte[] config(String fallback) {
        EntryStringString entry = new EntryStringString();
        entry.key = "fallback";
        entry.value = fallback;
        MapStringString map = new MapStringString();
        map.entries = Collections.singletonList(entry);
        return map.toByteArray();
    }
}
