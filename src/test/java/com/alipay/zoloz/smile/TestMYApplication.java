package com.alipay.zoloz.smile;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alipay.iot.middleware.apm.biz.stability.AnrWatchDog;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.zoloz.general.device.service.DeviceService;

import app.notify.PacemakerNotifier;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.android.controller.ServiceController;

import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The application Robolectric creates for every test (it takes Test + the manifest's class name):
 * the program's own MYApplication, started after the host has installed the apps the start binds to;
 * the host then keeps the process-wide task runner working as a new process's would (a task's crash is
 * logged, the ends of tasks whose message the last test's end dropped are recorded), and runs the main
 * looper until the start's SDK client has bound the device OS service.
 */
public class TestMYApplication extends MYApplication implements TestLifecycleApplication {
    private ServiceController<DeviceService> deviceService;

    @Override
    public void attachBaseContext(Context base) {
        newProcessUpgradeHelper();
        newProcessLogContext();
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        IoTServiceHost.install(this);
        deviceService = serveDeviceService();
        newProcessWatchDog();
        super.onCreate();
        IoTServiceHost.logTaskCrashes();
        IoTServiceHost.recordFinishedTasks();
        IoTServiceHost.awaitClient();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * The face presenter's work the test queued, the device-id token work (a start's token init), a voice connect the
     * test started in the background, and the device-ready pipeline its start began, finish before the next test's start.
     */
    @Override
    public void afterTest(Method method) {
        IoTServiceHost.letFacePresenterFinish();
        IoTServiceHost.letTaskLaneFinish("deviceid_apdid");
        IoTServiceHost.letDevicePipelineFinish();
        IoTServiceHost.letVoiceConnectFinish();
        // the device service ends with the process (its heartbeat stops); its bound client is told
        deviceService.destroy();
        if (PacemakerNotifier.instance != null) {
            PacemakerNotifier.instance.onServiceDisconnected(new ComponentName(this, DeviceService.class));
        }
        endPendingStartup();
    }

    /**
     * The app's own bound device service (PacemakerNotifier binds it by class), served to bindService
     * as the device serves it, for this start of the process.
     */
    private ServiceController<DeviceService> serveDeviceService() {
        Intent intent = new Intent(this, DeviceService.class);
        ServiceController<DeviceService> service = Robolectric.buildService(DeviceService.class, intent).create();
        Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.get().onBind(intent));
        return service;
    }

    /**
     * A start the test's launcher left pending ends with the process: left set, the start safeguard's
     * 30 s monitor (armed by LauncherActivity) fires in a later test, whose activities stand in front,
     * and ends the JVM as a start that hangs (exit 10). A new process starts with the flag clear.
     */
    private static void endPendingStartup() {
        try {
            Field pending = StartupSafeguard.class.getDeclaredField("startupPendingFlag");
            pending.setAccessible(true);
            ((AtomicBoolean) pending.get(StartupSafeguard.getInstance())).set(false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The start's internal prepare (LauncherApplicationWrapper.prepare) runs on its own thread
     * ("LauncherApplication.Init", which StartupSafeguard holds), and that thread quits once
     * internalPrepare has returned; nothing in the test's start waits for it. On a fresh install
     * (every test's data folder) internalPrepare clears the bundles (clearBundles: every bundle but
     * the shipped ones, file and record), so a bundle a test installs before then is gone when the
     * thread gets there. A test that installs or removes bundles as the running program does, after
     * its start, waits here (running the main looper, as the start's main thread would) until that
     * thread has ended.
     */
    public static void awaitInternalPrepare() {
        Thread prepare;
        try {
            Field ref = StartupSafeguard.class.getDeclaredField("internalPrepareThreadRef");
            ref.setAccessible(true);
            Reference<?> thread = (Reference<?>) ref.get(StartupSafeguard.getInstance());
            if (thread == null) {
                throw new IllegalStateException("the start did not begin its internal prepare");
            }
            prepare = (Thread) thread.get();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (prepare == null) {
            return; // ended, and collected
        }
        if (!IoTServiceHost.runMainLooperUntil(30000, () -> !prepare.isAlive())) {
            throw new IllegalStateException("the start's internal prepare did not end in 30 s");
        }
        try {
            prepare.join(); // ended: what it wrote is seen
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /**
     * The container's record of the app version this data folder last ran is read once a process:
     * a new start reads it again (a test's fresh data folder is a fresh install).
     */
    public static void newProcessUpgradeHelper() {
        try {
            Field instance = UpgradeHelper.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The log context is made once a process by the start (LoggerFactory.init), over that start's data
     * folder: a new start makes it again. Kept, every test's logs went to the first test's folder (10 to
     * 15 MB by the middle of the suite, where the 15 MB cap deletes whole files) and an earlier start's
     * upload in flight held its type's file, so lines written just before an upload request could be left
     * out of it (MonitorLogReceiverTest). The last start's upload thread ends too, as with its process: left
     * running, its queued uploads met this start's empty log context, and each such crash, handed to every
     * earlier start's crash handler (which flushes and uploads the crash log), queued more of them, some
     * hundred thousand a suite once a background thread crashed (the face-beauty engine, whose native
     * library the host lacks), which made tests that read the broadcasts or wait on timers fail.
     */
    private static void newProcessLogContext() {
        try {
            Field context = LoggerFactory.class.getDeclaredField("logContext");
            context.setAccessible(true);
            LogContext last = (LogContext) context.get(null);
            if (last != null) {
                // the last start's uploads end with its process
                Field uploads = LogContext.class.getDeclaredField("uploads");
                uploads.setAccessible(true);
                ((ExecutorService) uploads.get(last)).shutdownNow();
            }
            context.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every test stands for a new start of the process, but the JVM lives on: the start gets a new
     * watchdog, as in a new process (starting the old one again would throw), whose thread is not
     * started. Started, it outlived its test (it ends only after reporting a hang), and as the main
     * looper here turns only when a test idles it (and Robolectric drops its tick at each test's
     * end), each one took a later test's waits for a hung main thread and ended "the process"
     * (Process.killProcess, forceStopPackage) in whatever test ran then: some 160 times a suite.
     */
    private static void newProcessWatchDog() {
        try {
            Field instance = AnrWatchDog.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, new AnrWatchDog() {
                @Override
                public synchronized void start() {
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
