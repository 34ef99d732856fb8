/*
 * Drives the ticks of all FpsTasks from one shared scheduler. startFpsMonitor and stopFpsMonitor
 * add and remove tasks under the instance lock and start or cancel the one-second ticker. tick
 * walks the task list on the scheduler thread without that lock.
 */
package com.alipay.zoloz.hardware.camera.fps;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.log.Log;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Ticks every monitored FpsTask once a second on one daemon thread, which runs only while some
 * task is monitored.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class FpsMonitor {
    private static final FpsMonitor INSTANCE = new FpsMonitor();
    private final CopyOnWriteArrayList<FpsTask> tasks = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "FpsMonitor");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> ticker;

    public static FpsMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void startFpsMonitor(FpsTask task) {
        // Null tasks and tasks already monitored are ignored, so a second start does not reset a
        // running count.
        if (task == null || tasks.contains(task)) {
            return;
        }
        task.reset();
        tasks.add(task);
        if (ticker == null) {
            // The first tick comes one second after scheduling, so the first report covers a full
            // second.
            ticker = executor.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
        }
    }

    public synchronized void stopFpsMonitor(FpsTask task) {
        tasks.remove(task);
        if (tasks.isEmpty() && ticker != null) {
            // cancel(false) lets a tick already running finish.
            ticker.cancel(false);
            ticker = null;
        }
    }

    private void tick() {
        for (FpsTask task : tasks) {
            try {
                task.tick();
            } catch (Throwable e) {
                Log.w("FpsMonitor", e);
            }
        }
    }
}
