/*
 * Checks that a behaviour log written through the registry's MonitorLogService reaches a local
 * upload server. Before each test a fresh server is started on port 18691, storing what it
 * receives under the app's cache directory; after each test it is stopped. The test writes one
 * log, triggers an upload, then polls for up to 30 s until some received zip holds the expected
 * entry.
 */
package com.alipay.iot.middleware.network.biz.logging;

import static org.junit.Assert.assertTrue;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.iot.service.shell.IoTServiceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import uploadhost.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class MonitorLogServiceImplTest {

    /**
     * Created in startServer and stopped in stopServer, so each test gets its own server.
     */
    private UploadServer server;

    @Before
    public void startServer() throws IOException {
        server = new UploadServer(18691, new File(RuntimeEnvironment.getApplication().getCacheDir(), "logserver"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A behaviour log written through the registry's log service reaches the log server on trigUpload. */
    @Test
    public void trigUploadSendsTheBehaviourLog() throws Exception {
        MonitorLogService logs = ServiceManager.getInstance().getService(MonitorLogService.class);
        // The seed id is searched for later as the text "seedID=ztech_trig_upload".
        logs.behavior("ztech_trig_upload", "p1", null, null, null);
        logs.trigUpload(true);

        // The check is repeated until it is true or 30 s pass; "_Biometrics" selects the zip entry
        // by the end of its name.
        IoTServiceHost.await(30000, () -> uploaded("_Biometrics", "seedID=ztech_trig_upload"));
    }

    /** Whether an upload's zip holds an entry whose name ends so and that holds the text. */
    public static boolean uploaded(UploadServer server, String nameEnd, String text) throws IOException {
        // Scans every upload received so far and returns at the first match; with no uploads it
        // returns false, so await keeps polling.
        for (UploadServer.Upload upload : server.uploads) {
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(upload.file))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    ByteArrayOutputStream content = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    // The whole entry is read into memory, since both its name and its content
                    // must match; read returns -1 at the end of the entry.
                    for (int n; (n = zip.read(buf)) > 0; ) {
                        content.write(buf, 0, n);
                    }
                    // Content is decoded as UTF-8 before the substring test.
                    if (entry.getName().endsWith(nameEnd) && content.toString("UTF-8").contains(text)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean uploaded(String nameEnd, String text) throws IOException {
        return uploaded(server, nameEnd, text);
    }
}
