/*
 * Tests how the container handles bundles once its start is over. One test resolves a shipped
 * screen to its bundle and makes it through the container's instrumentation; the other two remove
 * or add external bundles at run time. Each test first runs the main looper until bootFinish
 * reports true and only then uses the bundle context and manager. The looper is paused, so posted
 * work runs only when a test idles or runs it. Installs and removals are checked by bundle name
 * and by the bundle's location on disk.
 */
package com.alipay.mobile.quinox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;

import com.alipay.iot.framework.juggle.api.JuggleTest;
import com.alipay.iot.middleware.uiflow.biz.comp.UIFlowServiceImplTest;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.mobile.quinox.BundleContext;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.bundle.Bundle;
import com.alipay.mobile.quinox.bundle.BundleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuinoxInstrumentationTest {

    /**
     * The screen of a shipped bundle (the UI flow's host) is resolved to its bundle, made by the container's
     * instrumentation as the system makes an activity, and opens with the flow's page.
     */
    @Test
    public void bundleActivityIsResolvedToItsBundleAndOpens() throws Exception {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        // the container's start has ended: its prepare thread makes the bundle context that screens are resolved by
        assertTrue(IoTServiceHost.runMainLooperUntil(10000, app::bootFinish));
        // Granted before the flow starts and its screen is made.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        List<UIFlowServiceImplTest.Page> pages = new ArrayList<>();
        // Starting the flow queues a start of its host activity rather than running it; pages the
        // flow opens go into the list.
        UIFlowServiceImplTest.startFlow(app, new UIFlowServiceImplTest.PageData(), pages, new ArrayList<String>());
        Intent host = UIFlowServiceImplTest.nextStartedActivity();
        String screen = host.getComponent().getClassName();
        // The class name alone resolves to the UI flow bundle's name.
        assertEquals("iot-middleware-uiflow", ((BundleContext) app.getBundleContext()).getBundleNameByComponent(screen));

        // The running activity thread's instrumentation, reached through reflection, makes the
        // activity the way the system would.
        Object thread = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"), "currentActivityThread");
        Instrumentation container = ReflectionHelpers.callInstanceMethod(thread, "getInstrumentation");
        // Made with the test's class loader and the flow's start intent; the assertion below
        // checks that the object is of the screen's own class.
        Activity activity = container.newActivity(getClass().getClassLoader(), screen, host);
        ActivityController<Activity> controller = ActivityController.of(activity, host).setup();
        // Runs the posts that setup queued while the looper was paused.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen, activity.getClass().getName());
        assertFalse(activity.isFinishing());
        // Exactly one page, and it is showing: the flow's first page opened on the screen.
        assertEquals(1, pages.size());
        assertTrue(pages.get(0).isShowing());
        controller.pause().stop().destroy();
    }

    /** An external bundle installed at run time is removed by its path through the bundle context. */
    @Test
    public void externalBundleIsRemovedByItsPath() throws Exception {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        assertTrue(IoTServiceHost.runMainLooperUntil(10000, app::bootFinish));
        BundleManager bundleManager = (BundleManager) app.getBundleManager();
        // Installs one bundle file built by the juggle test helper under that name and version;
        // true means the update succeeded.
        assertTrue(bundleManager.updateBundlesLegacy(Collections.singletonList(
                JuggleTest.bundleFile("iot-external-test@1.0.0")), null, null));
        Bundle installed = bundleManager.getBundleByName("iot-external-test");
        assertNotNull(installed);

        ((BundleContext) app.getBundleContext()).removeExternalBundle(installed.getLocation());
        // Removal by location drops the bundle from the manager and deletes its file at that
        // location.
        assertNull(bundleManager.getBundleByName("iot-external-test"));
        assertFalse(new File(installed.getLocation()).exists());
    }

    /** An external bundle file added from a background thread is installed, at the path the call returns. */
    @Test
    public void externalBundleIsAddedFromBackgroundThread() throws Exception {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        assertTrue(IoTServiceHost.runMainLooperUntil(10000, app::bootFinish));
        String file = JuggleTest.bundleFile("iot-external-add-test@1.0.0");
        // A one-slot array lets the worker's lambda hand back the returned location.
        String[] location = new String[1];
        Thread worker = new Thread(() -> location[0] = ((BundleContext) app.getBundleContext()).addExternalBundle(file));
        worker.start();
        // join makes the worker's write to the array visible to the test thread before it is read.
        worker.join();

        Bundle installed = ((BundleManager) app.getBundleManager()).getBundleByName("iot-external-add-test");
        assertNotNull(installed);
        // The path the call returned is the installed bundle's location.
        assertEquals(installed.getLocation(), location[0]);
    }
}
