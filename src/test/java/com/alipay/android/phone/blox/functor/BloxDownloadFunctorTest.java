/*
 * Drives the download functor end to end against a local file-cloud server. Each test activates a
 * device, lets its start pipeline finish and starts the server on port 18680 with its store in the
 * cache dir. It then passes the functor a JSON download request through a stub graph context and
 * waits on that context's latch for the functor to report completion. The success case checks the
 * signal, the reported path and the bytes written; the failure case names an id the server never
 * stored and expects neither output. The server is stopped in a finally block so the port is free
 * for the next test.
 */
package com.alipay.android.phone.blox.functor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.android.phone.blox.framework.FunctorContext;
import com.alipay.iot.service.shell.IoTServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import filecloud.FileCloudServer;

@RunWith(RobolectricTestRunner.class)
public class BloxDownloadFunctorTest {

    /**
     * A blox graph's download functor finds the framework's file service by its interface
     * after the start and fetches the file from the file cloud to the path the graph names (once
     * the device is ready: its dynamic-release service sets the media environment up).
     */
    @Test
    public void downloadFunctorFetchesTheCloudFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Activation must succeed before anything else. Letting the pipeline finish then runs the
        // device's start steps to their end, which is where the media environment the functor
        // downloads through gets set up.
        assertTrue(IoTServiceHost.activateDevice("2088000000000035"));
        IoTServiceHost.letDevicePipelineFinish();
        FileCloudServer cloud = new FileCloudServer(18680, new File(app.getCacheDir(), "cloud"));
        cloud.start();
        try {
            byte[] model = "environment classify model".getBytes(StandardCharsets.UTF_8);
            // store returns the id the cloud gave the bytes; that id, not a URL, goes into the
            // request's "url" field.
            String cloudId = cloud.store(model);
            File target = new File(app.getFilesDir(), "environment_classify.xnntflite");
            // The request JSON is built by concatenation, so the target path goes in unescaped and
            // must hold no quote or backslash.
            GraphContext context = new GraphContext("{\"url\":\"" + cloudId + "\",\"downloadPath\":\"" + target + "\"}");
            BloxDownloadFunctor functor = new BloxDownloadFunctor();
            // The same context goes to both calls, initialise first and execute second; outputs
            // and completion come back through it.
            functor.onInitialize(context);
            functor.onExecute(context);

            // The functor finishes off the test thread, so completeExecuting counting the latch
            // down is the only sign it is done. The 30-second bound makes a functor that never
            // completes fail the test instead of hanging it.
            assertTrue(context.completed.await(30, TimeUnit.SECONDS));
            assertEquals("DownloadFinished", context.outputs.get("SIGNAL"));
            // The reported path must equal the requested one exactly as File.getPath renders it.
            assertEquals(target.getPath(), context.outputs.get("FILEPATH"));
            assertArrayEquals(model, Files.readAllBytes(target.toPath()));
        } finally {
            cloud.stop();
        }
    }

    /** A file the cloud does not hold ends the download without reporting a finished file. */
    @Test
    public void failedDownloadReportsNoFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(IoTServiceHost.activateDevice("2088000000000035"));
        IoTServiceHost.letDevicePipelineFinish();
        FileCloudServer cloud = new FileCloudServer(18680, new File(app.getCacheDir(), "cloud"));
        cloud.start();
        try {
            File target = new File(app.getFilesDir(), "environment_classify.xnntflite");
            // A 32-hex-digit id that was never stored, so the cloud has nothing to serve for it.
            GraphContext context = new GraphContext("{\"url\":\"0123456789abcdef0123456789abcdef\",\"downloadPath\":\"" + target + "\"}");
            BloxDownloadFunctor functor = new BloxDownloadFunctor();
            functor.onInitialize(context);
            functor.onExecute(context);

            // Completion is still signalled on failure; only the outputs differ.
            assertTrue(context.completed.await(30, TimeUnit.SECONDS));
            // setOutputString was never called for either key, so both map entries are absent.
            assertNull(context.outputs.get("SIGNAL"));
            assertNull(context.outputs.get("FILEPATH"));
        } finally {
            cloud.stop();
        }
    }

    /** The blox engine's side of the functor's context: the graph's input and the outputs set. */
    private static class GraphContext extends FunctorContext {
        /**
         * Concurrent because the functor may set outputs from another thread than the one that
         * reads them after the latch.
         */
        final Map<String, String> outputs = new ConcurrentHashMap<>();
        /**
         * Counted down by completeExecuting; a second call leaves it at zero, so only the first
         * completion matters.
         */
        final CountDownLatch completed = new CountDownLatch(1);
        private final String download;

        GraphContext(String download) {
            super(1L);
            this.download = download;
        }

        @Override
        public String popInputString(String key, int index) {
            // Only the "DOWNLOAD" key yields the request, whatever the index, so every pop returns
            // the same string; any other key gets null.
            return "DOWNLOAD".equals(key) ? download : null;
        }

        @Override
        public void setAsynchronize() {
        }

        @Override
        public void setOutputString(String key, String s) {
            outputs.put(key, s);
        }

        @Override
        public void completeExecuting() {
            completed.countDown();
        }
    }
}
