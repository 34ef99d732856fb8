/*
 * Checks the broadcast path for uploading logs: an ACTION_UPLOAD_LOG broadcast makes
 * MonitorLogReceiver upload the stored logs and answer with a RECEIVER_UPLOAD_SUCCESS broadcast
 * whose "result" extra is true or false. One test runs a local upload server and checks both the
 * answer and what arrived there. The other runs with no server and expects false.
 */
package com.alipay.iot.middleware.apm.biz.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.iot.middleware.network.biz.logging.MonitorLogServiceImplTest;
import com.alipay.iot.service.shell.IoTServiceHost;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uploadhost.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class MonitorLogReceiverTest {

    /** A log-upload request from outside sends the written logs to the log server and answers with the result broadcast. */
    @Test
    public void uploadRequestSendsTheLogs() throws Exception {
        // A local server on port 18691 keeps what it receives in the app's cache folder.
        UploadServer server = new UploadServer(18691, new File(RuntimeEnvironment.getApplication().getCacheDir(), "logserver"));
        server.start();
        try {
            // Records a behaviour with a known seed id so the upload has a line the server check
            // can find.
            ServiceManager.getInstance().getService(MonitorLogService.class).behavior("ztech_upload_request", null);
            Intent reply = requestUpload();
            assertTrue(reply.getBooleanExtra("result", false));
            // The server must have received a "_Biometrics" upload containing that seed id.
            assertTrue(MonitorLogServiceImplTest.uploaded(server, "_Biometrics", "seedID=ztech_upload_request"));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop();
        }
    }

    /** With the log server down the request is answered false. */
    @Test
    public void uploadRequestFailsWithoutTheServer() throws Exception {
        ServiceManager.getInstance().getService(MonitorLogService.class).behavior("ztech_upload_down", null);
        // The default is true, so a reply with no "result" extra also fails this check.
        assertFalse(requestUpload().getBooleanExtra("result", true));
    }

    /** Sends the upload-log request and waits for its first reply. */
    private static Intent requestUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final LinkedBlockingQueue<Intent> replies = new LinkedBlockingQueue<>();
        // The receiver is registered before the broadcast is sent, so the reply cannot be missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                replies.add(intent);
            }
        }, new IntentFilter(MonitorLogReceiver.RECEIVER_UPLOAD_SUCCESS));

        app.sendBroadcast(new Intent(MonitorLogReceiver.ACTION_UPLOAD_LOG));
        // Runs the main looper for up to 30 s, stopping as soon as a reply is queued.
        IoTServiceHost.runMainLooperUntil(30000, () -> !replies.isEmpty());
        Intent reply = replies.peek();
        assertNotNull(reply);
        return reply;
    }
}
