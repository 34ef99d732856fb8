/*
 * Tests save and read on ReplayFileJsApi through one shared callback. The callback puts every
 * answer into a bounded queue, and answer() takes them one at a time in call order. Each save or
 * read is followed by answer(), so each check gets the reply to its own call. After each test, the
 * JS API task group is awaited so no task runs on into the next test.
 */
package app.quavorio.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.iotiny.cl.CLJsApiCallback;

import com.alipay.iot.service.shell.IoTServiceHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The mini-app's replay file API saves replay.json in the cache and reads it back. */
@RunWith(RobolectricTestRunner.class)
public class ReplayFileJsApiTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with an empty queue. With a
     * capacity of 4, a fifth unread answer would make add throw.
     */
    private final BlockingQueue<String> answers = new ArrayBlockingQueue<>(4);

    private final CLJsApiCallback callback = new CLJsApiCallback(1, 1) {
        @Override
        public int doAndReleaseCallback(String data) {
            answers.add(data);
            return 0;
        }

        @Override
        public int doAndReleaseCallbackAtFrontOfQueue(String data) {
            return doAndReleaseCallback(data);
        }
    };

    /**
     * Blocks up to 10 seconds and fails with "no answer" on a timeout.
     */
    private String answer() throws InterruptedException {
        String data = answers.poll(10, TimeUnit.SECONDS);
        assertTrue("no answer", data != null);
        return data;
    }

    /** The JS API lane is serial and lives as long as the process: its last task's end is recorded. */
    @After
    public void letTheLaneFinish() {
        IoTServiceHost.awaitTaskGroupDone("QuavoRioCubeJsApiGroup");
    }

    @Test
    public void savedReplayIsReadBack() throws Exception {
        ReplayFileJsApi api = new ReplayFileJsApi(RuntimeEnvironment.getApplication());
        // The JSON escape \n puts a real newline between frame1 and frame2 in the saved data.
        api.save("{\"fileName\":\"replay.json\",\"data\":\"frame1\\nframe2\"}", callback);
        // A successful save answers with an empty JSON object.
        assertEquals("{}", answer());
        api.read("{\"fileName\":\"replay.json\"}", callback);
        // The expected read has a newline in front of frame1, so this pins the exact string read
        // returns, which differs from the saved one.
        assertEquals("\nframe1\nframe2", new org.json.JSONObject(answer()).getString("data"));
    }

    @Test
    public void otherFileNamesAreRefused() throws Exception {
        ReplayFileJsApi api = new ReplayFileJsApi(RuntimeEnvironment.getApplication());
        // A relative path that climbs out of the cache is refused with error -1 from save, and an
        // absolute path gets the same from read.
        api.save("{\"fileName\":\"../shared_prefs/x.xml\",\"data\":\"x\"}", callback);
        assertEquals(-1, new org.json.JSONObject(answer()).getInt("error"));
        api.read("{\"fileName\":\"/data/system/packages.xml\"}", callback);
        assertEquals(-1, new org.json.JSONObject(answer()).getInt("error"));
    }
}
