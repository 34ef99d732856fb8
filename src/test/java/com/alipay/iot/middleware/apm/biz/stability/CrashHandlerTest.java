package com.alipay.iot.middleware.apm.biz.stability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /** An uncaught exception reaches the crash handler: it is reported to the system and its log upload is flagged. */
    @Test
    public void uncaughtExceptionIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        Thread worker = new Thread("worker-7");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(worker, new IllegalStateException("boom"));

        Intent report = null;
        for (Intent intent : Shadows.shadowOf(app).getBroadcastIntents()) {
            if ("com.alipay.iot.ic.REPORT_CRASH".equals(intent.getAction())) {
                report = intent;
            }
        }
        assertEquals("boom", report.getStringExtra("message"));
        assertEquals(app.getPackageName(), report.getStringExtra("packageName"));
        // The handler keeps the context of the process's first start (one application a process, as
        // on a device; Robolectric makes a new one for each later test): the flag is stored there.
        Context context = CrashHandler.getInstance4().appContext;
        assertTrue(context.getSharedPreferences("crash_info", Context.MODE_PRIVATE).getBoolean("java_crash_need_upload_key", false));
    }
}
