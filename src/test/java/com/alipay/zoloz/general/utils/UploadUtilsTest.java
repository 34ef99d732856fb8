/*
 * Checks the log-upload path: the time window and once-a-day limit in UploadUtils, the ack
 * broadcast that reaches the device service as message 1027, and the full flow from eight taps on
 * the capture page to the maintenance dialog and on to an upload to a local log server. Each test
 * changes process-wide state: the default TimeZone, the static UploadUtils.lastUploadTime and the
 * notifier's service binding. Each one resets that state in a finally block, so later tests see
 * the default zone and a lastUploadTime of -1.
 */
package com.alipay.zoloz.general.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import app.notify.PacemakerNotifier;
import app.quavorio.capture.FloatCaptureWorkspace;
import app.smile.launch.SmileLauncher;

import com.alipay.zoloz.general.ui.MaintenanceQRDialog;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.zoloz.general.device.service.DeviceService;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.StartupData;
import com.alipay.zoloz.zface.orange.floating.FloatScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import uploadhost.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class UploadUtilsTest {

    /** The log uploader's ack (a broadcast to the manifest's receiver) tells the device service the upload's result (1027) and keeps the upload time. */
    @Test
    public void uploadAckGoesToTheDeviceService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Collects a copy of each message the notifier sends to the device service, so the test
        // thread can wait on them with a timeout.
        LinkedBlockingQueue<Message> deviceService = new LinkedBlockingQueue<>();
        HandlerThread thread = new HandlerThread("device-service");
        thread.start();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The copy is needed because Looper recycles the original message once
                // handleMessage returns.
                deviceService.add(Message.obtain(msg));
            }
        };
        ComponentName name = new ComponentName(app, DeviceService.class);
        PacemakerNotifier notifier = PacemakerNotifier.getInstance(app);
        Messenger messenger = new Messenger(handler);
        // Hands the handler's binder to the notifier as if DeviceService had bound, so the
        // notifier's later messages land in the queue.
        notifier.onServiceConnected(name, messenger.getBinder());
        try {
            // what earlier starts of the process left queued for the service is delivered first: drop it
            messenger.send(Message.obtain(null, -1));
            Message message;
            do {
                // The marker goes into the same handler queue after anything already queued, so
                // draining up to -1 discards only older traffic; a null from a 10 s timeout also
                // ends the loop.
                message = deviceService.poll(10, TimeUnit.SECONDS);
            } while (message != null && message.what != -1);
            // Taken before the broadcast, so the stored upload_time must be at least this value if
            // the ack wrote the current time.
            long before = System.currentTimeMillis();
            Intent ack = new Intent(UploadUtils.RECEIVER_UPLOAD_SUCCESS);
            // Setting the package limits delivery to this app's own receivers.
            ack.setPackage(app.getPackageName());
            ack.putExtra("result", true);
            app.sendBroadcast(ack);
            // The receiver runs on the main looper, and idling it is what makes onReceive run
            // before the poll below.
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            message = deviceService.poll(10, TimeUnit.SECONDS);
            assertNotNull(message);
            assertEquals(1027, message.what);
            assertTrue(message.getData().getBoolean("uploadResult"));
            // The default of -1 fails the check if the ack never stored a time.
            assertTrue(app.getSharedPreferences("smile", 0).getLong("upload_time", -1) >= before);
        } finally {
            notifier.onServiceDisconnected(name);
            thread.quit();
        }
    }

    /** Log uploads are allowed from 08:00 to 21:59 local time, and once in 24 hours. */
    @Test
    public void uploadIsAllowedInDaytimeOncePerDay() {
        Application app = RuntimeEnvironment.getApplication();
        TimeZone saved = TimeZone.getDefault();
        try {
            atLocalHour(12);
            // 25 hours ago is past the 24-hour gap, so at noon the upload is allowed; 1 hour ago
            // is inside the gap, so it is refused.
            UploadUtils.lastUploadTime = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25);
            assertTrue(UploadUtils.isCanUpload(app));
            UploadUtils.lastUploadTime = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1);
            assertFalse(UploadUtils.isCanUpload(app));

            // At 23:00 the hour is outside the window, and the upload is refused even though the
            // 25-hour gap is met.
            atLocalHour(23);
            UploadUtils.lastUploadTime = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25);
            assertFalse(UploadUtils.isCanUpload(app));
        } finally {
            TimeZone.setDefault(saved);
            UploadUtils.lastUploadTime = -1;
        }
    }

    /**
     * The maintenance dialog: eight taps on the floating capture page's camera view open it with its
     * QR code; eight taps on the code (daytime, no upload within a day) ask the program's log
     * uploader to upload to the log server, whose ack keeps the upload time.
     */
    @Test
    public void eightTapsOnTheMaintenanceCodeUploadTheLogs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TimeZone saved = TimeZone.getDefault();
        ServiceController<FloatScreenService> controller = null;
        QuavoRioProviderService provider = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        // Local server on port 18691 that stores received uploads under the app cache's logserver
        // directory.
        UploadServer logServer = new UploadServer(18691, new File(app.getCacheDir(), "logserver"));
        logServer.start();
        try {
            atLocalHour(12);
            long before = System.currentTimeMillis();
            // Puts the last upload 25 hours back, so only the window and the taps decide whether
            // the upload runs.
            UploadUtils.lastUploadTime = before - TimeUnit.HOURS.toMillis(25);
            // the verify flow readies the face provider, then its launcher starts the floating page
            provider.init(provider.getCurrentBioAppDescription());
            new SmileLauncher(app).startQuavoRio(FloatScreenService.class, new StartupData(), null, false);
            Intent started;
            // Skips other started services until the intent for FloatScreenService comes up, then
            // starts that service from it.
            do {
                started = Shadows.shadowOf(app).getNextStartedService();
            } while (started.getComponent() == null
                    || !FloatScreenService.class.getName().equals(started.getComponent().getClassName()));
            // Creates the service and delivers one start command with flags 0 and start id 1,
            // which builds its presentation.
            controller = Robolectric.buildService(FloatScreenService.class, started).create().startCommand(0, 1);
            FloatCaptureWorkspace page = (FloatCaptureWorkspace)
                    ((BasePresentation) controller.get().presentation).getWorkspaceManager().captureWorkspace;
            // Lets posted work on the main looper finish so the camera view and its click handling
            // are in place.
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            for (int i = 0; i < 8; i++) {
                page.cameraView.performClick();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof MaintenanceQRDialog);
            assertTrue(dialog.isShowing());
            MaintenanceQRDialog qrDialog = (MaintenanceQRDialog) dialog;
            assertNotNull(qrDialog.qrCodeView.getDrawable());

            for (int i = 0; i < 8; i++) {
                qrDialog.qrCodeView.performClick();
            }
            // Keeps the main looper running until the ack has moved lastUploadTime up to at least
            // the start time.
            IoTServiceHost.runMainLooperUntil(30000, () -> UploadUtils.lastUploadTime >= before);
            assertTrue(app.getSharedPreferences("smile", 0).getLong("upload_time", -1) >= before);
            qrDialog.dismiss();
        } finally {
            logServer.stop();
            if (controller != null) {
                controller.destroy();
            }
            // the verify's end releases the face provider (its detect stops)
            provider.release();
            TimeZone.setDefault(saved);
            UploadUtils.lastUploadTime = -1;
        }
    }

    /** Makes the local time of day fall in the given hour. */
    private static void atLocalHour(int hour) {
        // Shifts the zone by the gap between the wanted hour and the current UTC hour; e.g.
        // wanting 12 at 20:00 UTC gives -8, so GMT-8.
        int offset = hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Folds the offset into -12..+14; e.g. wanting 23 at 03:00 UTC gives 20, which becomes -4,
        // and 03:00 at GMT-4 is 23:00 the day before.
        if (offset > 14) {
            offset -= 24;
        } else if (offset < -12) {
            offset += 24;
        }
        // %+d always writes the sign, giving ids such as GMT+5, GMT-4 or GMT+0.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+d", offset)));
    }
}
