/*
 * Checks that a monitor push naming a file task gets that file zipped and uploaded. A local upload
 * server on port 18691 keeps each upload's form fields and file under the cache dir's diagnosis
 * folder; it is started before the test and stopped after. The test writes a file and builds push
 * JSON pointing at it. It runs the service's intent handler directly, then runs the main looper
 * until an upload tagged with the task id arrives, and opens its zip.
 */
package com.alipay.mobile.logmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.alipay.iot.service.shell.IoTServiceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import uploadhost.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class ClientMonitorServiceTest {

    /**
     * A fresh server for each test; its uploads list is what the assertions read.
     */
    private UploadServer server;

    @Before
    public void startServer() throws IOException {
        server = new UploadServer(18691, new File(RuntimeEnvironment.getApplication().getCacheDir(), "diagnosis"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A pushed diagnosis task for a file has the file zipped and uploaded to the diagnosis server. */
    @Test
    public void pushedFileTaskUploadsTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File wanted = new File(app.getFilesDir(), "wanted.log");
        FileOutputStream out = new FileOutputStream(wanted);
        out.write("line one\n".getBytes("UTF-8"));
        out.close();
        // The push's p object holds the user id, the task id, the path to fetch and a one-entry
        // task list of type file on any network, with from set to -1 and to set to 0.
        String push = "{\"p\":{\"userID\":\"u1\",\"taskID\":\"t1\",\"config\":{\"retrieveFilePath\":\""
                + wanted.getAbsolutePath() + "\"},\"tasklist\":[{\"type\":\"file\",\"network\":\"any\",\"from\":-1,\"to\":0}]}}";
        // The action is the package name plus the push monitor suffix, and the JSON goes under the
        // message extra.
        Intent intent = new Intent(app.getPackageName() + ".push.action.MONITOR_RECEIVED").putExtra("message", push);

        ClientMonitorService service = Robolectric.buildService(ClientMonitorService.class, intent).create().get();
        // Called directly on the test thread rather than through the service's own start path.
        service.onHandleIntent(intent);
        // the push also has the written logs sent (an upload of its own)
        IoTServiceHost.runMainLooperUntil(30000, () -> server.uploads.stream().anyMatch(u -> "t1".equals(u.fields.get("taskId"))));
        // Filters on the task id because the push causes other uploads too; null if none came
        // within the 30 seconds.
        UploadServer.Upload upload = server.uploads.stream().filter(u -> "t1".equals(u.fields.get("taskId"))).findFirst().orElse(null);

        assertNotNull(upload);
        // The upload's fields use the keys userId and taskId, while the push spelt them userID and
        // taskID.
        assertEquals("u1", upload.fields.get("userId"));
        ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(upload.file));
        ZipEntry entry = zip.getNextEntry();
        assertNotNull(entry);
        // Only the base name is compared, since the entry name may carry directories.
        assertEquals("wanted.log", new File(entry.getName()).getName());
        zip.close();
    }
}
