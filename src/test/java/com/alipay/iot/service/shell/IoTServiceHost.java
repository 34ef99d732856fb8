package com.alipay.iot.service.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import com.alipay.iot.common.threadpool.impl.Group;
import com.alipay.iot.common.threadpool.impl.Task;
import com.alipay.iot.common.threadpool.impl.TaskRunnerImpl;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.valve.ValveRunnable;
import com.alipay.iot.framework.biz.service.PipelineManager;
import com.alipay.iot.framework.biz.service.ServiceManagerImpl;
import com.alipay.iot.framework.startup.biz.manager.OtaManager;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.ota.OTAAPIImpl;
import com.alipay.iot.kit.KitService;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter;
import com.alipay.iot.middleware.iotvoice.biz.sound.IoTVoiceUtils;
import com.alipay.iot.voice.service.ContentService;
import com.alipay.zoloz.common.utils.ThreadUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * Test host: installs the device OS service app (with its xconnect server), the kit app and the voice service app (their
 * stand-ins) and serves their binders to bindService, as the device would.
 */
public final class IoTServiceHost {
    static final String[] ACTIONS = {
            "com.alipay.iot.service",
            "com.alipay.iot.service.network",
            "com.alipay.iot.service.config",
            "com.alipay.iot.service.message",
    };

    private IoTServiceHost() {
    }

    public static void install(Application app) {
        serve(app, SdkService.PACKAGE_NAME, SdkService.GENERAL.getIoTSDKVersion(), SdkService.class, ACTIONS);
        serve(app, SdkService.PACKAGE_NAME, SdkService.GENERAL.getIoTSDKVersion(), XconnectService.class, XconnectService.ACTION);
        serve(app, KitService.PACKAGE_NAME, null, KitService.class, "com.alipay.iot.service.kitservice");
        serve(app, ContentService.PACKAGE_NAME, null, ContentService.class, ContentService.PACKAGE_NAME);
    }

