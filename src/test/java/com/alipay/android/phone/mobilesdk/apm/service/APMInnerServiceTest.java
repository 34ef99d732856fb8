/*
 * Binds the APM service the way Robolectric simulates a cross-process bind. The service is built
 * and its binder registered with the shadow Application for its component name. The push-side
 * handler then fetches usages on a worker thread while the test thread keeps idling the main
 * looper, and the result must be a non-empty list.
 */
package com.alipay.android.phone.mobilesdk.apm.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import com.alipay.android.phone.mobilesdk.monitor.handlers.PushBindMainHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class APMInnerServiceTest {

    /** The push process binds the main process's APM service and gets its cyclical usages. */
    @Test
    public void boundServiceGivesTheMainProcessUsages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The system's side of binding: the service is created and its binder handed to the client.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, APMInnerService.class),
                Robolectric.setupService(APMInnerService.class).onBind(null));
        final PushBindMainHandler push = PushBindMainHandler.createInstance(app);
        ExecutorService pushThread = Executors.newSingleThreadExecutor();
        // The fetch runs on its own thread because the test thread must stay free to idle the main
        // looper, where the bind's connection callback is delivered. 60000L is the wait the fetch
        // is given.
        Future<List<Bundle>> usages = pushThread.submit(() -> push.fetchExtraUsages(60000L));
        // Polls every 20 ms; there is no limit here beyond the time the fetch itself takes.
        while (!usages.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        pushThread.shutdown();
        // get rethrows any failure in the fetch, wrapped in an ExecutionException.
        List<Bundle> got = usages.get();
        assertNotNull(got);
        assertFalse(got.isEmpty());
    }
}
