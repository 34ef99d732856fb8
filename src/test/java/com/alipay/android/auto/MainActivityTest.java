package com.alipay.android.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import com.alipay.android.auto.automation.AutomationConfig;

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
import java.util.zip.ZipFile;

import uploadhost.UploadServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private UploadServer server;

    @Before
    public void startServer() throws IOException {
        server = new UploadServer(18690, new File(RuntimeEnvironment.getApplication().getCacheDir(), "uploaded"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String awaitText(TextView view) {
        long end = System.currentTimeMillis() + 30000;
        while (view.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return view.getText().toString();
    }

    /** The harness screen zips the recorded frames and uploads the zip to the upload server. */
    @Test
    public void zipAndUploadSendTheRecordedFrames() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File frame = new File(AutomationConfig.rawdir, "rgb_0.data");
        frame.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(frame);
        out.write(new byte[]{1, 2, 3});
        out.close();

        activity.findViewById(R.id.zip_action).performClick();
        assertTrue(awaitText((TextView) activity.findViewById(R.id.desc_zip)).endsWith(".zip"));
        activity.findViewById(R.id.upload_action).performClick();
        assertTrue(awaitText((TextView) activity.findViewById(R.id.desc_upload)).startsWith("200 "));

        assertEquals(1, server.uploads.size());
        ZipFile zip = new ZipFile(server.uploads.get(0).file);
        try {
            assertEquals(3, zip.getEntry("rgb_0.data").getSize());
        } finally {
            zip.close();
        }
    }
}
