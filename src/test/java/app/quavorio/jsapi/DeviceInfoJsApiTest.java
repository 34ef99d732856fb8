/*
 * Calls getDeviceInfos with network and OS info asked for and performance info turned off. The
 * callback puts its answer into a queue, and the test waits for it and parses it as JSON. It
 * checks that the two asked-for sections are present and the other two are absent. At the end it
 * waits for the JS API task group to finish so its last task does not run into the next test.
 */
package app.quavorio.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.iotiny.cl.CLJsApiCallback;

import com.alipay.iot.service.shell.IoTServiceHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The mini-app's device info: only the sections asked for with a true flag are answered. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoJsApiTest {

    @Test
    public void onlyRequestedSectionsAreAnswered() throws Exception {
        // With capacity 1, add throws IllegalStateException if a second answer comes before the
        // first is taken.
        final BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);
        DeviceInfoJsApi api = new DeviceInfoJsApi(RuntimeEnvironment.getApplication());
        api.getDeviceInfos("{\"needNetworkInfo\":true,\"needOsInfo\":true,\"needPerformanceInfo\":false}", new CLJsApiCallback(1, 1) {
            @Override
            public int doAndReleaseCallback(String data) {
                answers.add(data);
                return 0;
            }

            @Override
            public int doAndReleaseCallbackAtFrontOfQueue(String data) {
                // Answers sent to the front of the queue go into the same test queue.
                return doAndReleaseCallback(data);
            }
        });
        // Waits up to 10 seconds; a null means no answer came.
        String data = answers.poll(10, TimeUnit.SECONDS);
        assertTrue("no answer", data != null);
        JSONObject result = new JSONObject(data);
        assertTrue(result.getJSONObject("networkInfo").has("isNetworkAvailable"));
        // platform is expected to be 0 under Robolectric.
        assertEquals(0, result.getJSONObject("osInfo").getInt("platform"));
        assertFalse(result.has("performanceInfo"));
        // cameraInfo was not asked for at all, and it is absent too.
        assertFalse(result.has("cameraInfo"));
        // the JS API lane is serial and lives as long as the process: its task's end is recorded
        IoTServiceHost.awaitTaskGroupDone("QuavoRioCubeJsApiGroup");
    }
}