    /**
     * Installs the package (once, with the version name its service reports, if it reports one) with the service and
     * serves the service's binder for each action.
     */
    private static void serve(Application app, String packageName, String versionName, Class<? extends Service> serviceClass, String... actions) {
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        try {
            app.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException notInstalled) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.versionName = versionName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            packageManager.installPackage(info);
        }
        ComponentName component = new ComponentName(packageName, serviceClass.getName());
        packageManager.addServiceIfNotPresent(component);
        Service service = Robolectric.setupService(serviceClass);
        for (String action : actions) {
            packageManager.addIntentFilterForService(component, new IntentFilter(action));
            Intent intent = new Intent(action).setPackage(packageName);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent));
        }
    }

    /**
     * Makes the service app's device activated (biztid set) and waits until the SDK client that the
     * program's start initialized reports the device activated and the start has taken its
     * device-ready way (the DEVICE_FINISH pipeline, which registers the app for updates). The
     * client lives as long as the process. Returns the client's activation flag.
     */
    public static boolean activateDevice(String deviceId) throws Exception {
        SdkService.setFact("biztid", deviceId);
        await(30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return APIManager.getInstance().getIsActivated() && APIManager.getInstance().getGeneralInterface() != null
                        && ((OTAAPIImpl) APIManager.getInstance().getOtaAPI()).getFOTAInterface() != null
                        && OtaManager.otaRegistered;
            }
        });
        return APIManager.getInstance().getIsActivated();
    }

    /**
     * Runs the main looper, for at most 10 s, until the SDK client that the program's start
     * initializes has bound the service app, as a device's main thread runs the client's queued
     * start message. Under Robolectric a test's main-looper messages are dropped when it ends, and
     * the client, which lives as long as the process, would stay unbound in every later test.
     */
    public static void awaitClient() {
        runMainLooperUntil(10000, () -> APIManager.getInstance().getGeneralInterface() != null);
    }

    /**
     * Lets a voice SDK connect that a test's page started in the background finish (for at most
     * 5 s), as it would on a device: the voice client lives as long as the process, and left
     * half-way it stays initializing, so later inits are queued and never answered.
     */
    public static void letVoiceConnectFinish() {
        try {
            Field state = IoTVoiceUtils.class.getDeclaredField("state");
            state.setAccessible(true);
            runMainLooperUntil(5000, () -> {
                try {
                    return state.getInt(IoTVoiceUtils.getInstance()) != 1;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits (at most 5 s) until the program's task runner has recorded the end of every task of a
     * group: its own thread does that by a message after the task's work, and Robolectric drops
     * pending messages when a test ends, which would leave a serial group held for the process.
     */
    public static void awaitTaskGroupDone(String groupName) {
        TaskRunnerImpl runner = (TaskRunnerImpl) ThreadUtils.getTaskRunner2();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Group group = runner.groupSnapshot.get(groupName);
            if (group == null || group.mRunningTasks.isEmpty()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Lets the work a test left on the face presenter's serial lane (its detect's stop and release) run before the test's
     * process ends (letTaskLaneFinish): the presenter lives as long as the process, and a release dropped at the test's
     * end left it detecting, so that a later test's detect took its restart way, without the camera's frames.
     */
    public static void letFacePresenterFinish() {
        ZFacePresenter presenter = ZFacePresenter.instance;
        if (presenter != null) {
            letTaskLaneFinish(presenter.workerTag);
        }
    }

    /**
     * Lets a serial lane of the program's task runner run empty, for at most 10 s. The runner takes each task in through
     * its own thread's queue, which Robolectric empties when a test ends: a task posted but not taken in by then never
     * runs, and a lane task that waits for it holds the lane (the device-id token lane polls 5 minutes for its upload).
     */
    public static void letTaskLaneFinish(String lane) {
        TaskRunnerImpl runner = (TaskRunnerImpl) ThreadUtils.getTaskRunner2();
        // the runner's thread takes what was posted to it in order: once this has run, the lane holds the test's tasks
        AtomicBoolean taken = new AtomicBoolean();
        runner.postProcessThread(() -> taken.set(true));
        runMainLooperUntil(10000, () -> {
            Group group = runner.groupSnapshot.get(lane);
            return taken.get() && (group == null || group.mRunningTasks.isEmpty() && group.mWaitingTasks.isEmpty());
        });
    }

    /**
     * Lets the device-ready pipeline (DEVICE_FINISH) that this start began end before the test's process does, for at
     * most 30 s: until the task runner has recorded the end of each of its valves. The registry runs that pipeline once a
     * process, its valves on the task runner (one serial lane: the start's smileApp valve, then the bus's SoldeTecValve).
     * A valve still running when the test ends runs on through Robolectric's reset (the apps this host installed are gone
     * then, every looper's pending messages dropped) into the next test's start, and one that does not get through is
     * never run again in the process.
     */
    @SuppressWarnings("unchecked")
    public static void letDevicePipelineFinish() {
        ServiceManager manager = ServiceManager.getInstance();
        if (!(manager instanceof ServiceManagerImpl)) {
            return;
        }
        List<ValveRunnable> valves;
        try {
            Field valveList = ServiceManagerImpl.class.getDeclaredField("mValveList");
            valveList.setAccessible(true);
            valves = PipelineManager.getInstance().getValveListByName(ServiceManager.PIPELINE_DEVICE_FINISH,
                    (List<ValveRunnable>) valveList.get(manager));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (valves == null || valves.isEmpty()) {
            return;
        }
        TaskRunnerImpl runner = (TaskRunnerImpl) ThreadUtils.getTaskRunner2();
        runMainLooperUntil(30000, () -> {
            // the runner's own thread changes the list: read a copy, in which a slot may be empty
            for (Task task : new ArrayList<>(runner.mAllTasks)) {
                if (task != null && task.callable instanceof TaskRunnerImpl.TaskCallableWrapper
                        && valves.contains(((TaskRunnerImpl.TaskCallableWrapper) task.callable).callable)) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Hands the program's task runner the end of each task whose work finished but whose end it has not
     * recorded: its own thread ("task-runner") takes a finished task off its group by a message that the
     * task's worker sends, and Robolectric drops every looper's pending messages when a test ends (also
     * at the next test's set-up), which would hold the task's slot, and so a serial group, for the
     * process. Called at each start, on the runner's thread, as the lost message would have been.
     */
    public static void recordFinishedTasks() {
        TaskRunnerImpl runner = (TaskRunnerImpl) ThreadUtils.getTaskRunner2();
        runner.postProcessThread(() -> {
            for (Task task : new ArrayList<>(runner.mAllTasks)) {
                if (task.future != null && task.future.isDone() && task.callable instanceof TaskRunnerImpl.TaskCallableWrapper) {
                    runner.handleNextTask((TaskRunnerImpl.TaskCallableWrapper) task.callable);
                }
            }
        });
    }

    /**
     * Gives the program's task runner a handler for its tasks' crashes that logs them. Without one the runner
     * throws a task's crash on its own thread, which ends that thread, and on a device the process with it; the
     * next start has a new runner. Here the runner lives as long as the JVM: a test's task that runs into the
     * next test's set-up (Robolectric's context is gone then) would leave it dead for every later test.
     */
    public static void logTaskCrashes() {
        ((TaskRunnerImpl) ThreadUtils.getTaskRunner2()).setGlobalTaskExceptionHandler((thread, group, crash) ->
                Log.e("IoTServiceHost", "task crash on " + thread + ", group " + group, crash));
    }

    /** Runs the main looper until the condition holds, or fails after the timeout. */
    public static void await(long timeoutMillis, Callable<Boolean> condition) throws Exception {
        boolean met = runMainLooperUntil(timeoutMillis, () -> {
            try {
                return condition.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        if (!met) {
            throw new AssertionError("condition not met in " + timeoutMillis + " ms");
        }
    }

    /**
     * Runs the main looper, every 10 ms, until the condition holds or the timeout has passed (or the
     * thread is interrupted); returns whether the condition holds.
     */
    public static boolean runMainLooperUntil(long timeoutMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return condition.getAsBoolean();
            }
        }
        return true;
    }
}
