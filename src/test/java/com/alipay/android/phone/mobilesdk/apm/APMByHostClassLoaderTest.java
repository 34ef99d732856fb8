/*
 * With no setup of its own, checks that the process start registered cyclical-report providers. It
 * runs one report pass for the Application at the current time and expects the fluency key to be
 * present and the memory entry to hold a bundle.
 */
package com.alipay.android.phone.mobilesdk.apm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.alipay.tianyan.mobilesdk.CyclicalReportDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class APMByHostClassLoaderTest {

    /** The start sets up the main process's monitors, and the cyclical report gets the memory figures. */
    @Test
    public void startSetsUpTheMainProcessMonitors() {
        Application app = RuntimeEnvironment.getApplication();

        Map<String, Bundle> reports = CyclicalReportDispatcher.onCyclicalReport(app, System.currentTimeMillis());
        // The map is keyed by provider name. The fluency entry need only exist (its value may be
        // null), while the memory entry must not be null.
        assertTrue(reports.containsKey("APMSetupHandler.obtainFluencyUsage"));
        assertNotNull(reports.get("APMSetupHandler.obtainMemoryUsage"));
    }
}
